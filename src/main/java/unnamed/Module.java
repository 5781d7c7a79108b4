package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes the screenshot ScreenshotCapture stores; implementations may hold what their way of
 * capturing needs.
 */
public interface Module {

    /**
     * Draws the view into a bitmap of its own size.
     */
    default Bitmap capture(View view, Activity activity) {
        // A width or height of 0, as before the first layout, makes createBitmap throw. ARGB_8888
        // takes four bytes per pixel: 1080x1920 is about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

package unnamed;

import ai.literal.core.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

/**
 * Icon, large bitmap and tints of the capture notifications. The bitmap is decoded once, on first
 * use.
 */
public final class CaptureResources {

    private Bitmap beeBitmap;

    /**
     * The host's notification icon when its config set one, else the SDK's record icon.
     */
    public int getRecordIcon() {
        // Throws IllegalStateException when no FeatureFlags is registered.
        FeatureFlags flags = (FeatureFlags) ComponentRegistry.get(FeatureFlags.class);
        int custom = flags.getNotificationIconRes();
        // -1 means no custom icon; any other value is used as a drawable id as given.
        return custom != -1 ? custom : R.drawable.literal_ic_baseline_fiber_smart_record_24;
    }

    public synchronized Bitmap getBeeBitmap() {
        // decodeResource returns null when decoding fails, so the next call tries again.
        if (beeBitmap == null) {
            beeBitmap = BitmapFactory.decodeResource(ComponentLocator.getContext().getResources(), R.drawable.literal_icon_mood);
        }
        return beeBitmap;
    }

    public int getRedColor() {
        // Colors are resolved on every call, unlike the bitmap.
        return ContextCompat.getColor(ComponentLocator.getContext(), R.color.literal_capture_red);
    }

    public int getBlueColor() {
        return ContextCompat.getColor(ComponentLocator.getContext(), R.color.literal_capture_blue);
    }

    public int getGreenColor() {
        return ContextCompat.getColor(ComponentLocator.getContext(), R.color.literal_capture_green);
    }

    public int getOrangeColor() {
        return ContextCompat.getColor(ComponentLocator.getContext(), R.color.literal_capture_orange);
    }
}

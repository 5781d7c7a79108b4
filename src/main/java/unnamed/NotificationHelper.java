/*
 * Owns a notification manager and a NotificationState that holds the status notification's id,
 * channel, title, recent messages and display options. The constructor sets the starting state
 * and, on Android O and later, registers three low-importance channels before anything posts to
 * them. appendMessage replaces the state with a copy that carries a capped message list, under the
 * helper's lock. showNotification lets a caller configure a builder, then builds and posts the
 * notification.
 */
package unnamed;

import ai.literal.core.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {

    @NotNull
    public final Context context;
    public final NotificationManagerCompat notificationManager;

    /**
     * Replaced as a whole by appendMessage while it holds this instance's monitor, never changed
     * in place.
     */
    public NotificationState state;

    /**
     * Appends a message to the notification state, keeping only the latest 20 messages.
     */
    public static void appendMessage(NotificationHelper helper, String label, String message, int flags) {
        // The static method locks on the helper instance, so concurrent appends to the same helper
        // cannot lose messages.
        synchronized (helper) {
            // takeLast(19) plus the new message caps the list at 20. With 20 stored, the oldest is
            // dropped and 19 remain before the new one. With 3 stored, all 3 stay and the list
            // grows to 4.
            List<String> messages = CollectionsKt.plus(CollectionsKt.takeLast(helper.state.messages, 19), message);
            NotificationState current = helper.state;
            // Every other field is copied from the current state, so only the message list
            // changes.
            helper.state = new NotificationState(current.id, current.channelId, current.title, messages,
                    current.icon, current.ongoing, current.contentIntent, current.action);
        }
    }

    public NotificationHelper(@NotNull Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(this.context);

        // Starting state: id 100 on the debug channel, a single starting message, not ongoing, and
        // no content intent or action.
        this.state = new NotificationState
                (
                    100,
                    "literal.debug",
                    "Literal Status",
                    CollectionsKt.listOf("Getting started..."),
                    R.drawable.literal_icon_mood,
                    false,
                    null,
                    null
                );

        int sdkInt = Build.VERSION.SDK_INT;
        // Notification channels exist only from Android O, so earlier versions skip creating them.
        if (sdkInt >= Build.VERSION_CODES.O) {
            // The status, capture and upload notifications post to these channels.
            createChannel(new NotificationChannel(state.channelId, state.title, NotificationManager.IMPORTANCE_LOW));
            createChannel(new NotificationChannel("literal.media.projection", "Literal Screen Recording",
                    NotificationManager.IMPORTANCE_LOW));
            createChannel(new NotificationChannel(NotificationHolder.CHANNEL_ID, NotificationHolder.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final void createChannel (@NotNull NotificationChannel channel) {
        this.notificationManager.createNotificationChannel(channel);
    }

    @NotNull
    public final Notification showNotification(int id, @NotNull String channelId,
            @NotNull Function1<? super NotificationCompat.Builder, Unit> builder) {
        // The caller's function sets the content on this builder before build is called.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);
        builder.invoke(b);
        Notification result = b.build();
        // Posts through a fresh NotificationManagerCompat for the context. Posting again with the
        // same id replaces the notification already shown under that id.
        NotificationManagerCompat.from(context).notify(id, result);
        return result;
    }

}

package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Locates and retrieves dependencies from DI container.
 */
public final class ComponentLocator {
    /**
     * Retrieves dependency of specified type from DI container.
     */
    @NotNull
    public static NotificationHelper getNotificationHelper() {
        // The lookup is keyed by the exact class object, so a helper registered under a subclass
        // or interface key is not found here.
        Class type = NotificationHelper.class;
        NotificationHelper helper;
        if ((helper = (NotificationHelper) ((LinkedHashMap) ComponentRegistry.components).get(type)) != null) {
            return helper;
        }

        // A missing entry is treated as a startup-order error rather than returning null, so
        // callers may rely on a non-null result.
        throw new IllegalStateException("Component " + type + " could not be found");
    }

    /**
     * Retrieves dependency of specified type from DI container.
     */
    @NotNull
    public static Context getContext() {
        Class type = Context.class;
        Context context;
        // The same exact-class lookup applies, so the registry must hold an entry whose key is
        // Context.class itself.
        if ((context = (Context) ((LinkedHashMap) ComponentRegistry.components).get(type)) != null) {
            return context;
        }

        throw new IllegalStateException("Component " + type + " could not be found");
    }
}

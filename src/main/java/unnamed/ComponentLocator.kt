package unnamed

import android.content.Context

/**
 * Locates and retrieves dependencies from DI container.
 */
object ComponentLocator {
    /**
     * Retrieves dependency of specified type from DI container.
     */
    @JvmStatic
    fun getNotificationHelper(): NotificationHelper = ComponentRegistry.get()

    /**
     * The same exact-class lookup applies, so the registry must hold an entry whose key is
     * Context.class itself.
     */
    @JvmStatic
    val context: Context
        get() = ComponentRegistry.get()

    /**
     * Same exact-class lookup as ComponentRegistry.get; an absent component throws
     * IllegalStateException, and one of another type throws ClassCastException.
     */
    inline fun <reified T : Any> component(): T = ComponentRegistry.get()

    inline fun <reified T : Any> getComponent(): T = ComponentRegistry.get()

    /** Returns the registered instance, registering the one that create builds when none is. */
    inline fun <reified T : Any> singleton(create: () -> T): T = ComponentRegistry.getOrPut(create)
}

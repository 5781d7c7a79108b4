package unnamed

import kotlin.reflect.KClass

/**
 * Process-wide lookup from interface type to its instance; LinkedHashMap is not synchronized, so
 * concurrent writes need outside locking.
 */
object ComponentRegistry {
    /**
     * Registering a class again replaces its earlier instance.
     */
    @JvmField
    val components: MutableMap<Class<*>, Any> = LinkedHashMap()

    /**
     * Returns the live map, not a copy.
     */
    @JvmStatic
    fun getComponents(): Map<Class<*>, Any> = components

    /**
     * The lookup is keyed by the exact class object, so a component registered under a subclass
     * or interface key is not found here. A missing entry is treated as a startup-order error.
     */
    @JvmStatic
    fun get(type: Class<*>): Any =
        components[type] ?: throw IllegalStateException("Component $type could not be found")

    /**
     * The reified cast is checked: an entry of another type throws ClassCastException.
     */
    inline fun <reified T : Any> get(): T = get(T::class.java) as T

    inline fun <reified T : Any> require(): T = get(T::class.java) as T

    inline fun <reified T : Any> getComponent(): T = get(T::class.java) as T

    fun <T : Any> getComponent(type: KClass<T>): T = type.java.cast(get(type.java))

    /**
     * create runs only when T has no entry; its result is stored under T's class.
     */
    inline fun <reified T : Any> getOrPut(create: () -> T): T =
        components.getOrPut(T::class.java, create) as T
}

inline fun <reified T : Any> componentOf(): T = ComponentRegistry.get()

inline fun <reified T : Any> requireInstance(): T = ComponentRegistry.get()

inline fun <reified T : Any> get(): T = ComponentRegistry.get()

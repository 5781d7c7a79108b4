// A stand-in for the library cafe.adriel.broker (not served by any reachable repository): an in-process
// pub/sub with only the members this SDK calls (GlobalBroker.publish, GlobalBroker.Subscriber, subscribe, unsubscribe).
package cafe.adriel.broker

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The process-wide broker: every published event goes to each live subscription whose event type
 * it is an instance of, in publish order, on the scope and dispatcher that subscription named.
 */
object GlobalBroker {

    /** Marks a class that can hold subscriptions; they are keyed by the subscriber instance. */
    interface Subscriber

    private class Subscription(val type: Class<*>) {
        // Unlimited, so publish never blocks or drops while the subscriber's dispatcher is busy.
        val events = Channel<Any>(Channel.UNLIMITED)
        var job: Job? = null
    }

    private val subscriptions = HashMap<Subscriber, MutableList<Subscription>>()

    fun publish(event: Any) {
        val targets = synchronized(this) { subscriptions.values.flatten() }
        targets.forEach { if (it.type.isInstance(event)) it.events.trySend(event) }
    }

    @PublishedApi
    internal fun <T : Any> subscribe(
        subscriber: Subscriber,
        type: Class<T>,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        onEvent: suspend (T) -> Unit
    ) {
        val subscription = Subscription(type)
        // Registered before the collector starts, so nothing published after subscribe() is missed.
        synchronized(this) { subscriptions.getOrPut(subscriber) { ArrayList() }.add(subscription) }
        val job = scope.launch(dispatcher) {
            for (event in subscription.events) onEvent(type.cast(event))
        }
        subscription.job = job
        // A subscription ends with its scope too (e.g. a finished lifecycle).
        job.invokeOnCompletion { remove(subscriber, subscription) }
    }

    internal fun unsubscribe(subscriber: Subscriber) {
        synchronized(this) { subscriptions.remove(subscriber) }?.forEach { stop(it) }
    }

    private fun remove(subscriber: Subscriber, subscription: Subscription) {
        synchronized(this) {
            subscriptions[subscriber]?.let { list ->
                list.remove(subscription)
                if (list.isEmpty()) subscriptions.remove(subscriber)
            }
        }
        subscription.events.close()
    }

    private fun stop(subscription: Subscription) {
        subscription.events.close()
        subscription.job?.cancel()
    }
}

/** Delivers every later published event of type [T] to [onEvent], launched in [scope] on [dispatcher]. */
inline fun <reified T : Any> GlobalBroker.Subscriber.subscribe(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    noinline onEvent: suspend (T) -> Unit
) = GlobalBroker.subscribe(this, T::class.javaObjectType, scope, dispatcher, onEvent)

/** Ends every subscription this subscriber holds. */
fun GlobalBroker.Subscriber.unsubscribe() = GlobalBroker.unsubscribe(this)

package app.datastore

import channels.SimpleActor

import jobs.ActiveChecks
import kotlinx.coroutines.CoroutineScope

/**
 * Receives and consumes queued messages until the pending-message counter drops to zero.
 */
class LoopSuspendLambda(
    val actor: SimpleActor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This requires at least one pending message on entry.
        check(actor.remainingMessages.get() > 0)
        do {
            // Cancellation is checked before every receive.
            ActiveChecks.ensureActive(actor.scope.coroutineContext)
            // This receive suspends until a message arrives.
            actor.consumeMessage(actor.messageQueue.receive())
        } while (actor.remainingMessages.decrementAndGet() != 0)
    }
}

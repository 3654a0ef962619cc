package app.datastore

import channels.SimpleActor

import jobs.ActiveChecks
import kotlinx.coroutines.CoroutineScope

/**
 * Receives and consumes queued messages until the pending-message counter drops to zero.
 */
class LoopSuspendLambda(
    val holder: SimpleActor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This requires at least one pending message on entry.
        check(holder.remainingMessages.get() > 0)
        do {
            // Cancellation is checked before every receive.
            ActiveChecks.ensureActive(holder.scope.coroutineContext)
            // This receive suspends until a message arrives.
            holder.consumeMessage(holder.messageQueue.receive())
        } while (holder.remainingMessages.decrementAndGet() != 0)
    }
}

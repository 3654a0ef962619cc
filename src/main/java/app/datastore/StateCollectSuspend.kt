/*
 * Collects the data store's states for one subscriber. When no data is loaded yet, it first queues
 * a read request carrying the current state to the store's actor. It then forwards the state flow
 * from the first state that StaleStatePredicate no longer drops.
 */
package app.datastore

import channels.ClosedResult
import channels.FailedResult
import exceptions.ChannelClosedException
import flows.FlowTransform
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch

// Requests a read when no data is loaded yet, then forwards the state flow to the collector.
class StateCollectSuspend(val owner: FileDataStore) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val value = owner.stateFlow.value
        if (value !is DataState) {
            val actor = owner.actor
            val result = actor.messageQueue.offer(ReadMessage(value))
            if (result is ClosedResult) {
                val cause = result.cause
                throw cause ?: ChannelClosedException("Channel was closed normally")
            }
            if (result is FailedResult) {
                throw IllegalStateException("Check failed.")
            }

            // getAndIncrement returns the previous count. Only the call that raises it from zero
            // launches a drain task, and later messages are handled by the task already running.
            if (actor.remainingMessages.getAndIncrement() == 0) {
                actor.scope.launch(block = ActorDrainTask(actor, null))
            }
        }
        val predicate = StaleStatePredicate(value, null)
        val remaining = owner.stateFlow.dropWhile(predicate)
        FlowTransform(0, remaining).collectInto(collector)
    }
}

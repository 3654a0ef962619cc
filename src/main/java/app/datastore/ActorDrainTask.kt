package app.datastore

import channels.SimpleActor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The drain coroutine's body: runs the actor's message loop.
class ActorDrainTask(val actor: SimpleActor, val continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invoke builds a new LoopSuspendLambda, so no loop state carries between runs.
     */
    override suspend fun invoke(scope: CoroutineScope) = LoopSuspendLambda(actor).invoke(scope)
}

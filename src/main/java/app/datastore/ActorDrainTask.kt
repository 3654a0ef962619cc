package app.datastore

import androidx.appcompat.widget.v_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.d0_2

// The drain coroutine's body: runs the actor's message loop.
class ActorDrainTask(val actor: v_2, val continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = LoopSuspendLambda(actor).invoke(d0_2(scope))
}

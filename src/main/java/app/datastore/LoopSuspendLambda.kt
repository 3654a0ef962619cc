package app.datastore

import java.util.concurrent.atomic.AtomicInteger

import channels.MessageChannel

import jobs.ActiveChecks

/**
 * Receives and consumes queued messages until the pending-message counter drops to zero.
 */
class LoopSuspendLambda(
    val holder: androidx.appcompat.widget.v_2
) : suspend (kotlinx.coroutines.d0_2) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.d0_2) {
        // This requires at least one pending message on entry.
        check((holder.d as AtomicInteger).get() > 0)
        do {
            // Cancellation is checked before every receive.
            ActiveChecks.ensureActive((holder.a as kotlinx.coroutines.d0_2).e())
            val block = holder.b_4 as suspend (Any?) -> Any?
            val source = holder.c_4 as MessageChannel
            // This receive suspends until a message arrives.
            block(source.receive())
        } while ((holder.d as AtomicInteger).decrementAndGet() != 0)
    }
}

// Stands in for the library's channel API (results, undelivered elements), handing on to kotlinx-coroutines' Channel.
package channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

// The result of an offer or receive that did not happen.
open class FailedResult

// The channel is closed: cause is its close cause, null when it closed normally.
class ClosedResult(val cause: Throwable?) : FailedResult()

// An unlimited queue of messages. offer and tryReceive give the element (Unit for a send), or a
// FailedResult.
class MessageChannel {
    private val channel = Channel<Any?>(Channel.UNLIMITED)

    fun offer(element: Any?): Any? = result(channel.trySend(element))

    fun tryReceive(): Any? = result(channel.tryReceive())

    suspend fun receive(): Any? = channel.receive()

    fun close(cause: Throwable?): Boolean = channel.close(cause)

    private fun result(result: ChannelResult<Any?>): Any? = when {
        result.isSuccess -> result.getOrThrow()
        result.isClosed -> ClosedResult(
            result.exceptionOrNull()
                .takeUnless { it is ClosedSendChannelException || it is ClosedReceiveChannelException }
        )
        else -> FailedResult()
    }
}

object UndeliveredElements {
    // Calls the handler with the element; a failure is added to previous, or wrapped when there is
    // none. Gives previous, or that failure.
    fun callCatching(handler: (Any?) -> Any?, element: Any?, previous: Throwable?): Throwable? {
        try {
            handler(element)
        } catch (e: Throwable) {
            if (previous == null) {
                return RuntimeException("Exception in undelivered element handler for $element", e)
            }
            previous.addSuppressed(e)
        }
        return previous
    }
}

// Stands in for the library's simple actor: its scope, message consumer, message queue and queued-message count.
package channels

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

class SimpleActor(@JvmField val scope: CoroutineScope, @JvmField val consumeMessage: suspend (Any?) -> Any?) {
    @JvmField
    val messageQueue = MessageChannel()

    @JvmField
    val remainingMessages = AtomicInteger()
}

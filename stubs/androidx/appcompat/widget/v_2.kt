// Stands in for the library's simple actor: its scope, message consumer, message queue and queued-message count.
package androidx.appcompat.widget

import channels.MessageChannel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.d0_2

class v_2(@JvmField val a: d0_2, @JvmField val b_4: suspend (Any?) -> Any?) {
    @JvmField
    val c_4 = MessageChannel()

    @JvmField
    val d = AtomicInteger()
}

// Stands in for the library's binding info, log ids, delayed tasks and observer subscriptions.
package divcore

import android.os.Handler
import android.os.Looper
import errors.ErrorList
import java.io.Closeable

class BindingInfo(val tag: Any?, val data: Any?)

class CompositeLogId(val tag: String, val id: String)

// Runs delayed tasks on the main thread; each task is posted with its token.
class DelayedTaskRunner {
    val handler = Handler(Looper.getMainLooper())
}

// kind 1: the observer of an error list.
class ObserverSubscription(val kind: Int, val source: Any?, val observer: Any?) : Closeable {
    override fun close() {
        when (kind) {
            1 -> (source as ErrorList).observers.remove(observer)
            else -> throw IllegalArgumentException("Unknown subscription $kind")
        }
    }
}

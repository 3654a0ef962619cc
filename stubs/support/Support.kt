// Stands in for the library's execution context and its exception handling, handing on to kotlinx-coroutines.
package support

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

typealias ExecutionContext = CoroutineContext

object Internals {
    // The context's exception handler gets the exception, or the thread's uncaught-exception handler.
    @OptIn(InternalCoroutinesApi::class)
    fun handleException(context: ExecutionContext, exception: Throwable) = handleCoroutineException(context, exception)
}

// Stands in for the library's coroutine scope; e() is its context.
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

class d0_2(scope: CoroutineScope) : CoroutineScope by scope {
    fun e(): CoroutineContext = coroutineContext
}

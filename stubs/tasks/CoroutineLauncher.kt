// Stands in for the library's coroutine launch, handing on to kotlinx-coroutines' launch.
package tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {
    // start is a CoroutineStart ordinal; defaults has bit 2 set when the caller left start out.
    fun start(scope: CoroutineScope, start: Int, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(start = if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start], block = block)
}

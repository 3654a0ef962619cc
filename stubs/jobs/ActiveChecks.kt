// Stands in for the library's cancellation check, handing on to kotlinx-coroutines' ensureActive.
package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive

object ActiveChecks {
    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

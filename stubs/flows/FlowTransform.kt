// Stands in for the library's flow transforms; kind 0 unwraps a data store's states.
package flows

import app.datastore.UnwrappingFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowTransform(val kind: Int, val upstream: Flow<Any?>) {
    suspend fun collectInto(collector: FlowCollector<Any?>) = when (kind) {
        0 -> upstream.collect(UnwrappingFlowCollector(collector))
        else -> throw IllegalArgumentException("Unknown transform $kind")
    }
}

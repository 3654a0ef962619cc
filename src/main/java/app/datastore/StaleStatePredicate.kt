package app.datastore

import kotlin.coroutines.Continuation

// True for the state a collector saw on entry, so the flow passes on only the states after it. Data
// and the final state are never stale.
class StaleStatePredicate(val state: StoreState, val continuation: Continuation<Boolean>?) : suspend (Any?) -> Boolean {
    /**
     * This compares identity: only that very state object is skipped, and a new object with the
     * same content still passes.
     */
    override suspend fun invoke(value: Any?): Boolean =
        state !is DataState && state !is FinalState && value === state
}

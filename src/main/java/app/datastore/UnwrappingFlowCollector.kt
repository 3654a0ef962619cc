package app.datastore

import kotlinx.coroutines.flow.FlowCollector

// Passes the value of a data state on; failure states are rethrown.
class UnwrappingFlowCollector(val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    /**
     * Only data states reach downstream. An uninitialized state is raised as an error rather than
     * skipped.
     */
    override suspend fun emit(value: Any?) {
        when (val state = value as StoreState) {
            is ReadFailure -> throw state.error
            is FinalState -> throw state.cause
            is DataState -> downstream.emit(state.value)
            is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

package app.datastore

// Handles a read message by reading the store unless its state is data or the failure is stale.
class ReadStateSuspend(val owner: FileDataStore) {
    suspend operator fun invoke(message: StoreMessage) {
        if (message !is ReadMessage) {
            return
        }
        // A loaded data state needs no read, so the message is dropped.
        val value = owner.stateFlow.value
        if (value is DataState) {
            return
        }

        when {
            value is ReadFailure -> {
                // A failure is retried only when it is the state the message saw. A newer failure
                // is left as is.
                if (value === message.lastState) {
                    owner.readAndInit()
                }
            }

            value == UninitializedState -> {
                owner.readAndInit()
            }

            value is FinalState -> {
                throw IllegalStateException("Can't read in final state.")
            }
        }
    }
}

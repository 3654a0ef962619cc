package app.datastore

// Messages the store's actor handles.
sealed class StoreMessage

// Asks for a read; lastState is the state the sender saw.
class ReadMessage(val lastState: StoreState) : StoreMessage()

// The states of a store's state flow.
sealed class StoreState

class DataState(val value: Any?) : StoreState()

class ReadFailure(val error: Throwable) : StoreState()

class FinalState(val cause: Throwable) : StoreState()

/**
 * One shared object, so identity checks against it match for every store.
 */
object UninitializedState : StoreState()

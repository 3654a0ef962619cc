package app.datastore

import channels.SimpleActor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

// A store of one file's content: its state flow, and the actor that reads the file on request.
class FileDataStore(private val source: File, scope: CoroutineScope) {
    val stateFlow = MutableStateFlow<StoreState>(UninitializedState)

    private val reader = ReadStateSuspend(this)

    val actor = SimpleActor(scope) { message -> reader(message as StoreMessage) }

    // The file's content; collecting it asks for a read while no data is loaded.
    val data: Flow<Any?> = flow { StateCollectSuspend(this@FileDataStore)(this) }

    init {
        // The set is shared by every store, so it is only changed under the shared lock.
        synchronized(activeFilesLock) {
            activeFiles.add(source.absolutePath)
        }
        // The actor's end makes its error the final state, unregisters the file and hands the
        // queued messages to the undelivered-message handler.
        val onEnd = BindingLambda(DispatchLambda(0, this), actor, MessageErrorSink.INSTANCE, 0)
        // This runs only when the scope has a Job; without one, the file stays registered and the
        // end handler never runs.
        scope.coroutineContext[Job]?.invokeOnCompletion { onEnd(it) }
    }

    fun file(): File = source

    fun readAndInit() {
        stateFlow.setState(
            try {
                // This reads the whole file as UTF-8 text. An IOException becomes a ReadFailure
                // state instead of being thrown, but other exceptions still escape.
                DataState(source.readText())
            } catch (e: IOException) {
                ReadFailure(e)
            }
        )
    }

    companion object {
        @JvmField
        val activeFiles = mutableSetOf<String>()

        @JvmField
        val activeFilesLock = Any()
    }
}

fun <T> MutableStateFlow<T>.setState(state: T) {
    // The flow skips a value equal to the current one. These states use identity equality, so each
    // new state object is emitted.
    value = state
}

/*
 * FileDataStore reads a file through an actor and publishes the result on a state flow; collecting
 * data yields the file's text or throws the failure that stopped the store. A read is requested
 * with a ReadMessage naming the state its sender saw, and ReadStateSuspend reads only if that very
 * state is still current. The actor's loop handles queued messages while its counter stays above
 * zero, and when the actor ends the store takes a final state, leaves the active-file set and
 * hands back undelivered messages. Each test gets a fresh temp file, job and store from a new
 * instance.
 */
package app.datastore

import channels.ClosedResult
import channels.SimpleActor
import exceptions.ChannelClosedException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FileDataStoreTest {
    private val file = File.createTempFile("store", ".txt").apply { deleteOnExit() }
    private val job = SupervisorJob()
    /**
     * The empty exception handler keeps failures inside the store's coroutines from reaching the
     * thread's uncaught-exception handler.
     */
    private val store = FileDataStore(file, CoroutineScope(job + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> }))

    /**
     * Returns what collecting the first value throws, or null if it succeeds.
     */
    private suspend fun failureOf(store: FileDataStore) = runCatching { store.data.first() }.exceptionOrNull()

    @Test
    fun collectingPassesOnTheContentAndThrowsFailures(): Unit = runBlocking {
        file.writeText("tiles")
        assertEquals("tiles", store.data.first())
        val missing = FileDataStore(File(file.path + ".missing"), CoroutineScope(Job()))
        assertTrue(failureOf(missing) is FileNotFoundException)
        val cause = IOException("ended")
        // A final state set by hand makes collection throw its cause, the same instance.
        store.stateFlow.setState(FinalState(cause))
        assertSame(cause, failureOf(store))
    }

    @Test
    fun collectingAClosedChannelThrowsItsCause(): Unit = runBlocking {
        val cause = IOException("failed")
        // Failing the scope's job closes the store with that cause, which collection rethrows.
        job.completeExceptionally(cause)
        assertSame(cause, failureOf(store))
        val normal = Job()
        val other = FileDataStore(File.createTempFile("store", ".txt").apply { deleteOnExit() }, CoroutineScope(normal))
        // A normal completion has no cause, so collection throws ChannelClosedException instead.
        normal.complete()
        val failure = failureOf(other)
        assertTrue(failure is ChannelClosedException)
        assertEquals("Channel was closed normally", failure?.message)
    }

    @Test
    fun readMessageReadsOnlyWhenNeeded(): Unit = runBlocking {
        val read = ReadStateSuspend(store)
        file.writeText("first")
        read(ReadMessage(UninitializedState))
        file.writeText("second")
        // The state is now a DataState, not the one the message names, so the new text is not
        // read.
        read(ReadMessage(UninitializedState))
        assertEquals("first", (store.stateFlow.value as DataState).value)
        val stale = ReadFailure(IOException())
        store.stateFlow.setState(stale)
        // A different ReadFailure instance does not match the current one, even of the same type.
        read(ReadMessage(ReadFailure(IOException())))
        assertSame(stale, store.stateFlow.value)
        // Naming the current state exactly triggers a fresh read.
        read(ReadMessage(stale))
        assertEquals("second", (store.stateFlow.value as DataState).value)
        store.stateFlow.setState(FinalState(IOException()))
        // Once the store is final, a read request fails with IllegalStateException.
        assertTrue(runCatching { read(ReadMessage(stale)) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun drainHandlesQueuedMessagesUntilTheCounterIsZero(): Unit = runBlocking {
        val handled = mutableListOf<Any?>()
        val actor = SimpleActor(CoroutineScope(Job())) { handled.add(it) }
        listOf("a", "b", "c").forEach { actor.messageQueue.offer(it) }
        // The counter allows two messages, so "c" stays queued.
        actor.remainingMessages.set(2)
        LoopSuspendLambda(actor).invoke(actor.scope)
        assertEquals(listOf("a", "b"), handled)
        assertEquals(0, actor.remainingMessages.get())
        val cancelled = SimpleActor(CoroutineScope(Job().apply { cancel() })) { handled.add(it) }
        cancelled.messageQueue.offer("d")
        cancelled.remainingMessages.set(1)
        // A cancelled scope stops the loop before it handles anything, leaving "d" in the queue.
        assertTrue(runCatching { LoopSuspendLambda(cancelled).invoke(cancelled.scope) }.exceptionOrNull() is CancellationException)
        assertEquals("d", cancelled.messageQueue.tryReceive())
    }

    @Test
    fun endingTheActorFinishesTheStore() {
        assertTrue(file.absolutePath in FileDataStore.activeFiles)
        val message = ReadMessage(UninitializedState)
        store.actor.messageQueue.offer(message)
        val undelivered = mutableListOf<Pair<Any?, Throwable?>>()
        val cause = IOException("gone")
        // Invoking with a cause ends the actor: the store takes FinalState with it, drops its path
        // from activeFiles, passes each queued message with the cause to the handler and closes
        // the queue, so later offers report the same cause.
        BindingLambda(DispatchLambda(0, store), store.actor, { m: Any?, e: Throwable? -> undelivered.add(m to e) }, 0).invoke(cause)
        assertSame(cause, (store.stateFlow.value as FinalState).cause)
        assertFalse(file.absolutePath in FileDataStore.activeFiles)
        assertEquals(listOf(message to cause), undelivered)
        assertSame(cause, (store.actor.messageQueue.offer(message) as ClosedResult).cause)
    }
}

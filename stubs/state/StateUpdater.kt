// Stands in for the library's state updater: runs an update under its lock.
package state

class StateUpdater {
    fun update(block: () -> Unit) = synchronized(this) { block() }
}

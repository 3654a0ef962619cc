// Stands in for the library's observer list and its iterator.
package observers

class ObserverList {
    val observers = mutableListOf<() -> Any?>()
}

// Iterates a snapshot, so observers may leave the list while it runs.
class ObserverIterator(list: ObserverList) : Iterator<Any?> {
    private val snapshot = list.observers.toList().iterator()

    override fun hasNext(): Boolean = snapshot.hasNext()

    override fun next(): Any? = snapshot.next()
}

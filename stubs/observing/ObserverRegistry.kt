// Stands in for the library's registry of named observers, their variables and cached values.
package observing

import observers.ObserverList

class ObserverRegistry {
    val namesByVariable = mutableMapOf<String, MutableSet<String>>()
    val cache = mutableMapOf<String, Any?>()
    val observersByName = mutableMapOf<String, ObserverList>()
}

// Stands in for the library's variables and the sources and registries that announce their names.
package variables

import org.json.JSONObject

open class Variable(private val name: String, private var current: Any?) {
    fun name(): String = name

    fun getValue(): Any? = current

    fun set(value: Any?) {
        current = value
    }
}

class DictVariable(name: String, value: JSONObject) : Variable(name, value)

class VariableSource {
    val nameChangeListeners = mutableListOf<(String) -> Unit>()
}

class VariableRegistry {
    val nameChangeListeners = mutableListOf<(String) -> Unit>()
}

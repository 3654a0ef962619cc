// Stands in for the library's core types: expressions, the root view, item sources and the storage.
package core

import android.content.Context
import android.widget.FrameLayout
import expressions.ExpressionResolver

// A constant, or a variable whose value the resolver gives.
class Expression private constructor(private val variable: String?, private val constant: Any?) {
    fun evaluate(resolver: ExpressionResolver): Any? = if (variable == null) constant else resolver.resolve(variable)

    companion object {
        @JvmField
        val EMPTY = Expression(null, null)

        fun constant(value: Any?) = Expression(null, value)

        fun variable(name: String) = Expression(name, null)
    }
}

// The view a layout is bound in; errors reported on it are kept.
class RootView(context: Context) : FrameLayout(context) {
    val errors = mutableListOf<Throwable>()
}

open class ItemsSource(val items: List<Any?>)

// The application's storage, made with the shared config.
class Storage(val context: Context, val config: String) {
    companion object {
        @JvmField
        var instance: Storage? = null

        const val config = "storage"
    }
}

// Stands in for the library's expression resolver and expression lists.
package expressions

import core.Expression

// Gives the values of variables by name.
class ExpressionResolver(private val variables: Map<String, Any?>) {
    fun resolve(name: String): Any? =
        if (name in variables) variables[name] else throw IllegalArgumentException("Unknown variable $name")
}

class ExpressionList(private val expressions: List<Expression>) {
    fun evaluate(resolver: ExpressionResolver): List<Any?> = expressions.map { it.evaluate(resolver) }
}

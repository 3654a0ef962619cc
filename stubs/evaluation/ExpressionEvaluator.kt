// Stands in for the library's expression evaluator interface.
package evaluation

import core.Expression
import expressions.ExpressionResolver
import fields.FieldType
import fields.Validator
import model.InternalLogger
import scope.ExpressionContext

interface ExpressionEvaluator {
    fun evaluateExpression(
        expressionKey: String,
        rawExpression: String,
        resolver: ExpressionResolver?,
        converter: (suspend () -> Unit)?,
        validator: Validator,
        fieldType: FieldType,
        logger: InternalLogger
    ): Any?

    fun parseExpression(rawExpression: String, list: List<*>?, context: ExpressionContext?): Expression
}

// Stands in for the library's tabs binder and its default title style.
package tabs

import core.Expression
import model.Paddings
import model.SizeUnit
import model.TabTitleStyle

object TabsBinder {
    @JvmField
    val DEFAULT_TITLE_STYLE = TabTitleStyle(
        Expression.constant(12L),
        Expression.constant(SizeUnit.SP),
        Expression.constant(0.0),
        null,
        Paddings(Expression.constant(6L), Expression.constant(6L))
    )
}

// Stands in for the library's expression parsing context.
package scope

class ExpressionContext

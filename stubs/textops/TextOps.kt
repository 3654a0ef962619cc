// Stands in for the library's text helpers.
package textops

import ranges.TextRange

object TextOps {
    fun slice(text: CharSequence, range: TextRange): CharSequence = text.subSequence(range.start, range.end)
}

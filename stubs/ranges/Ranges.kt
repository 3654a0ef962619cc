// Stands in for the library's text ranges and tag filters.
package ranges

// From start up to, not including, end.
class TextRange(val start: Int, val end: Int)

class TagFilter(private val tags: Set<String>) {
    fun accepts(tag: String?): Boolean = tag in tags
}

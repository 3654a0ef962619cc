// Stands in for the library's collection helpers, handing on to Kotlin's.
package collections

object CollectionOps {
    fun copyOf(items: Iterable<*>): List<Any?> = items.toList()

    // defaults is the caller's mask of left-out arguments; limit and truncation always take theirs.
    fun joinToText(
        items: Iterable<*>,
        separator: CharSequence,
        prefix: CharSequence,
        postfix: CharSequence,
        transform: ((Any?) -> CharSequence)?,
        defaults: Int
    ): String = items.joinToString(separator, prefix, postfix, transform = transform)
}

// Stands in for the HTTP client's header value parsing.
package httputil

object HttpUtils {
    // A count of seconds: a missing or malformed one gives the default; a negative one 0, a too
    // large one Int.MAX_VALUE.
    fun parseSeconds(default: Int, value: String?): Int {
        val seconds = value?.toLongOrNull() ?: return default
        return seconds.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }
}

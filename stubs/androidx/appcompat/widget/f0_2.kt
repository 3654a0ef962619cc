// Stands in for the library's not-null check: y throws NullPointerException for null.
package androidx.appcompat.widget

object f0_2 {
    fun y(value: Any?) {
        if (value == null) throw NullPointerException()
    }
}

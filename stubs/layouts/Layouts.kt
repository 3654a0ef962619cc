// Stands in for the library's ellipsizing text view and overlay layout.
package layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

// A text view whose cut text ends with its ellipsis.
class EllipsizingTextView(context: Context) : TextView(context) {
    var ellipsis: CharSequence = "\u2026"
        private set

    fun setEllipsis(text: CharSequence) {
        ellipsis = text
        requestLayout()
    }
}

class OverlayLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)

// Stands in for the library's ellipsizing text view and overlay layout.
package layouts

import android.content.Context
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

// A text view whose cut text ends with its ellipsis.
class EllipsizingTextView(context: Context) : TextView(context) {
    var ellipsis: CharSequence = "\u2026"
        private set

    // The whole text while a cut one is shown.
    private var fullText: CharSequence? = null

    fun setEllipsis(text: CharSequence) {
        ellipsis = text
        requestLayout()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = null
        super.setText(text, type)
    }

    // Text past maxLines at the measured width is cut until what is left, with the ellipsis, fits.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val full = fullText ?: text
        val width = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        var shown = full
        var kept = full.length
        while (kept > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED &&
            maxLines in 1 until StaticLayout.Builder.obtain(shown, 0, shown.length, paint, width.coerceAtLeast(1)).build().lineCount
        ) {
            kept--
            shown = TextUtils.concat(full.subSequence(0, kept), ellipsis)
        }
        if (shown.toString() != text.toString()) super.setText(shown, BufferType.NORMAL)
        fullText = if (kept < full.length) full else null
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

class OverlayLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)

// Stands in for the library's widgets: tab titles, inputs, grids, touch interception and path-aware views.
package widgets

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

class TabTitleView(context: Context) : AppCompatTextView(context, null)

class TabTitlesView(context: Context) : LinearLayout(context)

// Takes every touch it sees.
class BlockingTouchListener private constructor() : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true

    companion object {
        @JvmField
        val instance = BlockingTouchListener()
    }
}

class GridContainer(context: Context) : GridLayout(context)

open class InputView(context: Context) : EditText(context) {
    fun setInputEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}

// Its listener, when set, decides whether touches are taken from the children.
class InterceptingLayout(context: Context) : FrameLayout(context) {
    private var interceptListener: OnTouchListener? = null

    fun setOnInterceptTouchEventListener(listener: OnTouchListener?) {
        interceptListener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        interceptListener?.onTouch(this, event) ?: super.onInterceptTouchEvent(event)
}

class PathAwareView(context: Context, val path: String?) : View(context)

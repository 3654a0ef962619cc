// Stands in for the library's views: border drawing, galleries, pagers, gravity layouts, text and tabs.
package views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import expressions.ExpressionResolver
import gallery.GalleryAdapter
import model.Border
import pager.PagerItemsAdapter

// Draws a border on its view with the resolver the border's values are evaluated with.
class BorderDrawer(val view: View) {
    var border: Border? = null
        private set
    var resolver: ExpressionResolver? = null
        private set

    fun setBorder(border: Border, resolver: ExpressionResolver) {
        this.border = border
        this.resolver = resolver
    }
}

class GalleryView(context: Context) : FrameLayout(context) {
    var adapter: GalleryAdapter? = null
}

class PagerView(context: Context) : FrameLayout(context) {
    val viewPager = Pages(context)

    class Pages(context: Context) : FrameLayout(context) {
        var adapter: PagerItemsAdapter? = null
    }
}

class GravityLayout(context: Context) : LinearLayout(context)

// A frame whose children are placed by its gravity.
class GravityFrameLayout(context: Context) : FrameLayout(context) {
    private var contentGravity = -1

    fun setGravity(gravity: Int) {
        contentGravity = gravity
        requestLayout()
    }

    fun getGravity(): Int = contentGravity

    // Children without a gravity of their own are laid out with the frame's gravity.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val unset = (0 until childCount).map { getChildAt(it).layoutParams as LayoutParams }.filter { it.gravity == -1 }
        unset.forEach { it.gravity = contentGravity }
        super.onLayout(changed, left, top, right, bottom)
        unset.forEach { it.gravity = -1 }
    }
}

class StyledTextView(context: Context) : AppCompatTextView(context, null)

class TabsLayout(context: Context) : LinearLayout(context) {
    var divTabsAdapter: Adapter? = null

    class Adapter(val pager: Pager)

    // Scrolling is disabled on the given pages.
    class Pager {
        var disabledPages: Set<Int> = emptySet()
            private set

        fun setDisabledScrollPages(pages: Set<Int>) {
            disabledPages = pages
        }
    }
}

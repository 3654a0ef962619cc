// Stands in for the library's view helpers: gravity, text sizes, items, dimensions and error reports.
package util

import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import core.RootView
import kotlin.math.roundToInt
import model.HorizontalAlignment
import model.ItemCollection
import model.SizeUnit
import model.VerticalAlignment

object ViewExtensions {
    fun gravityOf(horizontal: HorizontalAlignment, vertical: VerticalAlignment): Int = horizontal.gravity or vertical.gravity

    fun applyFontSize(view: TextView, fontSize: Int, unit: SizeUnit) = view.setTextSize(unit.unit, fontSize.toFloat())

    // The spacing is in the font size's unit; the view takes it in ems.
    fun applyLetterSpacing(view: TextView, letterSpacing: Double, fontSize: Int) {
        view.letterSpacing = (letterSpacing / fontSize).toFloat()
    }

    // No line height restores the font's own line spacing.
    fun applyLineHeight(view: TextView, lineHeight: Long?, unit: SizeUnit) {
        if (lineHeight == null) {
            view.setLineSpacing(0f, 1f)
        } else {
            view.lineHeight = TypedValue.applyDimension(unit.unit, lineHeight.toFloat(), view.resources.displayMetrics).roundToInt()
        }
    }

    fun bindItems(collection: ItemCollection, items: List<*>) {
        collection.items.clear()
        collection.items.addAll(items)
    }

    fun dpToPx(dp: Long, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).roundToInt()

    fun reportError(root: RootView, error: Throwable) {
        root.errors.add(error)
    }
}

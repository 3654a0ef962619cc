// Stands in for the library's dimension conversions.
package dimension

import android.util.DisplayMetrics
import android.util.TypedValue

object DimensionUtils {
    fun dpToPx(dp: Int, metrics: DisplayMetrics): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
}

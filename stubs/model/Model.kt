// Stands in for the library's layout model: blocks, their properties and units.
package model

import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import core.Expression
import org.json.JSONObject

class Border

class Container(val contentAlignmentHorizontal: Expression, val contentAlignmentVertical: Expression)

class CustomBlock(val customType: String)

enum class HorizontalAlignment(val gravity: Int) { LEFT(Gravity.LEFT), CENTER(Gravity.CENTER_HORIZONTAL), RIGHT(Gravity.RIGHT) }

enum class VerticalAlignment(val gravity: Int) { TOP(Gravity.TOP), CENTER(Gravity.CENTER_VERTICAL), BOTTOM(Gravity.BOTTOM) }

// The items a gallery or pager shows.
class ItemCollection {
    val items = mutableListOf<Any?>()
}

// unit is the TypedValue unit.
enum class SizeUnit(val unit: Int) {
    DP(TypedValue.COMPLEX_UNIT_DIP), SP(TypedValue.COMPLEX_UNIT_SP), PX(TypedValue.COMPLEX_UNIT_PX)
}

class Paddings(val top: Expression, val bottom: Expression)

class TabTitleStyle(
    val fontSize: Expression,
    val fontSizeUnit: Expression,
    val letterSpacing: Expression,
    val lineHeight: Expression?,
    val paddings: Paddings
)

class Tabs(val items: List<Any?>, val titleStyle: TabTitleStyle?, val titlePaddings: Paddings)

class TextBlock(val fontSize: Expression, val fontSizeUnit: Expression, val letterSpacing: Expression)

enum class ImageScale(val scaleType: ImageView.ScaleType) {
    FILL(ImageView.ScaleType.CENTER_CROP), FIT(ImageView.ScaleType.FIT_CENTER),
    NO_SCALE(ImageView.ScaleType.CENTER), STRETCH(ImageView.ScaleType.FIT_XY)
}

class Element(val id: String?, val json: JSONObject?)

class Event

interface InternalLogger

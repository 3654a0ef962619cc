// Stands in for the library's image drawable: draws its bitmap, scaled to its bounds through a cache made when dirty.
package drawables

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class ImageDrawable : Drawable() {
    var bitmap: Bitmap? = null
    var cache: Bitmap? = null
    var dirty = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) {
        val source = bitmap ?: return
        if (dirty || cache == null) {
            cache = Bitmap.createScaledBitmap(source, bounds.width().coerceAtLeast(1), bounds.height().coerceAtLeast(1), true)
            dirty = false
        }
        canvas.drawBitmap(cache!!, bounds.left.toFloat(), bounds.top.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

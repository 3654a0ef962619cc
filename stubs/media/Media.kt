// Stands in for the library's media state and scalable image view.
package media

import android.content.Context
import android.widget.ImageView
import model.ImageScale

interface MediaState

class ScalableImageView(context: Context) : ImageView(context) {
    fun setScale(scale: ImageScale) {
        scaleType = scale.scaleType
    }
}

// Stands in for the library's view focus helper.
package viewutils

import android.view.View

object ViewUtils {
    fun releaseFocus(view: View) = view.clearFocus()
}

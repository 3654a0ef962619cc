// Stands in for the library's adapter of custom views.
package custom

import android.view.View
import core.RootView
import model.CustomBlock

interface CustomViewAdapter {
    fun bindView(view: View, block: CustomBlock, root: RootView)
}

// Stands in for androidx RecyclerView: a view group with a pool of recycled views that can be shared.
package androidx.recyclerview.widget

import android.content.Context
import android.widget.FrameLayout

open class RecyclerView(context: Context) : FrameLayout(context) {
    private var pool: RecycledViewPool? = null

    fun setRecycledViewPool(pool: RecycledViewPool?) {
        this.pool = pool
    }

    fun getRecycledViewPool(): RecycledViewPool = pool ?: RecycledViewPool().also { pool = it }

    class RecycledViewPool
}

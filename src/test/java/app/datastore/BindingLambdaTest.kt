/*
 * Exercises BindingLambda under Robolectric at xhdpi, where one dp is two pixels. In most tests a
 * trailing number picks the behaviour: dictionary variable updates, layout alignment, text sizes,
 * item adapters, tab paging and heights, border redraws, expression lists and undelivered-element
 * errors. One three-argument form filters cursor rows. Each test builds real views or models and
 * checks the state the lambda leaves on them.
 */
package app.datastore

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import core.Expression
import core.ItemsSource
import core.RootView
import custom.AdapterHolder
import custom.CustomViewAdapter
import database.CursorSource
import expressions.ExpressionList
import expressions.ExpressionResolver
import gallery.GalleryAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import model.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pager.PagerItemsAdapter
import query.RowFilter
import storage.RowReader
import storage.Storage
import variables.DictVariable
import variables.Variable
import views.*
import widgets.TabTitleView
import widgets.TabTitlesView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class BindingLambdaTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The resolver's variables are size, set to 16, and h, set to RIGHT; the tests read them
     * through Expression.variable.
     */
    private val resolver = ExpressionResolver(mapOf("size" to 16L, "h" to HorizontalAlignment.RIGHT))
    /**
     * Wraps a value as a constant expression.
     */
    private fun c(value: Any?) = Expression.constant(value)

    @Test
    fun dictSetValuePutsOrRemovesOnACopyAndReportsOtherValues() {
        val root = RootView(context)
        val old = JSONObject("""{"a":1,"b":2}""")
        val dict = DictVariable("d", old)
        // Kind 1 puts a non-null value under the key and removes the key when the value is null.
        BindingLambda(root, 3, "a", 1).invoke(dict)
        BindingLambda(root, null, "b", 1).invoke(dict)
        assertEquals("""{"a":3}""", dict.getValue().toString())
        // The variable receives a new object; the original JSON still has both keys.
        assertEquals("""{"a":1,"b":2}""", old.toString())
        val plain = Variable("p", "x")
        // A plain variable is left alone, and so is a dictionary variable holding a string. Each
        // such call adds one error to the root, which gives two in total.
        BindingLambda(root, 3, "a", 1).invoke(plain)
        dict.set("text")
        BindingLambda(root, 3, "a", 1).invoke(dict)
        assertEquals("x", plain.getValue())
        assertEquals("text", dict.getValue())
        assertEquals(2, root.errors.size)
    }

    @Test
    fun contentAlignmentPlacesChildrenOfBothGravityLayouts() {
        // Right and bottom alignment; the horizontal one is read through the resolver.
        val container = Container(Expression.variable("h"), c(VerticalAlignment.BOTTOM))
        for ((layout, kind) in listOf(GravityLayout(context) to 2, GravityFrameLayout(context) to 3)) {
            val child = View(context)
            layout.addView(child, ViewGroup.LayoutParams(10, 10))
            BindingLambda(container, resolver, layout, kind).onChanged(null)
            layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
            layout.layout(0, 0, 100, 100)
            // A 10-pixel child in a 100-pixel square lands at 90, 90, the bottom-right corner, for
            // both layout kinds.
            assertEquals(listOf(90, 90), listOf(child.left, child.top))
        }
    }

    @Test
    fun customBlockIsBoundThroughTheAdapter() {
        val bound = mutableListOf<Any>()
        val adapter = object : CustomViewAdapter {
            override fun bindView(view: View, block: CustomBlock, root: RootView) { bound.addAll(listOf(view, block, root)) }
        }
        val view = View(context); val block = CustomBlock("map"); val root = RootView(context)
        // Kind 4 passes the view, the block and the root to the adapter's bindView, in that order.
        BindingLambda(AdapterHolder(adapter), block, root, 4).invoke(view)
        assertEquals(listOf(view, block, root), bound)
    }

    @Test
    fun fontSizeUnitSpacingAndLineHeightReachTheTextViews() {
        val text = StyledTextView(context)
        // Three billion pixels is beyond Int range, and the text size ends at Int.MAX_VALUE.
        BindingLambda(TextBlock(c(3_000_000_000L), c(SizeUnit.PX), c(0.0)), resolver, text, 5).invoke(null)
        assertEquals(Int.MAX_VALUE.toFloat(), text.textSize)
        val style = TabTitleStyle(Expression.variable("size"), c(SizeUnit.SP), c(4.0), c(20L), Paddings(c(0L), c(0L)))
        val title = TabTitleView(context)
        BindingLambda(style, resolver, title, 10).invoke(null)
        // A size of 16 sp is 32 pixels at xhdpi. Letter spacing 4 over size 16 gives 0.25. A line
        // height of 20 sp gives 40 pixels.
        assertEquals(32f, title.textSize)
        assertEquals(0.25f, title.letterSpacing)
        assertEquals(40, title.lineHeight)
    }

    @Test
    fun itemsAreBoundOnlyWithAnAdapter() {
        val gallery = GalleryView(context); val pager = PagerView(context)
        val attach = listOf({ gallery.adapter = GalleryAdapter() }, { pager.viewPager.adapter = PagerItemsAdapter() })
        for ((owner, kind) in listOf(gallery to 6, pager to 7)) {
            val items = ItemCollection()
            BindingLambda(owner, items, ItemsSource(listOf("a")), kind).invoke(null)
            // With no adapter attached, the items stay empty.
            assertTrue(items.items.isEmpty())
            // kind - 6 picks the matching attach step: 0 for the gallery, 1 for the pager. After
            // it, the same binding fills the items.
            attach[kind - 6]()
            BindingLambda(owner, items, ItemsSource(listOf("a")), kind).invoke(null)
            assertEquals(listOf("a"), items.items)
        }
    }

    @Test
    fun scrollPagingDisabledGivesNoPagesElseEveryIndex() {
        val pager = TabsLayout.Pager()
        val layout = TabsLayout(context).apply { divTabsAdapter = TabsLayout.Adapter(pager) }
        val tabs = Tabs(listOf("x", "y", "z"), null, Paddings(c(0L), c(0L)))
        // False disables paging on every tab index, 0 to 2; true leaves the set empty.
        BindingLambda(layout, null, tabs, 8).invoke(false)
        assertEquals(setOf(0, 1, 2), pager.disabledPages)
        BindingLambda(layout, null, tabs, 8).invoke(true)
        assertEquals(emptySet<Int>(), pager.disabledPages)
    }

    @Test
    fun tabTitlesHeightIsLineHeightPlusPaddingsInPixels() {
        val paddings = Paddings(c(2L), c(2L))
        val style = TabTitleStyle(c(10L), c(SizeUnit.SP), c(0.0), c(20L), Paddings(c(4L), c(4L)))
        // With a title style the height is line height 20, plus title paddings 4 + 4, plus tab
        // paddings 2 + 2, which is 32 dp. Without a style the expected height is 31 dp.
        for ((titleStyle, dp) in listOf(style to 32, null to 15 + 12 + 4)) {
            val view = TabTitlesView(context).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
            BindingLambda(Tabs(emptyList(), titleStyle, paddings), resolver, view, 9).invoke(null)
            // Doubled because the layout height is in pixels at xhdpi.
            assertEquals(dp * 2, view.layoutParams.height)
        }
    }

    @Test
    fun borderDrawerTakesTheBorderAndRedraws() {
        val drawer = BorderDrawer(View(context))
        val border = Border()
        // Kind 11 stores the border and the resolver on the drawer and invalidates the drawer's
        // view.
        BindingLambda(drawer, border, resolver, 11).invoke(null)
        assertSame(border, drawer.border)
        assertSame(resolver, drawer.resolver)
        assertTrue(shadowOf(drawer.view).wasInvalidated())
    }

    @Test
    fun expressionListResultGoesToTheCallback() {
        var got: Any? = null
        val list = ExpressionList(listOf(c("a"), Expression.variable("size")))
        // The list's values, a constant and the size variable, reach the callback as one list: a
        // and 16.
        BindingLambda({ it: Any? -> got = it }, list, resolver, 12).invoke(null)
        assertEquals(listOf("a", 16L), got)
    }

    @Test
    fun acceptedCursorRowsAddTheirIdsAndReadersCloseAfterTheirRow() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_json (raw_json_id TEXT)")
        for (id in listOf("a", "b", "c")) db.execSQL("INSERT INTO raw_json VALUES (?)", arrayOf(id))
        val readers = mutableListOf<RowReader>()
        val ids = LinkedHashSet<String>()
        // The filter checks that every earlier reader is already closed before it takes the next
        // row, and it rejects the row b.
        BindingLambda(Storage(), RowFilter { assertTrue(readers.all { r -> r.closed }); readers += it; it.id != "b" }, ids)
            .invoke(CursorSource { db.rawQuery("SELECT raw_json_id FROM raw_json ORDER BY 1", null) })
        // Only accepted ids are added, in cursor order. All three rows got readers, and each
        // reader was closed.
        assertEquals(listOf("a", "c"), ids.toList())
        assertEquals(3, readers.size)
        assertTrue(readers.all { it.closed })
        db.close()
    }

    @Test
    fun undeliveredElementFailureGoesToTheContextHandler() {
        var handled: Throwable? = null
        val failure = IllegalStateException("full")
        val handler = CoroutineExceptionHandler { _, e -> handled = e }
        // onError sends the thrown failure to the context's CoroutineExceptionHandler inside
        // another exception whose cause is the original failure.
        BindingLambda({ _: Any? -> throw failure }, "element", handler, 14).onError(null)
        assertSame(failure, handled!!.cause)
    }
}

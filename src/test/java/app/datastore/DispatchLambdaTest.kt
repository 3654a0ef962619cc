/*
 * DispatchLambda is one callable class whose behaviour is picked by the number it is built with,
 * acting on the object passed beside that number. Each test builds instances from a number and a
 * target, calls invoke or a named method such as onFlagChanged or describeElement, and checks the
 * change to the target or the value returned. Robolectric supplies real views, bitmaps, handlers
 * and an in-memory SQLite database, and each test builds its own objects, sharing only the
 * application context.
 */
package app.datastore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.R
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.ElementKind
import divcore.BindingInfo
import divcore.CompositeLogId
import divcore.DelayedTaskRunner
import drawables.ImageDrawable
import errors.ErrorCollector
import errors.ErrorDetailsView
import errors.ErrorListProvider
import errors.ErrorModel
import errors.ErrorModelHolder
import errors.ErrorViewController
import items.TaggedItem
import kotlin.jvm.internal.ClassReference
import layouts.EllipsizingTextView
import logs.LogFilter
import media.MediaState
import media.ScalableImageView
import model.ImageScale
import observers.ObserverList
import observing.ObserverRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ranges.TagFilter
import ranges.TextRange
import serialization.AnnotatedCodec
import serialization.GeneratedDescriptor
import serialization.TextSerializer
import serialization.TripleCodec
import serializers.Codec
import serializers.PolymorphicCodec
import storage.DbAccess
import variables.Variable
import variables.VariableRegistry
import variables.VariableSource
import widgets.GridContainer
import widgets.InputView
import widgets.InterceptingLayout
import widgets.PathAwareView

@RunWith(RobolectricTestRunner::class)
class DispatchLambdaTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun addsTheTargetAndPrintsCollectionElements() {
        val list = mutableListOf<Any?>("a")
        // Built with 1 and a value, invoke appends that value to the list it is given, so ["a"]
        // becomes ["a", "b"].
        DispatchLambda(1, "b").invoke(list)
        assertEquals(listOf("a", "b"), list)
        // Built with 21 and a list, invoke renders an element as text, giving "(this Collection)"
        // when the element is that list itself, as AbstractCollection.toString does for a
        // self-reference.
        assertEquals(listOf("1", "(this Collection)"), listOf(1, list).map { DispatchLambda(21, list).invoke(it) })
    }

    @Test
    fun variableChangesReachObserversAndListeners() {
        val registry = ObserverRegistry()
        // Variable "v" feeds the cached name "n"; "m" belongs to no variable and must survive.
        registry.namesByVariable["v"] = mutableSetOf("n")
        registry.cache.putAll(mapOf("n" to 1, "m" to 2))
        val seen = mutableListOf<Any?>()
        // The observer records the cached value of "n" at the moment it runs, so "none" shows the
        // entry was dropped before the observers of "n" were called.
        registry.observersByName["n"] = ObserverList().apply { observers.add { seen.add(registry.cache["n"] ?: "none") } }
        // Built with 2, invoke takes a changed variable, removes the cache entries of the names it
        // feeds and notifies the observers of those names.
        DispatchLambda(2, registry).invoke(Variable("v", 0))
        assertEquals(mapOf("m" to 2), registry.cache)
        DispatchLambda(3, VariableSource().apply { nameChangeListeners.add { seen.add("s:$it") } }).invoke("x")
        // Two listeners on VariableRegistry are both called, in the order they were added, as the
        // expected list shows.
        val names = VariableRegistry().apply { repeat(2) { i -> nameChangeListeners.add { seen.add("r$i:$it") } } }
        DispatchLambda(4, names).invoke("y")
        assertEquals(listOf("none", "s:x", "r0:y", "r1:y"), seen)
    }

    @Test
    fun filtersLogIdsAndTaggedItemsByTag() {
        val byTag = DispatchLambda(5, LogFilter("t"))
        // Built with 5, invoke is true only for log ids whose tag equals the filter's tag.
        assertEquals(listOf(true, false), listOf("t", "u").map { byTag.invoke(CompositeLogId(it, "id")) })
        val unless = DispatchLambda(19, TagFilter(setOf("a")))
        // Built with 19, invoke is true when the item's tag is outside the set, a null tag
        // included.
        assertEquals(listOf(false, true, true), listOf("a", "b", null).map { unless.invoke(TaggedItem(it)) })
    }

    @Test
    fun dropsTheCallbacksAndMessagesOfTheToken() {
        val runner = DelayedTaskRunner()
        val handler = runner.handler
        val token = mapOf("t" to 1)
        val (dropped, kept) = Runnable {} to Runnable {}
        // The second runnable is posted under a different token and must survive.
        handler.postDelayed(dropped, token, 1000)
        handler.postDelayed(kept, mapOf("t" to 2), 1000)
        handler.sendMessage(handler.obtainMessage(7, token))
        // Built with 6, invoke removes the callback and the message posted with the given token
        // and leaves the other token's callback.
        DispatchLambda(6, runner).invoke(token)
        assertEquals(listOf(false, false, true), listOf(handler.hasCallbacks(dropped), handler.hasMessages(7, token), handler.hasCallbacks(kept)))
    }

    @Test
    fun mapsPathAwareViewsByPath() {
        val map = mutableMapOf<Any?, Any?>()
        val views = listOf(PathAwareView(context, "p"), PathAwareView(context, "p"), View(context), PathAwareView(context, null))
        // Built with 7 and a map, invoke stores each path-aware view under its path and returns
        // false, a later view replacing an earlier one on the same path; a view with a null path
        // is not stored and also gives false, while a plain View gives true.
        assertEquals(listOf(false, false, true, false), views.map { DispatchLambda(7, map).invoke(it) })
        assertEquals(mapOf("p" to views[1]), map)
    }

    @Test
    fun redrawsTheNewBitmapAndTakesTheScale() {
        val pixel = { color: Int -> Bitmap.createBitmap(intArrayOf(color), 1, 1, Bitmap.Config.ARGB_8888) }
        val canvas = Canvas(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        val drawable = ImageDrawable().apply { setBounds(0, 0, 2, 2); bitmap = pixel(Color.BLUE) }
        drawable.draw(canvas)
        val redrawn = mutableListOf<Boolean>()
        // Delegating the callback to a plain View covers its other methods, while the override
        // records whether the drawable is already dirty, with its cache cleared, when it asks to
        // be redrawn.
        drawable.callback = object : Drawable.Callback by View(context) {
            override fun invalidateDrawable(who: Drawable) { redrawn.add(drawable.dirty && drawable.cache == null) }
        }
        // Built with 8, invoke swaps in a new bitmap and requests one redraw.
        DispatchLambda(8, drawable).invoke(pixel(Color.RED))
        drawable.draw(canvas)
        assertEquals(listOf(true), redrawn)
        // The one-pixel red bitmap is drawn over the 2x2 bounds, so the far pixel (1, 1) is red
        // too.
        assertEquals(Color.RED, drawable.cache!!.getPixel(1, 1))
        // Built with 14, invoke maps the ImageScale onto the view's scale type, FIT becoming
        // FIT_CENTER.
        val scalable = ScalableImageView(context).also { DispatchLambda(14, it).invoke(ImageScale.FIT) }
        assertEquals(ScaleType.FIT_CENTER, scalable.scaleType)
    }

    @Test
    fun gridColumnCountIsClampedToInt() {
        val grid = GridContainer(context)
        // Int.MIN_VALUE reads back as 0.
        for ((value, count) in listOf(4 to 4, 3_000_000_000L to Int.MAX_VALUE, -3_000_000_000L to 0)) {
            // Built with 9, invoke sets the column count from a Long, clamping into the Int range
            // rather than truncating; 3_000_000_000 cast straight to Int would give -1294967296.
            DispatchLambda(9, grid).invoke(value)
            assertEquals(count, grid.columnCount)
        }
    }

    @Test
    fun flagsEnableInputsAndBlockTouches() {
        val input = InputView(context)
        val enabledAtFocusLoss = mutableListOf<Boolean>()
        input.setOnFocusChangeListener { view, focused -> if (!focused) enabledAtFocusLoss.add(view.isEnabled) }
        assertTrue(input.requestFocus())
        // Built with 10, invoke(false) clears focus while the view is still enabled and disables
        // it afterwards, as the recorded true shows.
        DispatchLambda(10, input).invoke(false)
        assertEquals(listOf(true), enabledAtFocusLoss)
        assertTrue(!input.isFocused && !input.isEnabled)
        // The same instance also answers onFlagChanged, and true enables the input again.
        DispatchLambda(10, input).onFlagChanged(true)
        assertTrue(input.isEnabled)
        // Built with 13, invoke returns Unit for a media state.
        assertEquals(Unit, DispatchLambda(13, object : MediaState {}).invoke(true))
        val layout = InterceptingLayout(context)
        for (blocking in listOf(true, false)) {
            // Built with 15, invoke sets whether the layout intercepts touches, seen in its answer
            // for a down event.
            DispatchLambda(15, layout).invoke(blocking)
            assertEquals(blocking, layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        }
    }

    @Test
    fun setsTheEllipsisOrTheText() {
        val view = EllipsizingTextView(context).apply { text = "word ".repeat(40); maxLines = 1 }
        FrameLayout(context).addView(view)
        // Built with 11, invoke sets the suffix that the view puts at the end of text it has to
        // cut; two hundred characters cannot fit one line of 300 pixels.
        DispatchLambda(11, view).invoke(" [more]")
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0)
        assertTrue(view.text.endsWith(" [more]") && view.layout.lineCount == 1)
        // Built with 12, invoke replaces the text as given.
        DispatchLambda(12, view).invoke("plain")
        assertEquals("plain", view.text.toString())
    }

    @Test
    fun errorViewShowsTheBadgeOrTheDetails() {
        val root = FrameLayout(context)
        // lateinit breaks the cycle: the controller's callback calls the lambda, and the lambda
        // needs the controller.
        lateinit var lambda: DispatchLambda
        val controller = ErrorViewController(root) { lambda.invoke(it) }
        // Built with 16, invoke renders an error model in the controller's root view.
        lambda = DispatchLambda(16, controller)
        val backgrounds = mapOf(
            ErrorModel(2, 0, "e") to R.drawable.error_counter_background,
            ErrorModel(0, 1, "", "w") to R.drawable.warning_counter_background,
            ErrorModel(2, 1, "e", "w") to R.drawable.warning_error_counter_background
        )
        val badge = { (root.getChildAt(0) as FrameLayout).getChildAt(0) as TextView }
        // Backgrounds are compared by their bitmaps, since each getDrawable call yields a new
        // drawable.
        val bitmap = { drawable: Drawable? -> (drawable as BitmapDrawable).bitmap }
        for ((model, background) in backgrounds) {
            lambda.invoke(model)
            assertEquals(model.counterText(), badge().text.toString())
            assertTrue(bitmap(context.getDrawable(background)).sameAs(bitmap(badge().background)))
        }
        // Clicking the badge replaces it with a details view that joins the error and warning
        // messages with a blank line.
        badge().performClick()
        val details = root.getChildAt(0) as ErrorDetailsView
        assertEquals(listOf(1, "e\n\nw"), listOf(root.childCount, details.messageView.text.toString()))
        // Clicking the details view's second child returns to the badge, which shows the last
        // model's counts as "2/1".
        details.getChildAt(1).performClick()
        assertEquals(listOf(1, "2/1"), listOf(root.childCount, badge().text.toString()))
    }

    @Test
    fun bindingSubscribesToItsErrorListOnly() {
        val provider = ErrorListProvider()
        val calls = mutableListOf<Any>()
        val collector = ErrorCollector(provider) { errors, warnings -> calls.add(errors to warnings) }
        val error = Exception()
        // The error is reported before any binding, so the first recorded call comes from
        // subscribing.
        provider.obtain("tag", "data").reportedErrors.add(error)
        val lambda = DispatchLambda(17, ErrorModelHolder(collector))
        // Built with 17, invoke binds the holder to the error list of a tag and data pair and
        // delivers the list already held: one error, no warnings.
        lambda.invoke(BindingInfo("tag", "data"))
        assertEquals(listOf(listOf(error) to listOf<Throwable>()), calls)
        lambda.invoke(BindingInfo("tag", "other"))
        // Rebinding to other data moves the collector's observer from the old list to the new one.
        assertEquals(listOf(false, true), listOf("data", "other").map { collector.observer in provider.obtain("tag", it).observers })
    }

    @Test
    fun recyclerViewTakesTheSharedPool() {
        val pool = RecyclerView.RecycledViewPool()
        // Built with 18 and a pool, invoke gives the RecyclerView that pool.
        val view = RecyclerView(context).also { DispatchLambda(18, pool).invoke(it) }
        assertSame(pool, view.getRecycledViewPool())
    }

    @Test
    fun readsTheRawJsonRowsOfTheIds() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_json (raw_json_id, raw_json_data)")
        // An id with an apostrophe checks that ids reach the query without breaking its quoting.
        for (id in listOf("a", "it's", "c")) db.execSQL("INSERT INTO raw_json VALUES (?, ?)", arrayOf(id, "{$id}"))
        // Built with 20 and a set of ids, invoke queries the given database access for the rows
        // with those ids and returns a cursor.
        val cursor = DispatchLambda(20, setOf("it's", "c")).invoke(DbAccess(db)) as Cursor
        // Reads the data column until the cursor runs out; rows are compared as a set, so their
        // order is not checked.
        val rows = generateSequence { if (cursor.moveToNext()) cursor.getString(1) else null }
        assertEquals(setOf("{it's}", "{c}"), rows.toSet())
    }

    @Test
    fun throwsForNullAndSlicesText() {
        // Built with 22, invoke fails with NullPointerException when target and argument are null.
        assertThrows(NullPointerException::class.java) { DispatchLambda(22, null).invoke(null) }
        // Built with 23, invoke cuts the range from the string, start inclusive and end exclusive:
        // (1, 4) of "hello" is "ell".
        assertEquals("ell", DispatchLambda(23, "hello").invoke(TextRange(1, 4)))
    }

    @Test
    fun buildsAndDescribesDescriptors() {
        val int = DescriptorImpl("kotlin.Int", ElementKind.instance, emptyList(), emptyList(), emptyList())
        val annotations = listOf<Annotation>(Deprecated(""))
        // Lets the lambda built with the given number and codec fill a fresh descriptor builder.
        val built = { kind: Int, codec: Any -> DescriptorBuilder("d").also { DispatchLambda(kind, codec).invoke(it) } }
        val elements = { b: DescriptorBuilder -> b.elementNames.zip(b.elementDescriptors) { n, d -> n + ": " + d.serialName() } }
        // Built with 24, the lambda adds a "type" string element and a polymorphic "value" element
        // and hands over the codec's annotations as the same list.
        val polymorphic = built(24, PolymorphicCodec(ClassReference(Number::class.java), annotations))
        assertEquals(listOf("type: kotlin.String", "value: kotlinx.serialization.Polymorphic<Number>"), elements(polymorphic))
        assertSame(annotations, polymorphic.annotations)
        // Built with 26, only the annotations are passed on.
        assertSame(annotations, built(26, AnnotatedCodec(annotations)).annotations)
        // Built with 28, the three codecs' descriptors become the elements first, second and
        // third, in that order.
        val triple = built(28, TripleCodec(Codec { int }, Codec { TextSerializer.descriptor }, Codec { int }))
        assertEquals(listOf("first: kotlin.Int", "second: kotlin.String", "third: kotlin.Int"), elements(triple))
        val impl = DescriptorImpl("P", ElementKind.instance, listOf("x", "id"), listOf(int, int), listOf())
        // Built with 25, invoke(1) describes the element at index 1 as its name and serial name.
        assertEquals("id: kotlin.Int", DispatchLambda(25, impl).invoke(1))
        assertEquals("id: kotlin.Int", DispatchLambda(27, GeneratedDescriptor("G", listOf("id"), listOf(int))).describeElement(0))
        val codec = Codec { int }
        // Built with 29, invoke returns the codec it was built with, whatever the list.
        assertSame(codec, DispatchLambda(29, codec).invoke(listOf<Any>()))
    }
}

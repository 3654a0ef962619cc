/*
 * ViewUtils gathers static helpers for Cache-Control parsing from header name and value pairs,
 * range checks, line paths, dp conversion and running suspend blocks, plus instance methods for
 * view frames, visibility, a shared instance per context, and element and expression parsing. Each
 * test calls one group and checks the values returned or the view's state afterwards.
 */
package app.util

import action.Action
import android.graphics.PathMeasure
import android.view.View
import container.TemplateContainer
import core.Expression
import fields.FieldType
import fields.Validator
import http.CacheControl
import http.Headers
import kotlinx.coroutines.runBlocking
import model.InternalLogger
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.StateUpdater

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = object : InternalLogger {}

    /**
     * Headers takes alternating names and values.
     */
    private fun parse(vararg headers: String) = ViewUtils.parseCacheControl(Headers(*headers))

    @Test
    fun parseCacheControlReadsEveryDirective() {
        // Names match without case, values may be quoted, ';' also separates directives, and a
        // quoted comma does not.
        val value = "no-cache, NO-STORE, max-age=60, s-maxage=\"30\", private, public, must-revalidate, max-stale, " +
            "min-fresh=5;only-if-cached, no-transform, immutable, unknown=\"a,b\""
        assertEquals(
            CacheControl(true, true, 60, 30, true, true, true, Int.MAX_VALUE, 5, true, true, true, value),
            parse("Date", "today", "Cache-Control", value)
        )
        // With no headers every field is false or -1 and the value null.
        assertEquals(CacheControl(false, false, -1, -1, false, false, false, -1, -1, false, false, false, null), parse())
        // An unclosed quote still yields the number.
        assertEquals(30, parse("Cache-Control", "max-age=\"30").maxAgeSeconds)
    }

    @Test
    fun parseCacheControlKeepsTheHeaderValueOnlyForOneCacheControlHeader() {
        val pragma = parse("Pragma", "no-cache", "Cache-Control", "max-stale=10, max-age=x")
        assertEquals(listOf(true, 10, -1, null), listOf(pragma.noCache, pragma.maxStaleSeconds, pragma.maxAgeSeconds, pragma.headerValue))
        // A second Cache-Control header, named in another case, also drops the raw value.
        assertNull(parse("Cache-Control", "public", "cache-control", "max-age=1").headerValue)
    }

    @Test
    fun checkRangeChecksBoundsBeforeOrder() {
        // Values beyond the limit and a reversed pair together give IndexOutOfBoundsException, so
        // bounds are checked before order.
        assertThrows(IndexOutOfBoundsException::class.java) { ViewUtils.checkRange(5, 3, 2) }
        assertThrows(IndexOutOfBoundsException::class.java) { ViewUtils.checkRange(-1, 0, 2) }
        // In bounds but reversed, 3 before 1 gives IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ViewUtils.checkRange(3, 1, 4) }
        // Equal values at the limit pass as an empty range.
        ViewUtils.checkRange(2, 2, 2)
    }

    @Test
    fun linePathAndTenDp() {
        // A line from (1, 2) to (4, 6) has length 5, the 3-4-5 triangle, and starts at its first
        // point.
        val measure = PathMeasure(ViewUtils.createLinePath(1f, 2f, 4f, 6f), false)
        val start = FloatArray(2)
        measure.getPosTan(0f, start, null)
        assertEquals(5f, measure.length, 0.001f)
        assertArrayEquals(floatArrayOf(1f, 2f), start, 0.001f)
        val view = View(context)
        assertEquals(10f * view.resources.displayMetrics.density, ViewUtils.getTenDpPx(view), 0.001f)
    }

    @Test
    fun setsFrameAndVisibilityOfARealView() {
        val view = View(context)
        // The frame is given as left, top, right and bottom, so 11 and 22 yield 10 by 20.
        ViewUtils().setViewFrame(view, 1, 2, 11, 22)
        assertEquals(listOf(1, 2, 10, 20), listOf(view.left, view.top, view.width, view.height))
        ViewUtils().setViewVisibility(view, View.GONE)
        assertEquals(View.GONE, view.visibility)
        ViewUtils().setViewVisibility(view, View.INVISIBLE)
        assertEquals(View.INVISIBLE, view.visibility)
    }

    @Test
    fun getInstanceSharesOneStorage() {
        // Instances built with and without a container and logger return the same object for one
        // context.
        assertSame(ViewUtils().getInstance(context), ViewUtils(TemplateContainer(), logger).getInstance(context))
    }

    @Test
    fun invokeAllSuspendRunsAllAndThrowsTheFirstFailure() {
        val ran = mutableListOf<Int>()
        val first = IllegalStateException("first")
        val later = IllegalArgumentException("later")
        val thrown = assertThrows(IllegalStateException::class.java) {
            runBlocking {
                // Every block runs even after one throws; the first failure is rethrown with later
                // ones attached as suppressed.
                ViewUtils.invokeAllSuspend(
                    listOf({ ran.add(1); throw first }, { ran.add(2) }, { ran.add(3); throw later }),
                    StateUpdater()
                )
            }
        }
        assertSame(first, thrown)
        assertEquals(listOf(1, 2, 3), ran)
        assertArrayEquals(arrayOf<Throwable>(later), thrown.suppressed)
    }

    @Test
    fun parsesElementsAndAnswersAsWritten() {
        val utils = ViewUtils()
        val json = JSONObject().put("type", "text")
        // parseElement keeps the id and the very JSON object given.
        val element = utils.parseElement("title", json)
        assertEquals("title", element.id)
        assertSame(json, element.json)
        // Here evaluateExpression returns null, parseExpression the empty expression, canHandle
        // false and get null.
        assertNull(utils.evaluateExpression("k", "@{x}", null, null, object : Validator {}, object : FieldType {}, logger))
        assertSame(Expression.EMPTY, utils.parseExpression("@{x}", null, null))
        assertFalse(utils.canHandle(Action()))
        assertNull(utils.get("state"))
    }
}

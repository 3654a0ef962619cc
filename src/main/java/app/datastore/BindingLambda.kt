/*
 * Runs one of several unrelated actions as a single-argument callback, where the integer kind
 * selects the action and the untyped owner, context and value fields are cast to the types that
 * action needs. invoke is the entry point: kinds 2, 3, 5, 6, 7, 9, 10, 11 and 12 go to onChanged,
 * kind 0 and kinds with no branch of their own go to onError, and kinds 1, 4, 8 and 13 are handled
 * inline. Most onChanged branches re-evaluate expressions through an ExpressionResolver and push
 * the results into a view. Because nothing ties kind to the field types, a mismatched combination
 * fails with a ClassCastException only when the callback runs.
 */
package app.datastore

import android.database.Cursor
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import channels.FailedResult
import channels.SimpleActor
import channels.UndeliveredElements

import core.ItemsSource
import core.RootView

import custom.AdapterHolder

import database.CursorSource

import expressions.ExpressionList
import expressions.ExpressionResolver


import model.Border
import model.Container
import model.CustomBlock
import model.HorizontalAlignment
import model.ItemCollection
import model.SizeUnit
import model.TabTitleStyle
import model.Tabs
import model.TextBlock
import model.VerticalAlignment

import org.json.JSONObject


import query.RowFilter

import storage.RowReader
import storage.Storage

import support.ExecutionContext
import support.Internals

import tabs.TabsBinder

import util.ViewExtensions

import variables.DictVariable
import variables.Variable

import views.BorderDrawer
import views.GalleryView
import views.GravityFrameLayout
import views.GravityLayout
import views.PagerView
import views.StyledTextView
import views.TabsLayout

import widgets.TabTitleView
import widgets.TabTitlesView

/**
 * Single-argument callback whose behaviour is selected by [kind].
 */
class BindingLambda(
    val owner: Any?,
    val context: Any?,
    val value: Any?,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The changed argument is never read; each branch reads current values from owner and context
     * instead.
     */
    fun onChanged(changed: Any?) {
        // Any kind without its own branch, including 12, invokes owner with the result of
        // evaluating the ExpressionList in context against the resolver in value.
        when (kind) {
            2 -> {
                val container = owner as Container
                val resolver = context as ExpressionResolver
                // Both alignments are evaluated on every call and combined into one gravity value,
                // so a change to either one reapplies both.
                val horizontalAlignment = container.contentAlignmentHorizontal.evaluate(resolver)
                val verticalAlignment = container.contentAlignmentVertical.evaluate(resolver)
                (value as GravityLayout).setGravity(
                    ViewExtensions.gravityOf(horizontalAlignment as HorizontalAlignment, verticalAlignment as VerticalAlignment)
                )
            }

            // Same steps as kind 2, but the target is a GravityFrameLayout.
            3 -> {
                val container = owner as Container
                val resolver = context as ExpressionResolver
                val horizontalAlignment = container.contentAlignmentHorizontal.evaluate(resolver)
                val verticalAlignment = container.contentAlignmentVertical.evaluate(resolver)
                (value as GravityFrameLayout).setGravity(
                    ViewExtensions.gravityOf(horizontalAlignment as HorizontalAlignment, verticalAlignment as VerticalAlignment)
                )
            }

            5 -> {
                val textBlock = owner as TextBlock
                val resolver = context as ExpressionResolver
                val longValue = (textBlock.fontSize.evaluate(resolver) as Number).toLong()
                // Clamps the Long value into the Int range
                val high = longValue shr 31
                // For example, 3000000000 shifted right by 31 gives 1, which is neither 0 nor -1,
                // and the value is positive, so the result is Int.MAX_VALUE; -5 shifted gives -1,
                // so it stays -5.
                val fontSize = if (high == 0L || high == -1L) {
                    longValue.toInt()
                } else if (longValue > 0L) {
                    Int.MAX_VALUE
                } else {
                    Int.MIN_VALUE
                }
                // The clamped size, not the raw Long, is passed to both the font-size and the
                // letter-spacing calls.
                val textView = value as StyledTextView
                ViewExtensions.applyFontSize(
                    textView,
                    fontSize,
                    textBlock.fontSizeUnit.evaluate(resolver) as SizeUnit
                )
                ViewExtensions.applyLetterSpacing(
                    textView,
                    (textBlock.letterSpacing.evaluate(resolver) as Number).toDouble(),
                    fontSize
                )
            }

            // Items are rebound only when the gallery already has an adapter; with a null adapter
            // the call does nothing.
            6 -> {
                val adapter = (owner as GalleryView).adapter
                if (adapter != null) {
                    ViewExtensions.bindItems(context as ItemCollection, (value as ItemsSource).items)
                }
            }

            // Same as kind 6, but the adapter is read from the pager's inner viewPager.
            7 -> {
                val adapter = (owner as PagerView).viewPager.adapter
                if (adapter != null) {
                    ViewExtensions.bindItems(context as ItemCollection, (value as ItemsSource).items)
                }
            }

            9 -> {
                val tabs = owner as Tabs
                val resolver = context as ExpressionResolver
                // When the tabs define no title style, the default style from TabsBinder supplies
                // font size, line height and paddings.
                val titleStyle = tabs.titleStyle ?: TabsBinder.DEFAULT_TITLE_STYLE
                val titlePaddings = titleStyle.paddings
                // Without an explicit line height, 1.3 times the font size is used
                val lineHeight = titleStyle.lineHeight?.let { (it.evaluate(resolver) as Number).toLong() }
                    ?: ((titleStyle.fontSize.evaluate(resolver) as Number).toFloat() * 1.3f).toLong()
                // Sums in dp before converting to pixels. For example, font size 12 with no line
                // height gives 15.6, truncated to 15; style paddings 4+4 and tab paddings 8+8 give
                // 39 dp.
                val height = lineHeight +
                    (titlePaddings.top.evaluate(resolver) as Number).toLong() +
                    (titlePaddings.bottom.evaluate(resolver) as Number).toLong() +
                    (tabs.titlePaddings.top.evaluate(resolver) as Number).toLong() +
                    (tabs.titlePaddings.bottom.evaluate(resolver) as Number).toLong()
                val view = value as TabTitlesView
                val displayMetrics: DisplayMetrics = view.resources.displayMetrics
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                // The computed height is written into the view's existing layout params in pixels.
                layoutParams.height = ViewExtensions.dpToPx(height, displayMetrics)
            }

            10 -> {
                val titleStyle = owner as TabTitleStyle
                val resolver = context as ExpressionResolver
                // Uses the same Long-to-Int clamp as kind 5.
                val longValue = (titleStyle.fontSize.evaluate(resolver) as Number).toLong()
                // Clamps the Long value into the Int range
                val high = longValue shr 31
                val fontSize = if (high == 0L || high == -1L) {
                    longValue.toInt()
                } else if (longValue > 0L) {
                    Int.MAX_VALUE
                } else {
                    Int.MIN_VALUE
                }
                val titleView = value as TabTitleView
                val fontSizeUnit = titleStyle.fontSizeUnit
                ViewExtensions.applyFontSize(titleView, fontSize, fontSizeUnit.evaluate(resolver) as SizeUnit)
                ViewExtensions.applyLetterSpacing(
                    titleView,
                    (titleStyle.letterSpacing.evaluate(resolver) as Number).toDouble(),
                    fontSize
                )
                // A missing line height passes null; the unit used here is the font-size unit,
                // which is evaluated a second time.
                ViewExtensions.applyLineHeight(
                    titleView,
                    titleStyle.lineHeight?.evaluate(resolver) as Long?,
                    fontSizeUnit.evaluate(resolver) as SizeUnit
                )
            }

            // Unlike the other kinds, context holds the Border and value holds the resolver;
            // invalidate makes the view redraw with the new border.
            11 -> {
                val borderDrawer = owner as BorderDrawer
                borderDrawer.setBorder(context as Border, value as ExpressionResolver)
                borderDrawer.view.invalidate()
            }

            else -> {
                (owner as (Any?) -> Any?).invoke((context as ExpressionList).evaluate(value as ExpressionResolver))
            }
        }
    }

    /**
     * Kind 0 closes and drains an actor's queue; any other kind calls owner with context through
     * UndeliveredElements.callCatching.
     */
    fun onError(th: Throwable?) {
        when (kind) {
            0 -> {
                (owner as (Throwable?) -> Any?).invoke(th)
                // The queue is closed with th before draining, and the loop below stops at the
                // first tryReceive result that is a FailedResult.
                val actor = context as SimpleActor
                actor.messageQueue.close(th)
                // Hands every message still queued to the undelivered-message callback
                while (true) {
                    // Each successful result is passed to the callback in value together with the
                    // same throwable.
                    val current = actor.messageQueue.tryReceive()
                        .takeUnless { it is FailedResult } ?: break
                    (value as (Any?, Throwable?) -> Any?).invoke(current, th)
                }
            }

            else -> {
                val exception = UndeliveredElements.callCatching(owner as (Any?) -> Any?, context, null)
                // A non-null exception from callCatching is handed to Internals.handleException
                // together with the ExecutionContext in value.
                if (exception != null) {
                    Internals.handleException(value as ExecutionContext, exception)
                }
            }
        }
    }

    /**
     * Returns the variable for kind 1 and Unit for all other kinds.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> onError(input as Throwable?)

            // Sets the key named by value to context in a dict variable, or removes that key when
            // context is null. For example, {"a":1} with key "b" and context 2 becomes
            // {"a":1,"b":2}.
            1 -> {
                val target = input as Variable
                // A non-dict variable is reported to the RootView and returned unchanged.
                if (target !is DictVariable) {
                    ViewExtensions.reportError(
                        owner as RootView,
                        IllegalArgumentException("dict_set_value action requires dict variable")
                    )
                    return target
                }
                val currentValue = target.getValue()
                // Top-level keys are copied into a new JSONObject, so set receives a different
                // instance, while nested values are shared with the old one.
                val cloned = if (currentValue is JSONObject) {
                    JSONObject().apply {
                        currentValue.keys().forEach { key ->
                            put(key, currentValue.get(key))
                        }
                    }
                } else {
                    ViewExtensions.reportError(owner as RootView, IllegalArgumentException("Invalid variable value"))
                    return target
                }
                if (context == null) {
                    cloned.remove(value as String)
                } else {
                    cloned.put(value as String, context)
                }
                target.set(cloned)
                return target
            }

            2, 3, 5, 6, 7, 9, 10, 11, 12 -> onChanged(input)

            // Binds the input view through the holder's adapter, using the CustomBlock in context
            // and the RootView in value.
            4 -> {
                val view = input as View
                (owner as AdapterHolder).adapter
                    .bindView(view, context as CustomBlock, value as RootView)
            }

            // When input is true, the disabled set is empty; otherwise it lists every page index.
            // For example, three items give {0, 1, 2}, and zero items give an empty set because
            // 0..-1 is empty.
            8 -> {
                val disabled = input as Boolean
                val divTabsAdapter = (owner as TabsLayout).divTabsAdapter
                // Without a tabs adapter, nothing is changed.
                if (divTabsAdapter != null) {
                    val disabledScrollPages = if (disabled) {
                        mutableSetOf()
                    } else {
                        (0..(value as Tabs).items.lastIndex).toMutableSet()
                    }
                    divTabsAdapter.pager.setDisabledScrollPages(disabledScrollPages)
                }
            }

            // Filters cursor rows: owner is the predicate, and the id of each row it accepts is
            // added to the set in value.
            13 -> {
                val cursor: Cursor = (input as CursorSource).getCursor()
                // The count check and moveToFirst together skip an empty cursor, so the do-while
                // never reads a row that does not exist.
                if (cursor.count != 0 && cursor.moveToFirst()) {
                    do {
                        // A fresh RowReader wraps the cursor for each row and is marked closed
                        // after the predicate and the id read.
                        val rowView = RowReader(context as Storage, cursor)
                        if ((owner as (Any?) -> Any?).invoke(rowView) as Boolean) {
                            (value as MutableSet<Any?>).add(rowView.id)
                        }
                        rowView.closed = true
                    } while (cursor.moveToNext())
                }
            }

            else -> onError(input as Throwable?)
        }
        return Unit
    }

    /**
     * Places filter in owner, storage in context and ids in value with kind 13. A LinkedHashSet
     * keeps the matching ids in cursor order.
     */
    constructor(storage: Storage, filter: RowFilter, ids: LinkedHashSet<*>)
        : this(filter, storage, ids, 13)
}

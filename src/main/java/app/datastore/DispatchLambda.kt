/*
 * Runs one of many unrelated one-argument actions against the fixed `target`, chosen by the `kind`
 * given at construction. These include finishing a file store, notifying variable observers,
 * updating views and drawables, rebuilding an error badge or details panel, querying raw JSON rows
 * and filling serial descriptors. The helper methods switch on the same `kind`, so `invoke` calls
 * them with the branch already fixed. `kind` and `target` are the only state. A target or input of
 * the wrong type for the kind fails its cast.
 */
package app.datastore

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView


import com.yandex.mobile.ads.R

import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.ElementKind
import descriptors.EmptyBuilderAction
import descriptors.buildSerialDescriptor

import divcore.BindingInfo
import divcore.CompositeLogId
import divcore.DelayedTaskRunner
import divcore.ObserverSubscription

import drawables.ImageDrawable

import errors.DetailsAction
import errors.ErrorClickListener
import errors.ErrorDetailsView
import errors.ErrorModel
import errors.ErrorModelHolder
import errors.ErrorViewController

import items.TaggedItem

import layouts.EllipsizingTextView
import layouts.OverlayLayout

import logs.LogFilter

import media.MediaState
import media.ScalableImageView

import model.ImageScale

import observers.ObserverIterator

import observing.ObserverRegistry

import ranges.TagFilter
import ranges.TextRange

import serialization.AnnotatedCodec
import serialization.GeneratedDescriptor
import serialization.TextSerializer
import serialization.TripleCodec

import serializers.Codec
import serializers.PolymorphicCodec

import storage.DbAccess

import textops.TextOps

import util.ViewExtensions
import variables.Variable

import variables.VariableRegistry
import variables.VariableSource

import viewutils.ViewUtils

import widgets.BlockingTouchListener
import widgets.GridContainer
import widgets.InputView
import widgets.InterceptingLayout
import widgets.PathAwareView

// Shared one-argument handler; `kind` selects the behaviour applied to `target`.
class DispatchLambda(@JvmField val kind: Int, @JvmField val target: Any?) :
    kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Joins the element name and its descriptor's serial name at `index`. For example, a name "id"
     * and serial name "kotlin.Int" give "id: kotlin.Int". Kind 25 reads a DescriptorImpl, and
     * every other kind reads a GeneratedDescriptor. An index outside the element lists makes the
     * lookup throw.
     */
    fun describeElement(index: Int): String {
        when (kind) {
            25 -> {
                val descriptor = target as DescriptorImpl
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
            else -> {
                val descriptor = target as GeneratedDescriptor
                return descriptor.names[index] + ": " + descriptor.elementDescriptor(index).serialName()
            }
        }
    }

    /**
     * Kind 3 passes the name to each VariableSource listener in iteration order, and any other
     * kind uses the VariableRegistry listeners. Nothing is returned or collected.
     */
    fun notifyVariableChanged(variableName: String) {
        when (kind) {
            3 -> {
                for (listener in (target as VariableSource).nameChangeListeners) {
                    listener.invoke(variableName)
                }
            }
            else -> {
                for (listener in (target as VariableRegistry).nameChangeListeners) {
                    listener.invoke(variableName)
                }
            }
        }
    }

    /**
     * Kind 24 adds a "type" element and a "value" element, then copies the codec annotations. For
     * a base class named Shape, the value's serial name is
     * "kotlinx.serialization.Polymorphic<Shape>". Kind 26 sets only annotations. Any other kind
     * adds "first", "second" and "third" in that order, and that order gives their element indexes
     * 0, 1 and 2.
     */
    fun buildDescriptor(builder: DescriptorBuilder) {
        when (kind) {
            24 -> {
                DescriptorBuilder.addElement(builder, "type", TextSerializer.descriptor)
                val codec = target as PolymorphicCodec
                DescriptorBuilder.addElement(
                    builder,
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + (codec.baseClass as kotlin.jvm.internal.ClassReference).simpleName + ">",
                        ElementKind.instance,
                        arrayOf<Descriptor>(),
                        EmptyBuilderAction.instance
                    )
                )
                builder.annotations = codec.annotations
            }
            26 -> {
                builder.annotations = (target as AnnotatedCodec).annotations as List<Annotation>
            }
            else -> {
                val codec = target as TripleCodec
                DescriptorBuilder.addElement(builder, "first", codec.firstSerializer.getDescriptor())
                DescriptorBuilder.addElement(builder, "second", codec.secondSerializer.getDescriptor())
                DescriptorBuilder.addElement(builder, "third", codec.thirdSerializer.getDescriptor())
            }
        }
    }

    /**
     * Kind 10 toggles an InputView. Any kind other than 10 or 13 installs the blocking intercept
     * listener when the flag is true and removes it when false.
     */
    fun onFlagChanged(enabled: Boolean) {
        when (kind) {
            10 -> {
                // When disabling, focus is released first, and only if the view currently holds
                // it.
                if (!enabled) {
                    val view: View = target as InputView
                    if (view.isFocused) {
                        ViewUtils.releaseFocus(view)
                    }
                }
                (target as InputView).setInputEnabled(enabled)
            }
            13 -> {
                target as MediaState
            }
            else -> {
                (target as InterceptingLayout).setOnInterceptTouchEventListener(
                    if (enabled) BlockingTouchListener.instance else null
                )
            }
        }
    }

    /**
     * Side-effect kinds return Unit. Kinds 5, 7 and 19 return a Boolean. The remaining kinds
     * return the value their branch computes.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        // A non-null error moves the store into a FinalState that holds it. The path is removed
        // whether or not there was an error.
        0 -> {
            val error = input as Throwable?
            if (error != null) {
                (target as FileDataStore).stateFlow.setState(FinalState(error))
            }
            val store = target as FileDataStore
            // activeFiles belongs to the FileDataStore companion and is shared by all stores, so
            // every change goes through the same lock.
            synchronized(FileDataStore.activeFilesLock) {
                FileDataStore.activeFiles.remove(store.file().absolutePath)
            }
            Unit
        }
        // Appends the target to the given list without checking for duplicates.
        1 -> {
            val list = input as MutableList<Any?>
            list.add(target)
            Unit
        }
        // For each name bound to the changed variable, its cache entry is dropped and then that
        // name's observers run. A variable with no bound names does nothing.
        2 -> {
            val variable = input as Variable
            val registry = target as ObserverRegistry
            val names = registry.namesByVariable[variable.name()]
            // The loop walks a copy, so changes to the stored collection made while observers run
            // don't disturb it.
            val snapshot = names?.toList()
            if (snapshot != null) {
                for (name in snapshot) {
                    registry.cache.remove(name)
                    val observers = registry.observersByName[name]
                    if (observers != null) {
                        val iterator = ObserverIterator(observers)
                        while (iterator.hasNext()) {
                            (iterator.next() as () -> Any?).invoke()
                        }
                    }
                }
            }
            Unit
        }
        // Kinds 3 and 4 both route through notifyVariableChanged, which reads VariableSource
        // listeners for 3 and VariableRegistry listeners for 4.
        3 -> {
            notifyVariableChanged(input as String)
            Unit
        }
        4 -> {
            notifyVariableChanged(input as String)
            Unit
        }
        // Returns true only when the key's tag equals the filter's tag. `==` also treats two null
        // tags as equal.
        5 -> {
            val key = input as CompositeLogId
            val tag = (target as LogFilter).tag
            key.tag == tag
        }
        // Handler.removeCallbacksAndMessages drops pending callbacks and messages whose token is
        // this map.
        6 -> {
            val keys = input as Map<*, *>
            (target as DelayedTaskRunner).handler.removeCallbacksAndMessages(keys)
            Unit
        }
        // Returns true for views that aren't PathAwareView. A PathAwareView returns false and is
        // stored under its path when the path is non-null, and a later view with the same path
        // replaces the earlier one.
        7 -> {
            val view = input as View
            if (view !is PathAwareView) {
                true
            } else {
                val path = view.path
                if (path != null) {
                    (target as MutableMap<Any?, Any?>).put(path, view)
                }
                false
            }
        }
        // The cached copy is cleared and the drawable marked dirty before invalidateSelf requests
        // a redraw.
        8 -> {
            val bitmap = input as Bitmap
            val drawable = target as ImageDrawable
            drawable.bitmap = bitmap
            drawable.cache = null
            drawable.dirty = true
            drawable.invalidateSelf()
            Unit
        }
        // `value shr 31` is 0 or -1 exactly when the value fits in an Int. For example,
        // 3,000,000,000 shr 31 is 1, so it becomes Int.MAX_VALUE. -5 shr 31 is -1, so -5 is kept.
        9 -> {
            val value = (input as Number).toLong()
            val grid = target as GridContainer
            val high = value shr 31
            // Values outside the Int range are saturated.
            grid.setColumnCount(
                if (high != 0L && high != -1L) {
                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    value.toInt()
                }
            )
            Unit
        }
        // Kinds 10, 13 and 15 share onFlagChanged. Kind 15 reaches its intercept-listener branch.
        10 -> {
            onFlagChanged(input as Boolean)
            Unit
        }
        // Kind 11 sets the ellipsis text of an EllipsizingTextView.
        11 -> {
            val text = input as CharSequence
            when (kind) {
                11 -> (target as EllipsizingTextView).setEllipsis(text)
                else -> (target as TextView).setText(text, TextView.BufferType.NORMAL)
            }
            Unit
        }
        // Kind 12 reaches the inner else and sets plain text with BufferType.NORMAL.
        12 -> {
            val text = input as CharSequence
            when (kind) {
                11 -> (target as EllipsizingTextView).setEllipsis(text)
                else -> (target as TextView).setText(text, TextView.BufferType.NORMAL)
            }
            Unit
        }
        13 -> {
            onFlagChanged(input as Boolean)
            Unit
        }
        14 -> {
            val scale = input as ImageScale
            (target as ScalableImageView).setScale(scale)
            Unit
        }
        15 -> {
            onFlagChanged(input as Boolean)
            Unit
        }
        // Renders an ErrorModel into the controller's root. It shows either a full-size details
        // view when showDetails is set or a small counter badge otherwise.
        16 -> {
            val state = input as ErrorModel
            val controller = target as ErrorViewController
            val oldState = controller.lastState
            val isExpanded = state.showDetails
            val container = controller.root
            // On the first call, or when showDetails flips, both the badge overlay and the details
            // view are removed, so only the current mode's view is built below.
            if (oldState == null || oldState.showDetails != isExpanded) {
                val overlay = controller.counterOverlay
                if (overlay != null) {
                    container.removeView(overlay)
                }
                controller.counterOverlay = null
                val details = controller.detailsView
                if (details != null) {
                    container.removeView(details)
                }
                controller.detailsView = null
            }

            val warningCount = state.warningCount
            val errorCount = state.errorCount
            if (isExpanded) {
                // The details view is created only once per expanded period. It is reused while
                // the mode stays the same.
                if (controller.detailsView == null) {
                    val context = container.context
                    val detailsView = ErrorDetailsView(context, DetailsAction(controller, 0), DetailsAction(controller, 1))
                    container.addView(detailsView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    controller.detailsView = detailsView
                }
                val detailsView = controller.detailsView
                if (detailsView != null) {
                    var detailsText = state.warningDetails
                    val errorMessage = state.errorDetails
                    // With 2 errors and 1 warning the text is the error details, a blank line,
                    // then the warning details. With no warnings it is the error details alone,
                    // and with warnings only it stays the warning details.
                    if (errorCount > 0 && warningCount > 0) {
                        detailsText = errorMessage + "\n\n" + detailsText
                    } else if (warningCount <= 0) {
                        detailsText = errorMessage
                    }
                    detailsView.messageView.text = detailsText
                }
            } else {
                var background = R.drawable.error_counter_background
                // An empty counter text means no badge: the overlay is removed instead of created.
                if (state.counterText().length > 0) {
                    if (controller.counterOverlay == null) {
                        val context = container.context
                        val errorView = AppCompatTextView(context, null)
                        errorView.setBackgroundResource(R.drawable.error_counter_background)
                        errorView.textSize = 12f
                        errorView.setTextColor(Color.BLACK)
                        // The badge is a 24dp square with an 8dp margin on
                        // every side.
                        errorView.gravity = Gravity.CENTER
                        errorView.elevation = errorView.resources.getDimension(R.dimen.div_shadow_elevation)
                        errorView.setOnClickListener(ErrorClickListener(0, controller))
                        val displayMetrics = container.context.resources.displayMetrics
                        val size = ViewExtensions.dpToPx(24, displayMetrics)
                        val errorLayoutParams = ViewGroup.MarginLayoutParams(size, size)
                        val margin = ViewExtensions.dpToPx(8, displayMetrics)
                        errorLayoutParams.topMargin = margin
                        errorLayoutParams.leftMargin = margin
                        errorLayoutParams.rightMargin = margin
                        errorLayoutParams.bottomMargin = margin
                        val errorOverlay = OverlayLayout(container.context, null, 0)
                        errorOverlay.addView(errorView, errorLayoutParams)
                        // The overlay that holds the badge fills the root in both directions.
                        container.addView(errorOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        controller.counterOverlay = errorOverlay
                    }
                } else {
                    val overlay = controller.counterOverlay
                    if (overlay != null) {
                        container.removeView(overlay)
                    }
                    controller.counterOverlay = null
                }
                val overlay: ViewGroup? = controller.counterOverlay
                // The badge is the overlay's first child. With no overlay, nothing is updated.
                val contentError = overlay?.getChildAt(0)
                if (contentError is AppCompatTextView) {
                    contentError.text = state.counterText()
                    // Both counts positive selects the combined background. Warnings only select
                    // the warning background. For example, 1 error and 0 warnings keeps the
                    // default error background.
                    if (warningCount > 0 && errorCount > 0) {
                        background = R.drawable.warning_error_counter_background
                    } else if (warningCount > 0) {
                        background = R.drawable.warning_counter_background
                    }
                    contentError.setBackgroundResource(background)
                }
            }
            // Saved so the next call can detect a mode switch in the check above.
            controller.lastState = state
            Unit
        }
        // The previous subscription is closed first, so the observer follows only one error list
        // at a time.
        17 -> {
            val selectParams = input as BindingInfo
            val collector = (target as ErrorModelHolder).collector
            collector.subscription?.close()
            val data = selectParams.data
            val errorList = collector.provider.obtain(selectParams.tag, data)
            val observer = collector.observer
            // The observer is registered and the list refreshed before the observer receives the
            // current errors and warnings directly. The stored subscription is what the next call
            // closes.
            errorList.observers.add(observer)
            errorList.update()
            observer.invoke(errorList.errors, errorList.warnings)
            collector.subscription = ObserverSubscription(1, errorList, observer)
            Unit
        }
        18 -> {
            val view = input as RecyclerView
            // Gives the RecyclerView the target's shared recycled-view pool.
            view.setRecycledViewPool(target as RecyclerView.RecycledViewPool)
            Unit
        }
        // True when the filter does not accept the item's tag.
        19 -> {
            val descendant = input as TaggedItem
            (target as TagFilter).accepts(descendant.tag).not()
        }
        // Ids {a, b'c} produce IN ('a', 'b''c'). An empty set produces IN (''). The query runs
        // with no selection arguments and returns the cursor from rawQuery.
        20 -> {
            val access = input as DbAccess
            // Quotes inside ids are doubled so they stay inside the SQL string literals.
            val escapedIds = (target as Set<*>).map { it.toString().replace("'", "''") }
            val query = "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n "
                .plus(escapedIds.joinToString("', '", "('", "')"))
            access.db.rawQuery(query, arrayOf<String>())
        }
        // A collection that contains itself prints "(this Collection)" for that element instead of
        // recursing. A null element prints "null".
        21 -> {
            if (input === target) "(this Collection)" else input.toString()
        }
        22 -> {
            kotlin.jvm.internal.Intrinsics.checkNotNull(input)
            // The handled value is always null here.
            throw NullPointerException()
        }
        // Returns the part of the target text that the range selects, as computed by
        // TextOps.slice.
        23 -> {
            val range = input as TextRange
            TextOps.slice(target as CharSequence, range)
        }
        // Kinds 24, 26 and 28 fill a descriptor builder. Kind 28 takes the three-element branch.
        24 -> {
            buildDescriptor(input as DescriptorBuilder)
            Unit
        }
        // Kinds 25 and 27 describe an element. Kind 27 reads a GeneratedDescriptor.
        25 -> {
            describeElement((input as Number).toInt())
        }
        26 -> {
            buildDescriptor(input as DescriptorBuilder)
            Unit
        }
        27 -> {
            describeElement((input as Number).toInt())
        }
        28 -> {
            buildDescriptor(input as DescriptorBuilder)
            Unit
        }
        else -> {
            // Any other kind checks that the input is a List and returns the target cast to Codec.
            input as List<*>
            target as Codec
        }
    }
}

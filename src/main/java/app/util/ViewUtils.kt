package app.util

import action.Action
import action.Resolvable
import android.content.Context
import android.graphics.Path
import android.util.Log
import android.view.View
import binding.Bindable
import container.TemplateContainer
import core.Expression
import core.Storage
import dimension.DimensionUtils
import evaluation.ExpressionEvaluator
import fields.FieldType
import fields.Validator
import handler.ActionHandler
import handler.Measurable
import handler.Renderable
import http.CacheControl
import http.Headers
import httputil.HttpUtils
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import model.Element
import model.Event
import model.InternalLogger
import org.json.JSONObject
import parser.ElementParser
import expressions.ExpressionResolver
import scope.ExpressionContext
import state.StateUpdater
import style.Styled
import template.TemplateResolver
import validation.Validatable

/**
 * Each interface member below returns a constant or does nothing. The class is open, so a subclass
 * can replace these answers.
 */
open class ViewUtils :
    ExpressionEvaluator,
    Resolvable,
    TemplateResolver,
    Validatable,
    ActionHandler,
    Measurable,
    Renderable,
    Styled,
    Bindable {

    // The arguments are only checked for null.
    constructor(templateContainer: TemplateContainer, internalLogger: InternalLogger)

    constructor()

    /**
     * Passes this instance to ElementParser.parse together with the id and JSON, and returns its
     * result unchanged.
     */
    override fun parseElement(elementId: String?, elementJson: JSONObject?): Element =
        ElementParser.parse(this, elementId, elementJson)

    /**
     * Ignores every argument and always returns null. The converter and validator are never
     * invoked.
     */
    override fun evaluateExpression(
        expressionKey: String,
        rawExpression: String,
        resolver: ExpressionResolver?,
        converter: (suspend () -> Unit)?,
        validator: Validator,
        fieldType: FieldType,
        logger: InternalLogger
    ): Any? = null

    /**
     * Returns the shared Expression.EMPTY whatever text, list or context is given.
     */
    override fun parseExpression(
        rawExpression: String,
        list: List<*>?,
        context: ExpressionContext?
    ): Expression = Expression.EMPTY

    override fun onEvent(event: Event?) = Unit

    /**
     * No action is ever claimed by this handler.
     */
    override fun canHandle(action: Action?): Boolean = false

    /**
     * No state id resolves to an element here, so callers always get null.
     */
    override fun get(stateId: String?): Element? = null

    override fun setDisplayed(action: Action?, displayed: Boolean) = Unit

    /**
     * Checks Storage.instance first without locking. Only when it is null does it lock and check
     * again, so an instance created by a concurrent caller in between is reused rather than
     * replaced.
     */
    fun getInstance(context: Context): Storage {
        Storage.instance?.let { return it }
        return synchronized(this) {
            Storage.instance ?: Storage(context, Storage.config)
                .also { Storage.instance = it }
        }
    }

    fun setViewFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The fetched flag is set even when the lookup fails, so a missing method is never
        // searched for again. Every later call then returns at the elvis below without changing
        // the view.
        if (!setFrameMethodFetched) {
            try {
                val method = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setFrameMethod = method
                // setFrame is not public on View, so it can only be invoked from here once the
                // reflection access check is turned off.
                method.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            setFrameMethodFetched = true
        }
        val method = setFrameMethod ?: return
        try {
            // The four Int arguments are boxed for reflection and passed in left, top, right,
            // bottom order.
            method.invoke(view, left, top, right, bottom)
        } catch (_: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
            // An exception thrown inside setFrame arrives wrapped by reflection, so its cause is
            // rethrown in a RuntimeException. An IllegalAccessException above is dropped silently
            // and leaves the frame unchanged.
            throw RuntimeException(e.cause)
        }
    }

    // Replaces the visibility bits of View.mViewFlags through reflection.
    fun setViewVisibility(view: View, visibility: Int) {
        // Same one-time lookup as setViewFrame. After a failed lookup every call returns without
        // effect.
        if (!viewFlagsFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        val field = viewFlagsField ?: return
        try {
            val flags = field.getInt(view)
            // -13 is ~12, so bits 0x4 and 0x8 are cleared before visibility is ORed in. Example:
            // flags 28 with visibility 4 gives (28 and -13) = 16, then 16 or 4 = 20. Any bits of
            // visibility outside 0x0C are ORed in unmasked. No View method runs, so nothing is
            // invalidated by this call.
            field.setInt(view, (flags and -13) or visibility)
        } catch (_: IllegalAccessException) {
        }
    }

    companion object {
        @JvmField
        var setFrameMethod: Method? = null

        @JvmField
        var setFrameMethodFetched: Boolean = false

        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFetched: Boolean = false

        // Lets the updater collect the callbacks, then runs all of them; the first failure is
        // thrown at the end with the later ones attached as suppressed.
        suspend fun invokeAllSuspend(
            functions: List<suspend () -> Unit>,
            updater: StateUpdater
        ) {
            // Only callbacks added while updater.update runs its block are executed, and they run
            // after update has returned.
            val pending = mutableListOf<suspend () -> Unit>()
            updater.update {
                pending.addAll(functions)
            }
            var failure: Throwable? = null
            for (block in pending) {
                // Every block runs even after an earlier one fails. Because Throwable is caught, a
                // CancellationException does not stop the remaining blocks either.
                try {
                    block()
                } catch (t: Throwable) {
                    // Example: if blocks 1 and 3 throw A and C, block 2 still runs, and A is
                    // thrown at the end with C attached as suppressed.
                    if (failure == null) {
                        failure = t
                    } else {
                        failure.addSuppressed(t)
                    }
                }
            }
            failure?.let { throw it }
        }

        fun getTenDpPx(view: View): Float = DimensionUtils.dpToPx(10, view.resources.displayMetrics)

        // Reads the directives of the Cache-Control and Pragma headers.
        private fun parse(headers: Headers): CacheControl {
            // -1 in the numeric fields marks a directive that never appeared.
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false
            var canUseHeaderValue = true
            var headerValue: String? = null

            var index = 0
            val size = headers.size
            while (index < size) {
                val headerName = headers.name(index)
                val headerValueString = headers.value(index)
                index += 1

                if (headerName.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue != null) {
                        canUseHeaderValue = false
                    } else {
                        headerValue = headerValueString
                    }
                } else if (headerName.equals("Pragma", ignoreCase = true)) {
                    canUseHeaderValue = false
                } else {
                    continue
                }

                var pos = 0
                // Example: "max-age=60, no-cache". The token stops at '=' with "max-age" and the
                // parameter runs to ',' as "60". The next pass sees ',' at once, reads an empty
                // token that matches nothing and skips it. The last pass reads " no-cache",
                // trimmed to "no-cache".
                while (pos < headerValueString.length) {
                    val tokenStart = pos
                    var tokenEnd = pos
                    // A token ends at '=', ',' or ';'. Only '=' leads to a parameter.
                    while (tokenEnd < headerValueString.length &&
                        "=,;".indexOf(headerValueString[tokenEnd]) == -1
                    ) {
                        tokenEnd += 1
                    }

                    val token = headerValueString.substring(tokenStart, tokenEnd).trim()
                    var parameter: String?
                    if (tokenEnd == headerValueString.length || headerValueString[tokenEnd] == ',' ||
                        headerValueString[tokenEnd] == ';'
                    ) {
                        // Steps past the ',' or ';' that ended the token, or one past the end when
                        // the string ended there.
                        tokenEnd += 1
                        parameter = null
                    } else {
                        tokenEnd += 1
                        var parameterStart = tokenEnd
                        while (parameterStart < headerValueString.length &&
                            (headerValueString[parameterStart] == ' ' || headerValueString[parameterStart] == '\t')
                        ) {
                            parameterStart += 1
                        }

                        // A quoted parameter runs to the next '"', or to the end when none
                        // follows, and may contain ',' or ';'.
                        // Example: max-age="60" gives "60", and scanning resumes after the closing
                        // quote.
                        if (parameterStart < headerValueString.length && headerValueString[parameterStart] == '"') {
                            parameterStart += 1
                            tokenEnd = headerValueString.indexOf('"', parameterStart)
                            if (tokenEnd == -1) tokenEnd = headerValueString.length
                            parameter = headerValueString.substring(parameterStart, tokenEnd)
                            tokenEnd += 1
                        } else {
                            // An unquoted parameter runs to the next ',' or ';' but stops on it.
                            // The next pass then reads an empty token there and skips it.
                            tokenEnd = parameterStart
                            while (tokenEnd < headerValueString.length &&
                                ",;".indexOf(headerValueString[tokenEnd]) == -1
                            ) {
                                tokenEnd += 1
                            }
                            parameter = headerValueString.substring(parameterStart, tokenEnd).trim()
                        }
                    }

                    when {
                        "no-cache".equals(token, ignoreCase = true) -> {
                            noCache = true
                        }
                        "no-store".equals(token, ignoreCase = true) -> {
                            noStore = true
                        }
                        "max-age".equals(token, ignoreCase = true) -> {
                            maxAgeSeconds = HttpUtils.parseSeconds(-1, parameter)
                        }
                        "s-maxage".equals(token, ignoreCase = true) -> {
                            sMaxAgeSeconds = HttpUtils.parseSeconds(-1, parameter)
                        }
                        "private".equals(token, ignoreCase = true) -> {
                            isPrivate = true
                        }
                        "public".equals(token, ignoreCase = true) -> {
                            isPublic = true
                        }
                        "must-revalidate".equals(token, ignoreCase = true) -> {
                            mustRevalidate = true
                        }
                        "max-stale".equals(token, ignoreCase = true) -> {
                            maxStaleSeconds = HttpUtils.parseSeconds(Int.MAX_VALUE, parameter)
                        }
                        "min-fresh".equals(token, ignoreCase = true) -> {
                            minFreshSeconds = HttpUtils.parseSeconds(-1, parameter)
                        }
                        "only-if-cached".equals(token, ignoreCase = true) -> {
                            onlyIfCached = true
                        }
                        "no-transform".equals(token, ignoreCase = true) -> {
                            noTransform = true
                        }
                        "immutable".equals(token, ignoreCase = true) -> {
                            immutable = true
                        }
                    }

                    // Points past the separator or closing quote, or at the ',' or ';' that ended
                    // an unquoted parameter.
                    pos = tokenEnd
                }
            }

            return CacheControl(
                noCache,
                noStore,
                maxAgeSeconds,
                sMaxAgeSeconds,
                isPrivate,
                isPublic,
                mustRevalidate,
                maxStaleSeconds,
                minFreshSeconds,
                onlyIfCached,
                noTransform,
                immutable,
                if (canUseHeaderValue) headerValue else null
            )
        }

        fun parseCacheControl(headers: Headers): CacheControl = parse(headers)

        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so (5, 3, 2) throws IndexOutOfBoundsException,
            // while (2, 1, 5) throws IllegalArgumentException. An empty range such as (0, 0, 0)
            // passes.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Each call builds a new Path holding one straight segment from (x1, y1) to (x2, y2).
         */
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path = Path().apply {
            moveTo(x1, y1)
            lineTo(x2, y2)
        }
    }
}

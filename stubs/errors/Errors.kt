// Stands in for the library's error reporting: the error model, its view controller, details view and error lists.
package errors

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

data class ErrorModel(
    val errorCount: Int = 0,
    val warningCount: Int = 0,
    val errorDetails: String = "",
    val warningDetails: String = "",
    val showDetails: Boolean = false
) {
    // "errors/warnings" when both are there, else the one count there is; empty when none is.
    fun counterText(): String = when {
        errorCount > 0 && warningCount > 0 -> "$errorCount/$warningCount"
        errorCount > 0 -> "$errorCount"
        warningCount > 0 -> "$warningCount"
        else -> ""
    }
}

// Shows the error model in root; render shows a new model.
class ErrorViewController(val root: ViewGroup, val render: (ErrorModel) -> Unit) {
    var lastState: ErrorModel? = null
    var counterOverlay: ViewGroup? = null
    var detailsView: ErrorDetailsView? = null

    fun showDetails(show: Boolean) {
        lastState?.let { render(it.copy(showDetails = show)) }
    }
}

// kind 0 opens the details; any other kind closes them.
class ErrorClickListener(val kind: Int, val controller: ErrorViewController) : View.OnClickListener {
    override fun onClick(view: View?) = controller.showDetails(kind == 0)
}

// kind 0 closes the details; kind 1 dismisses the errors.
class DetailsAction(val controller: ErrorViewController, val kind: Int) : () -> Unit {
    override fun invoke() = when (kind) {
        0 -> controller.showDetails(false)
        else -> controller.render(ErrorModel())
    }
}

// The error details text, with buttons for its two actions.
class ErrorDetailsView(context: Context, close: () -> Unit, dismiss: () -> Unit) : LinearLayout(context) {
    val messageView = TextView(context)

    init {
        orientation = VERTICAL
        addView(messageView)
        addView(TextView(context).apply { text = "Close"; setOnClickListener { close() } })
        addView(TextView(context).apply { text = "Dismiss"; setOnClickListener { dismiss() } })
    }
}

// The errors and warnings reported for one binding; update takes the reported ones in.
class ErrorList {
    val reportedErrors = mutableListOf<Throwable>()
    val reportedWarnings = mutableListOf<Throwable>()
    val observers = mutableSetOf<Any?>()
    var errors: List<Throwable> = emptyList()
        private set
    var warnings: List<Throwable> = emptyList()
        private set

    fun update() {
        errors = reportedErrors.toList()
        warnings = reportedWarnings.toList()
    }
}

// One error list for each tag and data.
class ErrorListProvider {
    private val lists = mutableMapOf<Pair<Any?, Any?>, ErrorList>()

    fun obtain(tag: Any?, data: Any?): ErrorList = lists.getOrPut(tag to data) { ErrorList() }
}

class ErrorCollector(val provider: ErrorListProvider, val observer: (List<Throwable>, List<Throwable>) -> Unit) {
    var subscription: divcore.ObserverSubscription? = null
}

class ErrorModelHolder(val collector: ErrorCollector)

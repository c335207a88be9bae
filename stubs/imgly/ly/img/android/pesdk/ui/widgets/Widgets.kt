/* Stands in for widgets of the img.ly editor SDK (ly.img.android.pesdk.ui.widgets). */
package ly.img.android.pesdk.ui.widgets

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** A dialog asking to confirm; the answer goes to the result callback. */
class ConfirmationDialog(private val context: Context) {
    private var onResult: (Boolean) -> Unit = {}

    fun onResult(block: (Boolean) -> Unit) = apply { onResult = block }

    @JvmOverloads
    fun show(
        anchor: View,
        title: String? = null,
        message: String? = null,
        accept: String? = null,
        cancel: String? = null
    ): ConfirmationDialog = apply {
        // anchor is ignored here. A system AlertDialog opens instead of the img.ly SDK's dialog
        // inside the anchor's layout.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(accept ?: context.getString(android.R.string.ok)) { _, _ -> onResult(true) }
            .setNegativeButton(cancel ?: context.getString(android.R.string.cancel)) { _, _ -> onResult(false) }
            .show()
    }

    companion object {
        /** Gives back to an open dialog; the dialogs here close themselves, so none takes it. */
        @JvmStatic
        fun handleBackPress(root: View): Boolean = false
    }
}

/** A notice with one button; its dismissal goes to the result callback. */
class InfoAlert(private val context: Context) {
    private var onResult: (Boolean) -> Unit = {}

    fun onResult(block: (Boolean) -> Unit) = apply { onResult = block }

    fun show(title: String, message: String, anchor: View): InfoAlert = apply {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult(true) }
            .show()
    }
}

/** The horizontal list of a tool panel. */
class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)

/** The container the tool panels are shown in. */
class ToolContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** The slider of the trim tool. */
class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun reset() = invalidate()
}

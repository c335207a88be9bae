package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.dialog.bottom_notification.BPSnackBarView
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Bottom bar whose inflated content also serves as the library's content view callback, which is
 * why `content` is passed twice.
 */
class SnackBar(
    parent: ViewGroup,
    content: BPSnackBarView,
    private val data: SnackBarData
) : BaseTransientBottomBar<SnackBar>(parent, content, content) {


    init {
        // A transparent background and zero padding leave only the inflated layout's own styling
        // visible, not the default bar frame.
        getView().setBackgroundColor(
            ContextCompat.getColor(
                getView().context,
                android.R.color.transparent
            )
        )

        getView().setPadding(0, 0, 0, 0)
        val duration = data.duration
        // A null duration falls back to 5000 ms. Any other value goes to the library unchanged, so
        // its LENGTH_* constants work too.
        if (duration == null) {
            setDuration(5000)
        } else {
            setDuration(duration)
        }

    }

    companion object {
        /**
         * Creates a new instance of SnackBar with the specified view and data.
         *
         * @param view The view used to find the appropriate parent container.
         * @param data The data model containing information to be displayed in the SnackBar.
         * @return A new instance of SnackBar with the given view and data.
         * @throws IllegalArgumentException If no suitable parent container is found for the view.
         */
        fun make(view: View, data: SnackBarData): SnackBar {
            val parentViewGroup = findSuitableParent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

            val inflater = LayoutInflater.from(view.context)

            // attachToRoot is false: the parent only supplies layout params, and the bar adds the
            // view itself when shown.
            val content = inflater.inflate(
                R.layout.view_top_snack_bar,
                parentViewGroup,
                false
            ) as BPSnackBarView

            val snackbar = SnackBar(parentViewGroup, content, data)

            // Bound after the bar exists so the dismiss lambda can capture it.
            content.bind(data) { dismissSnackBar(snackbar) }

            return snackbar
        }

        /**
         * Finds a suitable parent ViewGroup for the given view.
         *
         * @param view The view to find the parent for.
         * @return The parent ViewGroup, or null if none was found.
         */
        private fun findSuitableParent(view: View?): ViewGroup? {
            return ViewUtils.findContainer(view)
        }

        /**
         * Dismisses the given snack bar.
         *
         * @param snackbar The snack bar to be dismissed.
         */
        private fun dismissSnackBar(snackbar: SnackBar) {
          snackbar.dismiss()
        }
    }
}

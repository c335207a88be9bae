/*
 * Shows a bare spinner that back and outside touches cannot close.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A spinner over the screen while work runs. The user cannot cancel it: the screen that shows it
 * dismisses it when the work ends.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * requestWindowFeature must come before setContentView, or the platform throws. The
     * transparent background leaves only the spinner visible.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}

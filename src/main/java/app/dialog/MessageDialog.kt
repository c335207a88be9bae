package app.dialog

import co.lanvevio.lanvevio.R
import base.BaseDialog
import logging.Logger2
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gating.postDelayedOnMain

/**
 * Dialog that shows a message and dismisses itself after a delay.
 */
open class MessageDialog(
    private var msg: String, private var durationMillis: Long? = null
) : BaseDialog() {

    override fun getTheme(): Int = R.style.BPDialogStyle

    /**
     * Called when the dialog is being created.
     * This method is responsible for creating the dialog.
     *
     * @param savedInstanceState If non-null, the dialog is being re-created from a previously saved state.
     *
     * @return The Dialog created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set the dialog to not cancel when touched outside of its bounds
        return super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(false) }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is called when the fragment is about to be rendered and you
     * should return, or programmatically create, the root view of the fragment's UI.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment
     *                           should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return The view for the fragment's UI, or null if the fragment does not provide a UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_hud_text, container, false)
    }

    /**
     * Called immediately after the view for the fragment's view hierarchy has been created.
     * At this point, the view is created, but has not reached the point of having its layout.
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A restored instance is dismissed rather than shown again, because the message and
        // duration are held only in fields, not in the saved bundle.
        if (null != savedInstanceState) {
            Logger2.log("savedInstanceState not null - dismissing")
            // The allowing-state-loss variant avoids an IllegalStateException if state was already
            // saved.
            this@MessageDialog.dismissAllowingStateLoss()
            return
        }
        view.findViewById<TextView>(R.id.message).text = msg
        val dialog = this@MessageDialog
        // This may run after the user closed the dialog or after state was saved. The visibility
        // check skips a second dismiss, and state loss is allowed for the late case.
        val dismiss = Runnable {
            if (dialog.isVisible) dialog.dismissAllowingStateLoss()
        }
        // With no duration given, the dialog closes after DELAY, which is 3000 ms.
        dismiss.postDelayedOnMain(durationMillis ?: DELAY)
    }

    companion object {
        private const val DELAY = 3000L

    }
}

/*
 * Inflates the reset-password layout and looks up each view once, so the screen reads fields
 * instead of calling findViewById. Every lookup runs in the constructor, and each field has a
 * non-null type, so a view missing from the layout fails as soon as the binding is made. Header
 * and Footer receive the same root and search the whole layout, not a sub-tree.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login.reset_password

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R

/** The views of the reset-password screen (layout activity_reset_password). */
class FormBinding private constructor(val root: View) {
    val header = Header(root)
    val footer = Footer(root)
    /** The form: both password fields with their warnings. */
    val group: View = root.findViewById(R.id.layout_reset_password)
    val tvMessage: TextView = root.findViewById(R.id.tv_reset_pass_expired)
    val etNewPassword: EditText = root.findViewById(R.id.et_new_password)
    val etPasswordConfirmation: EditText = root.findViewById(R.id.et_confirm_password)
    val tvNewPasswordWarning: TextView = root.findViewById(R.id.tv_new_password_warning)
    val tvPasswordConfirmationWarning: TextView = root.findViewById(R.id.tv_confirm_password_warning)
    val tvSubmit: TextView = root.findViewById(R.id.tv_reset)

    class Header(root: View) {
        /** The progress overlay shown while a request runs. */
        val frame: View = root.findViewById(R.id.fl_pb_background)
        val image: ImageView = root.findViewById(R.id.iv_reset_logo)
    }

    class Footer(root: View) {
        val labelText: TextView = root.findViewById(R.id.tv_reset_footer)
        val image: ImageView = root.findViewById(R.id.iv_reset_footer)
        val topPod: View = root.findViewById(R.id.reset_footer_pod)
    }

    companion object {
        /**
         * No parent is passed, so the caller must attach root itself (for example with
         * setContentView), and the root's own layout_ attributes are not read during inflation.
         */
        fun inflate(inflater: LayoutInflater) =
            FormBinding(inflater.inflate(R.layout.activity_reset_password, null, false))
    }
}

package info

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lanvevio.lanvevio.R

/** A dialog that explains a part of the activity screen. */
class InfoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val info = requireArguments().getSerializable(ARG_INFO) as ActivityInfo
        return AlertDialog.Builder(requireContext())
            .setTitle(info.title ?: getString(R.string.activity_settings_info_title))
            .setMessage(info.message ?: getString(R.string.activity_settings_info_message))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        const val TAG = "InfoDialog"
        private const val ARG_INFO = "activity_info"

        fun newInstance(info: ActivityInfo): InfoDialog = InfoDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_INFO, info) }
        }
    }
}

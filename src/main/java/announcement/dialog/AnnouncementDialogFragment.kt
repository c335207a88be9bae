/*
 * Shows a Notice in a Compose dialog and reports the user's choices to a host. newInstance stores
 * the Notice in the arguments under "resource", and onAttach takes the context or, failing that,
 * the parent fragment as the listener. onCreate reads the Notice back, passes it to the view model
 * and binds three view-model actions to the listener callbacks, which the AnnouncementDialog built
 * in onCreateView draws on.
 */
package announcement.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.activity.Notice
import base.BaseDialogFragment

class AnnouncementDialogFragment : BaseDialogFragment() {

    interface Listener {
        fun onPrimaryClicked(resource: Notice)
        fun onSecondaryClicked(resource: Notice)
        fun onDismissed(resource: Notice)
    }

    /**
     * Stays null when neither host implements Listener, and every callback is then skipped.
     */
    private var listener: Listener? = null

    private val viewModel: AnnouncementViewModel by viewModels()

    companion object Factory {
        fun newInstance(resource: Notice): AnnouncementDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("resource", resource)
            val fragment = AnnouncementDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked first, so it wins when both the context and the parent fragment
        // implement Listener.
        if (context is Listener) {
            listener = context
        } else if (parentFragment is Listener) {
            listener = parentFragment as Listener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument or one that is not a Notice gives null and leads to the dismiss
        // branch.
        val resource = (arguments?.getSerializable("resource") as? Notice)

        if (resource != null) {
            viewModel.publishResult(resource)
            // These lambdas read listener when they run, so a click after onDetach reaches no
            // host.
            viewModel.mainButtonAction = { listener?.onPrimaryClicked(resource) }
            viewModel.backPressAction = { listener?.onSecondaryClicked(resource) }
            viewModel.closeAction = { listener?.onDismissed(resource) }
        } else {
            // With no Notice there is nothing to show; this dismissal does not throw if the state
            // is already saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                AnnouncementDialog(
                    viewModel = viewModel,
                    lifecycleOwner = viewLifecycleOwner
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}

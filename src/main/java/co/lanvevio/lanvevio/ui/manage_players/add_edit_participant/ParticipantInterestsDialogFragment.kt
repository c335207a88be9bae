/*
 * Shows a bottom sheet listing the interests held by the activity-scoped
 * AddEditParticipantViewModel and reports the one tapped. The list goes from viewModel.interests
 * into the controller, whose rebuilt models feed the adapter attached in onViewCreated. A tap goes
 * through the controller's inner listener to the outer listener and then closes the sheet, and the
 * onDismiss override passes any dismissal on to the outer listener's onDismiss.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.binding.RecyclerLayoutBinding

class ParticipantInterestsDialogFragment : HiltBottomSheetFragment() {

    companion object {
        private val TAG = ParticipantInterestsDialogFragment::class.java.simpleName
        val Tag: String get() = TAG

        fun newInstance(): ParticipantInterestsDialogFragment {
            return ParticipantInterestsDialogFragment()
        }
    }

    private val viewModel: AddEditParticipantViewModel by activityViewModels()
    private var binding: RecyclerLayoutBinding? = null
    /**
     * Inner listener: forwards a tapped interest outward, then dismisses. Its own onDismiss does
     * nothing, because dismissal is reported by the fragment's onDismiss override instead.
     */
    private val controller = PlayerInterestsController(object: PlayerInterestSelectionListener {
        override fun onDismiss() {
        }

        override fun onParticipantSelected(playerInterest: InterestItem) {
            listener?.onParticipantSelected(playerInterest)
            dismiss()
        }
    })
    var listener: PlayerInterestSelectionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerLayoutBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = controller.adapter
        }
        // Setting this makes the controller rebuild its models from the view model's interests.
        controller.playerInterests = viewModel.interests
    }
}

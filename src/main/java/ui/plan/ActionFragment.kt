/*
 * Inflates a badge layout through view binding and reports taps on its label to the hosting
 * context, but only when that context implements ActionListener.
 */
package ui.plan

import co.lanvevio.lanvevio.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.BadgeItemBinding

class ActionFragment : Fragment(R.layout.fragment_plan_detail) {

    companion object ActionFactory {
        fun create(): ActionFragment = ActionFragment()
    }

    interface ActionListener {
        fun onAction()
    }

    /**
     * Stays null when the host lacks ActionListener, so label taps then do nothing.
     */
    private var listener: ActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set listener with proper casting
        if (context is ActionListener) {
            listener = context
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no view
     * references once its view is destroyed.
     */
    private var binding: BadgeItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = BadgeItemBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        // Free up resources
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click listener is wired here because onCreateView, which fills binding, runs first.
        binding?.labelText?.setOnClickListener {
            onActionClicked(it)
        }
    }

    private fun onActionClicked(view: View) {
        listener?.onAction()
    }
}

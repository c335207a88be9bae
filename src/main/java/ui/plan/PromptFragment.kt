/*
 * Row fragment whose first text acts as a close control: tapping it calls onDismiss on the host
 * when the host implements DismissListener, and the status bar is set to light on view creation.
 */
package ui.plan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.gating.AppUtils
import app.ui.binding.ThreeTextRowBinding

class PlanFragment : Fragment() {

    companion object PlanFactory {
        fun create(): PlanFragment = PlanFragment()
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Null when the host lacks DismissListener, so taps do nothing.
     */
    private var listener: DismissListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set listener with proper casting
        if (context is DismissListener) {
            listener = context
        }
    }

    /**
     * Set in onCreateView and nulled in onDestroyView so no view is retained past the view
     * lifecycle.
     */
    private var binding: ThreeTextRowBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Skipped when the fragment has no activity.
        activity?.let { AppUtils.setLightStatusBarForActivity(it) }
        // Inflate the layout for this fragment
        binding = ThreeTextRowBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Free up resources
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.firstText?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        listener?.onDismiss()
    }
}

/*
 * Shows a plan name taken from the fragment arguments on a card, logs an analytics event when the
 * view is created, and forwards taps on the title to onConfirm and on the close button to onCancel
 * of a PlanListener host.
 */
package ui.plan

import co.lanvevio.lanvevio.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.ui.binding.CardBinding

/**
 * newInstance writes and onViewCreated reads the plan name under this key, so both must use the
 * same constant.
 */
private const val ARG_PLAN_FULL_NAME_KEY = "plan_full_name_key"

class PlanDetailFragment : Fragment() {

    companion object PlanDetailFactory {
        /**
         * A null planFullName is stored as-is; onViewCreated then leaves labelValue untouched.
         */
        fun newInstance(planFullName: String?): PlanDetailFragment = PlanDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PLAN_FULL_NAME_KEY, planFullName)
            }
        }
    }

    interface PlanListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Null when the host lacks PlanListener, so both buttons then do nothing.
     */
    private var listener: PlanListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set listener with proper casting
        if (context is PlanListener) {
            listener = context
        }
    }

    private var binding: CardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No status bar change happens when the fragment has no activity.
        activity?.let { AppUtils.setLightStatusBarForActivity(it) }
        // Inflate the layout for this fragment
        binding = CardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Free up resources
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires each time the view is created, so a recreated view logs the event again.
        AppAnalytics.logMembershipExpireNoticePopup()

        arguments?.getString(ARG_PLAN_FULL_NAME_KEY)?.also { planFullName ->
            binding?.labelValue?.text = getString(R.string.text_please_prepare_buy, planFullName)
        }

        binding?.labelTitle?.setOnClickListener {
            onPrimaryClicked(it)
        }

        binding?.closeButton?.setOnClickListener {
            onSecondaryClicked(it)
        }
    }

    private fun onPrimaryClicked(view: View) {
        listener?.onConfirm()
    }

    private fun onSecondaryClicked(view: View) {
        listener?.onCancel()
    }
}

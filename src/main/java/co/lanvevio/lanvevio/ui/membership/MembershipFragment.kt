/*
 * Shows a membership cancellation screen that lists plan features and routes button taps to the
 * host. In onCreate, the MembershipModel stored in the arguments is passed to the view model. Once
 * the view exists, each selectedPlan emission is rendered through a
 * MembershipBlockedAbilitiesController into the recycler. Taps on the buttons are forwarded to the
 * host's MembershipActions, and some also log analytics. The binding exists only between
 * onCreateView and onDestroyView, so every view access goes through a safe call.
 */
package co.lanvevio.lanvevio.ui.membership

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import co.lanvevio.lanvevio.R
import databinding.FragmentMembershipBinding
import membership.PlanGroup
import app.navigation.ViewUtils

class MembershipFragment : InjectableFragment() {

    private val viewModel: MembershipViewModel by viewModels()

    private var binding: FragmentMembershipBinding? = null

    lateinit var controller : MembershipBlockedAbilitiesController

    companion object {

        fun newInstance(model: MembershipModel): MembershipFragment = MembershipFragment()
            .apply {
                // This key must match the one read back in onCreate.
                arguments = Bundle().apply { putParcelable("extra_membership_plan_model", model) }
            }
    }


    private fun bindState(state: PlanGroup?) {
        // A null plan is ignored, so the list that was already shown stays on screen.
        state ?: return
        // A new controller is built for each emitted plan, and the flag is true only when the
        // screen was entered from CANCEL.
        controller = MembershipBlockedAbilitiesController(viewModel.model.from == MembershipEntryPoint.CANCEL)

        binding?.recycler?.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = controller.adapter
        }


        controller.setData(state.plan.features)
        controller.requestModelBuild()
    }

    private var listener: MembershipActions? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host doesn't implement MembershipActions, the listener stays null and the clicks
        // only log analytics, if they log anything.
        if (context is MembershipActions) {
            listener = context
        }
    }

    private fun setupActionViews() {
        binding?.closeText?.run {
            setText(R.string.cancel)
            ViewUtils.setVisible(this)
            setOnClickListener { onCloseClicked(it) }
        }
        binding?.subtitle?.run {
            text = getString(R.string.reason_des)
            ViewUtils.setVisible(this)
        }
        binding?.continueButton?.run {
            ViewUtils.setVisible(this)
            setOnClickListener { onContinueClicked(it) }
        }
    }

    private fun onContinueClicked(view: View) {
        listener?.dismiss()
        AppAnalytics.logMembershipCancelPlanClickedOnCancel()
    }

    private fun onCloseClicked(view: View) {
        listener?.onFragmentBack(this)
    }

    private fun setupDismissClick() {
        binding?.contactButton?.run {
            setOnClickListener { onContactClicked(it) }
        }
    }

    private fun onContactClicked(view: View) {
        listener?.onFragmentBack(this)
        AppAnalytics.logContactUsClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, initialize is never called.
        arguments?.let {
            (it.getParcelable<MembershipModel>("extra_membership_plan_model"))?.let(viewModel::initialize)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a container, and the binding is stored before root is
        // returned.
        FragmentMembershipBinding.inflate(inflater).also { binding = it }.run {
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops it from holding views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.selectedPlan.observe(viewLifecycleOwner, ::bindState)
    }

    private fun setupViews() {
        setupDismissClick()
        setupActionViews()
    }

}

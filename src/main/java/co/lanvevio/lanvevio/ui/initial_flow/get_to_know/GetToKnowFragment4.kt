/*
 * Hosts the onboarding "get to know" screens as child fragments in R.id.fragmentContainer and
 * switches between them when GetToKnowViewModel emits GetToKnowEvent values on navigationLiveData.
 * Child screens reach the view model through the ProgressHolder returned by progressHolder() and
 * through the redeem-code callbacks. Two activity-result launchers chain the membership plan
 * screen into the pro welcome dialog and then into the app. Back presses pop the child back stack
 * first. GO_TO_APP is handed to the host activity's SplashFlowListener.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import co.lanvevio.lanvevio.ui.membership.MembershipEntryPoint
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import app.ui.binding.FragmentHostBinding
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import java.util.Date
import logging.Logger2
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import app.navigation.addFragment
import app.navigation.addFragmentWithAnimations
import app.navigation.openMembershipDialog
import app.navigation.openMembershipPlan
import app.navigation.popBackStack
import app.navigation.replaceFragment
import app.onboarding.GetToKnowEvent
import app.onboarding.GetToKnowViewModel
import app.membership.redeem.RedeemCodeListener
import app.membership.redeem.RedeemCodeFragment
import signup.IUserBasicDetailsParent
import signup.ProgressHolder
import signup.SignUpFragment
import signup.SignUpFragment.SignUpModel
import signup.UserBasicDetailsFragment
import splash.SplashAction
import splash.SplashFlowListener
import back.BackPressHandler
import app.gating.AppUtils

class GetToKnowFragment4 : BaseGetToKnowSelectionFragment(),
    BackPressHandler,
    IUserBasicDetailsParent,
    RedeemCodeListener {

    private val viewModel: GetToKnowViewModel by viewModels()
    /**
     * Assigned in onCreateView; its root is the view this fragment returns, which holds the child
     * container.
     */
    private var binding: FragmentHostBinding? = null
    /**
     * Set only when the attaching context implements SplashFlowListener and cleared in onDetach;
     * while it is null, GO_TO_APP has no effect.
     */
    private var listener: SplashFlowListener? = null

    // 3951 is the result code the pro welcome dialog returns to continue into the app
    private val proWelcomeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result code from the pro welcome dialog is ignored, so the flow stays where it
        // is.
        if (it.resultCode == 3951) {
            viewModel.navigateTo(GetToKnowEvent.GO_TO_APP)
        }
    }

    // 2581 is the result code the membership plan screen returns after a purchase
    private val goToAppLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Both checks must pass: a 2581 result while viewModel.isMember is false shows nothing.
        if (viewModel.isMember && it.resultCode == 2581) {
            showProWelcome()
        }
    }

    /**
     * Tells the view model about a back step, then opens the pro welcome dialog through
     * proWelcomeLauncher so its 3951 result can lead to GO_TO_APP.
     */
    private fun showProWelcome() {
        viewModel.onBackClicked()
        context?.openMembershipDialog(MembershipDialogsHostActivity.DialogType.PRO_WELCOME, launcher = proWelcomeLauncher)
    }

    /**
     * Closing the redeem-code screen is handled the same way as a back click.
     */
    override fun onClose() {
        viewModel.onBackClicked()
    }

    override fun onRedeemSuccess() {
        showProWelcome()
    }

    /**
     * Opens the plan screen with the REGISTRATIONS entry point and slide animations, and sends its
     * result to goToAppLauncher.
     */
    override fun onMoreInfo() {
        context?.openMembershipPlan(MembershipModel(MembershipEntryPoint.REGISTRATIONS),
            EnterAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left),
            ExitAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right), goToAppLauncher)
    }

    companion object {
        /**
         * The flag is stored under "is_from_sign_up", which onCreate reads back.
         */
        fun newInstance(isFromSignUp: Boolean) = GetToKnowFragment4().apply {
            val args = Bundle()
            args.putBoolean("is_from_sign_up", isFromSignUp)
            arguments = args
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SplashFlowListener) {
            listener = context
        }
    }

    /**
     * Builds a new holder on each call, and each getter reads the view model at that moment, so
     * children see the latest values.
     */
    override fun progressHolder(): ProgressHolder = object : ProgressHolder {
        override fun getFirstName(): String? {
            return viewModel.firstName
        }

        override fun getLastName(): String? {
            return viewModel.lastName
        }

        override fun saveProfile(
            firstName: String,
            lastName: String,
            nickname: String?,
            birthday: Date,
            email: String,
            promotionalContentAgreed: Boolean?,
            businessName: String?
        ) {
            viewModel.updateProfile(firstName, lastName, nickname, birthday, email, promotionalContentAgreed, businessName)
        }

        override fun getBirthday(): java.util.Date? {
            val profile = viewModel.user.value
            // A birthday is returned only when a user is loaded and isBirthdayValid() is true;
            // otherwise the result is null.
            return if (profile == null) null else if (profile.isBirthdayValid()) profile.birthday else null
        }

        override fun onConfirmRequested() {
            showConfirmDialog()
        }

        // Left empty, so back presses are handled only by this fragment's own onBackPressed.
        override fun onBackPressed() {
        }

        override fun getBusinessName(): String? {
            Logger2.log("getBusinessName: ${viewModel.businessName}")
            return viewModel.businessName
        }

        override fun getEmail(): String? {
            return viewModel.email
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no stored flag, false is passed.
        viewModel.setNeedsPromotionSync(arguments?.getBoolean("is_from_sign_up") ?: false)
        // Starting the observation here makes viewModel.user available to getBirthday before any
        // child asks for it.
        viewModel.startObservingUser()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHostBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner means fragment transactions run only while the view
        // and its container exist.
        viewModel.navigationLiveData.observe(viewLifecycleOwner, this::navigate)
        activity?.let {
            AppUtils.setLightStatusBarForActivity(it)
        }
    }

    /**
     * Each event adds, replaces or pops a child in fragmentContainer; null and unlisted events
     * fall through to else and do nothing.
     */
    private fun navigate(event: GetToKnowEvent?) {
        when(event) {
            GetToKnowEvent.GO_TO_USER_BASIC_DETAILS -> {
                // The basic details step uses SignUpFragment for the LANVEVIO flavor and
                // UserBasicDetailsFragment for BLAZEWALL.
                when (App.getFlavor()) {
                    App.AppFlavor.LANVEVIO -> addFragment(
                        R.id.fragmentContainer,
                        SignUpFragment.newInstance(SignUpModel(SignUpModel.Step.GET_TO_KNOW)))
                    App.AppFlavor.BLAZEWALL -> addFragment(
                        R.id.fragmentContainer,
                        UserBasicDetailsFragment.newInstance(SignUpModel(SignUpModel.Step.GET_TO_KNOW)))
                }
            }
            GetToKnowEvent.ON_BACK_CLICKED -> popBackStack()
            GetToKnowEvent.GO_TO_GET_TO_KNOW -> {
                // An empty child container means this is the first screen. It is added without
                // animations and with newInstance(true). Any later entry gets newInstance(false) and
                // animations.
                if (childFragmentManager.fragments.isEmpty()) {
                    addFragment(R.id.fragmentContainer,
                        AutoAdvanceWatcher.newInstance(true))
                } else {
                    addFragmentWithAnimations(R.id.fragmentContainer,
                        AutoAdvanceWatcher.newInstance(false))
                }
            }
            GetToKnowEvent.GO_TO_THANK_YOU -> addFragment(R.id.fragmentContainer, GetToKnowFragment6.newInstance())
            // If the container is empty, the basic details screen is added first; in both cases
            // GetToKnowFragment is then put in through replaceFragment.
            GetToKnowEvent.GO_TO_ADMIN_PIN -> {
                if (childFragmentManager.fragments.isEmpty()) {
                    addFragment(
                        R.id.fragmentContainer,
                        UserBasicDetailsFragment.newInstance(SignUpModel(SignUpModel.Step.GET_TO_KNOW)))
                }
                replaceFragment(R.id.fragmentContainer, GetToKnowFragment.newInstance())
            }
            GetToKnowEvent.GO_TO_SELECT_PICTURE -> addFragmentWithAnimations(R.id.fragmentContainer, GetToKnowFragment2.create())
            GetToKnowEvent.GO_TO_SELECT_MAIN_INTERESTS -> addFragmentWithAnimations(R.id.fragmentContainer, GetToKnowFragment3.create())
            GetToKnowEvent.GO_TO_SELECT_OTHER_INTERESTS -> addFragmentWithAnimations(R.id.fragmentContainer, GetToKnowFragment5.create())
            // Leaves onboarding by asking the host activity to go to the app.
            GetToKnowEvent.GO_TO_APP -> listener?.handleEvent(SplashAction.APP)
            GetToKnowEvent.GO_TO_REDEEM_CODE -> addFragmentWithAnimations(R.id.fragmentContainer,
                RedeemCodeFragment.newInstance(RedeemCodeFragment.SourceType.SIGN_UP))
            GetToKnowEvent.GO_TO_SELECT_MAIN_BUSINESS_PROFESSION -> addFragmentWithAnimations(R.id.fragmentContainer,
                GetToKnowMainBusinessProfessionFragment.newInstance())
            else -> Unit
        }
    }
    /**
     * Shows a cancelable dialog titled with the app name; only confirming calls
     * viewModel.initWithContext, and cancelling does nothing.
     */
    private fun showConfirmDialog() {
        val title = resources.getString(R.string.app_name)
        val body = resources.getString(R.string.get_to_know_confirm_body)
        val action = resources.getString(R.string.ok)
        val config = DialogConfig(
            title,
            body,
            action
        )
        config.isCancelable = true
        val dialog = AlertDialogFragment.newInstance(config)
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {
        viewModel.initWithContext(context)
            }

            override fun onCancel() {
            }
        })
        dialog.show(childFragmentManager, null)
    }

    /**
     * Gives the child back stack priority: with one or more entries it pops one and returns true,
     * and with none it returns false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else false
    }
}

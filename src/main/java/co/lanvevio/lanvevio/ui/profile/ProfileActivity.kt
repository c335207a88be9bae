/*
 * Hosts the profile area in one fragment container: ProfileFragment is the root, and each
 * navigation callback from the fragments replaces the container with the requested screen. Account
 * deletion runs in steps: openConfirmDialog shows ReauthFragment, openDeleteAccountConfirmation
 * swaps it for the reason screen, and onReasonSubmitted sends the request. While that request
 * runs, login-state observation is paused. It resumes only if deletion fails. Each onResume
 * consumes any pending deep link held in the view model. The membership plans screen is launched
 * through a result launcher, and an expired-membership result opens a dialog.
 */
package co.lanvevio.lanvevio.ui.profile

import app.userflow.AccountViewModel
import app.userflow.LoginFragmentListener
import android.view.View
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.activity.DeepLink
import app.activity.DeepLinkAction
import app.activity.LoginState
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.navigation.*
import app.ui.binding.CoordinatorFragmentBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import app.auth.login.ForgotPasswordFragment
import app.reauth.ReasonListener
import app.reauth.ReauthFragment
import app.reauth.UserReasonFragment
import co.lanvevio.lanvevio.ui.profile.editprofile.EditProfileFragment
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import login.LoginFragment

class ProfileActivity : BaseProfileActivity(), LoginFragmentListener, ReasonListener {

    /**
     * Nulled in onDestroy, so every later access goes through safe calls.
     */
    private var binding: CoordinatorFragmentBinding? = null
    private val viewModel: AccountViewModel by viewModels()
    /**
     * Kept in a field so that stopObservingEvents can remove the same instance that
     * observeScreenEvents registered.
     */
    private val eventObserver = Observer<LoginState?> { event -> onSessionEvent(event) }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        this.onMembershipResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actBinding = CoordinatorFragmentBinding.inflate(layoutInflater)
        this.binding = actBinding
        // If inflation yields no root view, the activity finishes instead of showing an empty
        // screen.
        actBinding.root?.let { setContentView(it) } ?: finish()
        AppUtils.setLightStatusBarForActivity(this)
        addFragment(
            R.id.fragment_container,
            ProfileFragment.newInstance()
        )
        // Observation is tied to this activity's lifecycle, so events are delivered only while it
        // is at least started.
        observeScreenEvents()
        val profileImage = binding?.toolbar?.image
        profileImage?.let {
            Glide.with(it).load(R.drawable.ic_placeholder_profile)
                .into(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Pending deep links are checked on every resume, so a link set while the activity was in
        // the background is handled when it returns.
        handlePendingScreen()
    }

    private fun onMembershipResult(result: ActivityResult) {
        // Result code reported by the membership flow when the membership has expired
        if (result.resultCode == 7914) {
            // productName is null when there is no membership state or plan; it is passed to the
            // dialog as is.
            val dialogType = MembershipDialogsHostActivity.DialogType.EXPIRED
            val productName = viewModel.membershipState?.plan?.fullName
            openMembershipDialog(dialogType, productName)
        }
    }

    override fun openMembershipPlans() {
        val membershipModel = MembershipModel(MembershipSource.PROFILE)
        openMembershipPlan(
            membershipModel,
            EnterAnimationRes(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left),
            ExitAnimationRes(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right),
            activityResultLauncher
        )
    }

    override fun openLogin() {
        replaceFragmentForward(
            R.id.fragment_container,
            LoginFragment.newInstance()
        )
    }

    /**
     * The toolbar frame stays visible for the whole request and is hidden again in
     * onDeleteAccountResult.
     */
    private fun requestAccountDeletion() {
        binding?.toolbar?.frame?.visibility = View.VISIBLE
        // Stopping observation keeps a type 2 event during deletion from calling
        // openSignedOutFlow. On success that flow is opened from the confirmation dialog instead;
        // on failure observation is restarted.
        stopObservingEvents()
        // Completion arrives through the Task listener, whether it succeeds or fails.
        viewModel.deleteAccount(this).addOnCompleteListener { onDeleteAccountResult(it) }
    }

    private fun onSessionEvent(event: LoginState?) {
        // Only events of type 2 open the signed-out flow
        when (event?.type) {
            2 -> openSignedOutFlow()
            else -> {}
        }
    }

    private fun onDeleteAccountResult(it: Task<*>) {
        binding?.toolbar?.frame?.visibility = View.GONE

        // Both the task and the response must succeed. A response whose data is false or null, or
        // a result that is not a BPAppResponse, counts as a failure.
        if (it.isSuccessful && (it.result as? BPAppResponse<*>)?.data == true) {
            showAccountDeletedDialog()
        } else {
            // The account still exists, so login-state events are watched again before the error
            // is shown.
            observeScreenEvents()
            // Connectivity is checked after the failure so that the message tells a missing
            // connection apart from other errors.
            if (!BPNetwork.getInstance().hasInternetConnection()) {
                showNoInternetDialog()
            } else {
                showMessageDialog(getString(R.string.err_msg_something_error))
            }
        }
    }

    override fun openDeleteAccountConfirmation() {
        removeFragmentByTag(ReauthFragment::class.simpleName)
        replaceFragment(
            R.id.fragment_container, UserReasonFragment.newInstance(
                UserReasonFragment.ReasonAction.DELETE_USER
            )
        )
    }

    private fun handlePendingScreen() {
        // viewModel.userSession holds the pending deep link; resetUserData clears it so the next
        // onResume does not act on it again.
        val deepLink = viewModel.userSession
        when (deepLink?.screenType) {
            DeepLink.ScreenType.MY_PROFILE -> {
                // Only a content value of "reset_password" opens the reset screen, but the link is
                // cleared either way.
                if (deepLink.content?.value == "reset_password") {
                    openResetPassword()
                }
                viewModel.resetUserData()
            }
            DeepLink.ScreenType.EDIT_PROFILE -> {
                openEditProfile()
                viewModel.resetUserData()
            }
            DeepLink.ScreenType.REFERRAL -> {
                // Referral links are acted on only while referralsState is true; otherwise they
                // are discarded unhandled.
                if (viewModel.referralsState.value == true) {
                    when (deepLink?.action) {
                        // Open referrals
                        DeepLinkAction.screen_refer_a_friend -> {
                            startReferrals(ReferralsType.MAIN)
                            viewModel.resetUserData()
                        }
                        // Open referrals, keeping the pending deep link
                        DeepLinkAction.screen_how_it_works -> {
                            startReferrals(ReferralsType.MAIN)
                        }

                        // my_rewards clears the link without opening any screen.
                        DeepLinkAction.screen_my_rewards -> {
                            viewModel.resetUserData()
                        }

                        else -> {}
                    }
                } else {
                    viewModel.resetUserData()
                }
            }
            else -> {}
        }
    }
    override fun onBackToRootRequested() {
        clearBackStack()
    }

    private fun showAccountDeletedDialog() {
        val description = getString(R.string.title_account_deleted)
        val btnText = getString(R.string.ok)
        // No title; the dialog shows only the description and one button.
        val dialog = AlertDialogFragment.newInstance(DialogConfig(null, description, btnText))
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                // Confirming leads to the signed-out flow; cancelling does nothing.
                this@ProfileActivity.openSignedOutFlow()
            }

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager, null)
    }

    private fun observeScreenEvents() {
        // LiveData ignores a second observe call with the same observer and owner, so calling this
        // again after a failed deletion adds no duplicate.
        viewModel.getLoginStatus().observe(this, eventObserver)
    }

    private fun stopObservingEvents() {
        viewModel.getLoginStatus().removeObserver(eventObserver)
    }

    override fun openResetPassword() {
        replaceFragmentForward(
            R.id.fragment_container,
            ForgotPasswordFragment.newInstance()
        )
    }

    override fun closeScreen() {
        finish()
    }

    override fun openContactSupport() {
        // Connectivity is checked before navigating, so the support screen is only reached online.
        if (BPNetwork.getInstance().hasInternetConnection()) {
            replaceFragmentForward(
                R.id.fragment_container, ContactSupportFragment.newInstance()
            )
        } else {
            showNoInternetDialog()
        }
    }

    override fun openConfirmDialog() {
        replaceFragmentForward(
            R.id.fragment_container, ReauthFragment.newInstance()
        )
    }

    override fun onCloseRequested() {
        clearBackStack()
    }

    override fun onReasonSubmitted() {
        // This step uses the view model's isOnline flag, while the other checks in this class
        // query BPNetwork directly.
        if (viewModel.isOnline) {
            requestAccountDeletion()
        } else {
            showNoInternetDialog()
        }
    }

    override fun openEditProfile() {
        replaceFragmentForward(
            R.id.fragment_container, EditProfileFragment.newInstance()
        )
        // The analytics event is logged after the navigation call, so both the deep link path and
        // direct calls record it.
        AppAnalytics.logEditProfileClicked()
    }
}

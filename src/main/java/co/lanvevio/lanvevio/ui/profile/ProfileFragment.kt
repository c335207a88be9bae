/*
 * Shows the signed-in user's account screen and routes its taps to navigation, dialogs or the host
 * activity. Profile details, the membership plan and the visibility of several features all come
 * from an AccountViewModel shared with the host activity. The host must implement
 * LoginFragmentListener. It is captured in onAttach and cleared in onDetach, and many actions are
 * forwarded through it. The view binding exists only between onCreateView and onDestroyView, so
 * every UI update reaches it through a null-safe call. onViewCreated points click handlers at this
 * fragment's onClick and subscribes to LiveData with the view lifecycle, so the observers stop
 * when the view is destroyed.
 */
package co.lanvevio.lanvevio.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.login2.EmailCheckDialogFragment
import app.login2.EmailCheckListener
import app.navigation.ViewUtils
import app.navigation.runIfConnected
import app.navigation.startReferrals
import app.navigation.startWebLeaderboard
import co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture.PhotoClickCallback
import app.ui.binding.ProfileScreenBinding
import app.userflow.AccountViewModel
import app.auth.HiltFragment
import app.userflow.LoginFragmentListener
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthProvider
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import com.bumptech.glide.Glide
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import javax.inject.Inject
import leaderboard.CollectionViewModel
import membership.HapticManager

class ProfileFragment : HiltFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, because the fragment can outlive its view.
     */
    private var binding: ProfileScreenBinding? = null
    /**
     * Scoped to the activity, so this fragment and anything else the activity hosts share one
     * instance.
     */
    private val viewModel: AccountViewModel by activityViewModels()
    private var listener: LoginFragmentListener? = null

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Runs for each non-null profile emitted by userAccountState. It reveals the editable body
     * and, only for password-only accounts, the settings group that opens login.
     */
    private fun bindProfile(userData: UserProfile2) {
        binding?.apply {
            textThree.visibility = View.VISIBLE
            ViewUtils.setVisible(layoutBody)
            layoutBody.setOnClickListener { view: View -> onEditProfileClick(view) }
            if (viewModel.hasPasswordLoginOnly) {
                textSeven.setOnClickListener { view: View -> onSettingsClick(view) }
                contentGroup.visibility = View.VISIBLE
            } else {
                contentGroup.visibility = View.GONE
            }
            textNine.text = userData.getFullName()
            // firstOrNull gives null for an empty list, so no icon is set and the text falls
            // through to the direct_to_password string.
            val provider = viewModel.getLoginMethods().firstOrNull()
            provider?.let {
                val resId = it.iconResId
                // A non-positive id leaves whatever image was shown before.
                if (resId > 0) {
                    imageEight.setImageResource(resId)
                }
            }
            // Reference comparison: only the exact PASSWORD instance shows the email. Any other
            // provider, or none, shows the fixed string.
            if (provider === AuthProvider.PASSWORD) {
                textEleven.text = userData.email
            } else {
                textEleven.setText(R.string.direct_to_password)
            }
        }
    }

    private fun onEditProfileClick(view: View) {
        listener?.openEditProfile()
    }

    private fun onSettingsClick(view: View) {
        listener?.openLogin()
    }

    override fun allowsBack(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without LoginFragmentListener fails here at attach time rather than later on a
        // tap.
        listener = if (context is LoginFragmentListener) {
            context
        } else {
            throw RuntimeException(
                context.toString() + " must implement " + LoginFragmentListener::class.java.simpleName
            )
        }
    }

    /**
     * The view may be null, in which case the id is null and no branch runs.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.text_one -> showConfirmDialog()
            R.id.text_eight -> listener?.openContactSupport()
            // The rewards and create screens open only through runIfConnected, so they depend on
            // connectivity.
            R.id.image_two -> runIfConnected({ openRewards() })
            R.id.image_one -> runIfConnected({ openCreate() })
            R.id.image_nine -> onAddCollectionClick()
            R.id.text_thirteen -> showLogoutDialog()
            R.id.text_eight_layout -> listener?.openMembershipPlans()
        }
    }

    /**
     * The analytics event is logged before the email check, so it records both valid and invalid
     * cases. A valid email goes straight to the referrals screen. Otherwise the email-check dialog
     * must succeed first.
     */
    private fun onAddCollectionClick() {
        AppAnalytics.logReferralProgramOpen("my_profile", viewModel.isEmailValid)
        if (viewModel.isEmailValid) {
            openProfile()
        } else {
            val dialog = EmailCheckDialogFragment.create()
            dialog.setListener(object : EmailCheckListener {
                override fun onSuccess() {
                    dialog.dismiss()
                    openProfile()
                }

                override fun onError(dataModel: SnackBarData) {
                    // Safe cast: if the host is not ProfileActivity, the error snackbar is not
                    // shown.
                    val activity = activity as? ProfileActivity
                    activity?.run {
                        showSnackBar(dataModel, binding?.root, hapticManager = hapticManager)
                    }
                }
            })
            dialog.show(
                childFragmentManager,
                "create_collection_dialog"
            )
        }
    }

    private fun openRewards() {
        activity?.startReferrals(ReferralsType.MY_REWARDS)
    }

    /**
     * Despite its name, this opens the referrals main screen, and only when runIfConnected allows
     * it.
     */
    private fun openProfile() {
        runIfConnected({
            navigateToMain()
        })
    }

    private fun navigateToMain() {
        activity?.startReferrals(ReferralsType.MAIN)
    }

    private fun openCreate() {
        activity?.let { it.startWebLeaderboard(CollectionViewModel.CREATE) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileScreenBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The listener is dropped before super so no callback reaches a detached host.
     */
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.ga_screen_profile), getString(R.string.ga_screen_profile))
    }

    /**
     * A null membershipState hides textFive. Otherwise textFive shows the plan name and is marked
     * selected only when upgradeOrder is above zero; for example, 0 leaves it unselected and 2
     * selects it.
     */
    private fun bindUserName() {
        binding?.apply {
            val userRequestLiveData = viewModel.membershipState
            if (userRequestLiveData != null) {
                ViewUtils.setVisible(textFive)
                val membershipMessage = userRequestLiveData.plan
                textFive.text = membershipMessage.fullName
                textFive.isSelected = membershipMessage.upgradeOrder > 0
            } else {
                ViewUtils.setGone(textFive)
            }
        }
    }

    /**
     * Click listeners are registered on the binding here, after onCreateView has created it. Each
     * observer fires with the current LiveData value once the view lifecycle starts, then again on
     * every change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            detailItem.apply {
                image.setOnClickListener(this@ProfileFragment)
                topPod.visibility = View.INVISIBLE
                labelText.setText(R.string.beta_mode_short)
            }
        }
        binding?.apply {
            summaryItem.run {
                Glide.with(image).load(R.drawable.translucent_circle)
                    .into(image)
            }
        }
        viewModel.userAccountState.observe(viewLifecycleOwner) { onProfileChanged(it) }
        binding?.apply {
            textThree.setOnClickListener(this@ProfileFragment)
            textEight.setOnClickListener(this@ProfileFragment)
            textOne.setOnClickListener(this@ProfileFragment)
            layoutFooter.setOnClickListener(this@ProfileFragment)
            layoutPanel.setOnClickListener(this@ProfileFragment)
            layoutHeader.setOnClickListener(this@ProfileFragment)
            textThirteen.setOnClickListener(this@ProfileFragment)
            textEightLayout.setOnClickListener(this@ProfileFragment)
            imageTwo.setOnClickListener(this@ProfileFragment)
            imageOne.setOnClickListener(this@ProfileFragment)
            imageNine.setOnClickListener(this@ProfileFragment)
            // The picture view is tied to the view lifecycle, and tapping it opens profile editing
            // through the host.
            profilePicture.bindLifecycle(viewLifecycleOwner)
            profilePicture.listener = object : PhotoClickCallback {
                override fun onPhotoClick() {
                    listener?.openEditProfile()
                }
            }
        }
        viewModel.membershipStatus.observe(viewLifecycleOwner) { onCollectionsChanged(it) }
        viewModel.referralsState.observe(viewLifecycleOwner, Observer { onSectionVisibilityChanged(it) })
        viewModel.referAFriendState.observe(viewLifecycleOwner, Observer { onImageVisibilityChanged(it) })
        viewModel.dynamicLeaderboardState.observe(viewLifecycleOwner) { onShowImageChanged(it) }
    }

    private fun onProfileChanged(profile: UserProfile2?) {
        if (profile != null) {
            bindProfile(profile)
        }
    }

    /**
     * The emitted value is ignored, and membershipState is read again on each membershipStatus
     * change.
     */
    private fun onCollectionsChanged(collections: Any?) {
        bindUserName()
    }

    private fun onSectionVisibilityChanged(visible: Boolean) {
        // Logged on every emission, including repeats of the same value.
        AppAnalytics.logProfileFeaturesDisplay(visible)
        if (visible) {
            binding?.layoutPanel?.run { ViewUtils.setVisible(this) }
        } else {
            binding?.layoutPanel?.run { ViewUtils.setGone(this) }
        }
    }

    private fun onImageVisibilityChanged(visible: Boolean) {
        // If the view is already gone, the binding is null and the update is skipped.
        binding?.imageNine?.let {
            if (visible) {
                ViewUtils.setVisible(it)
            } else {
                ViewUtils.setGone(it)
            }
        }
    }

    private fun onShowImageChanged(showImage: Boolean) {
        binding?.imageSeven?.let {
            if (showImage) {
                ViewUtils.setVisible(it)
            } else {
                ViewUtils.setGone(it)
            }
        }
    }

    /**
     * Disables textOne for 500 ms so a quick second tap cannot stack another dialog. The button is
     * enabled again through the null-safe enableButton.
     */
    private fun showConfirmDialog() {
        AppAnalytics.logDeleteUserButtonClicked()
        binding?.textOne?.apply {
            isEnabled = false
            postDelayed({ enableButton() }, 500)
        }
        // Show delete confirm dialog
        val confirmDialog = AlertDialogFragment.create(
            DialogConfig(
                getString(R.string.delete_confirm_title),
                getString(R.string.delete_user_description),
                getString(R.string.delete_confirm_button)
            )
        )
        // Confirming hands deletion to the host. Cancelling only logs the event with the popup
        // source.
        confirmDialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                listener?.openConfirmDialog()
            }

            override fun onCancel() {
                AppAnalytics.logDeleteUserClicked("popup")
            }
        })
        confirmDialog.show(childFragmentManager, null)
    }

    private fun enableButton() {
        // Does nothing if the view was destroyed before the 500 ms delay ended.
        binding?.textOne?.isEnabled = true
    }

    /**
     * The sign-out dialog can be cancelled. Only confirmation logs the logout and asks the view
     * model to sign out.
     */
    private fun showLogoutDialog() {
        val confirmDialog =
            AlertDialogFragment.create(
                DialogConfig(
                    getString(R.string.sign_out_title),
                    resources.getString(R.string.sign_out_confirm_text),
                    resources.getString(R.string.button_sign_out)
                ).apply {
                    isCancelable = true
                }
            )
        confirmDialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                AppAnalytics.logLogOut()
                // context is nullable here and is passed as is if the fragment has detached.
                viewModel.logout(context)
            }

            override fun onCancel() {}
        })
        confirmDialog.show(childFragmentManager, null)
    }

    companion object {
        /**
         * Takes no arguments and puts nothing in the fragment's arguments bundle.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

}

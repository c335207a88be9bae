/*
 * Runs a settings screen: it inflates a view binding, sends clicks on its panels and icons to
 * navigation helpers and analytics events, and turns view model LiveData (plan, referral flag,
 * indicator flags) into visibility changes. On each resume it logs a screen view, updates the
 * upgrade banner and handles any deep link the view model returns. That link may open another
 * screen directly, or, for settings links, scroll and click a matching row. The binding exists
 * only between onCreateView and onDestroyView, so every view access uses nullable calls that do
 * nothing while the view is gone.
 */
package app.views

import app.auth.HiltFragment as BaseFragment
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.activity.DeepLink
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.postDelayedOnMain
import app.login2.EmailCheckListener
import app.login2.EmailCheckDialogFragment
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import app.navigation.gone
import app.navigation.openAcademy
import app.navigation.openAppStore
import app.navigation.openManageParticipants
import app.navigation.openMembershipPlan
import app.navigation.openPodSettings
import app.navigation.openPrivacyPage
import app.navigation.openProfile
import app.navigation.openSupportCenter
import app.navigation.openTermsPage
import app.navigation.openUri
import app.navigation.openUserPreferences
import app.navigation.openWebView
import app.navigation.avoidDoubleClick
import app.navigation.runIfConnected
import app.navigation.setOnLongPressVibrate
import app.navigation.startReferrals
import app.navigation.visible
import refresh.RefreshableFragment
import app.ui.binding.ScreenMainBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import membership.HapticManager
import java.util.Locale
import javax.inject.Inject

/**
 * The fragment is the single click listener for every view registered in setClickListeners. It
 * meets RefreshableFragment through scrollToTop and canRefresh.
 */
class SettingsFragment : BaseFragment(), View.OnClickListener, RefreshableFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view is destroyed.
     */
    private var binding: ScreenMainBinding? = null
    /**
     * The view model is scoped to the fragment, not its view, so it and its state outlive view
     * recreation while binding does not.
     */
    private val viewModel by viewModels<MembershipFeatureViewModel>()

    /**
     * Read by CollectionDialogCallback.onError when it shows a snack bar, so it must be injected
     * before the email dialog can report an error.
     */
    @Inject
    lateinit var hapticManager: HapticManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent container; the binding's rootView becomes the fragment's view.
        binding = ScreenMainBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later observer or posted callbacks see null and skip their view
        // work.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.settings), getString(R.string.settings))
        // Re-reads isHighestPlan on each resume, in addition to the updates driven by the userPlan
        // observer.
        updateUpgradeVisibility()
        // Deep links run from onResume, so a link handed to the view model while the screen was in
        // the background is handled when the screen shows again.
        handleScreenType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps need the binding, which onCreateView has already set by this point.
        hidePodSection()
        setClickListeners()
        setVersionText()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed. When
        // observation starts, LiveData delivers any value it already holds, which sets the initial
        // visibility of each view.
        viewModel.membershipManager.userPlan.observe(viewLifecycleOwner, ::onPlanChanged)
        viewModel.referralsEnabled.observe(viewLifecycleOwner, ::onPremiumChanged)
        viewModel.referAFriendIndicator.observe(viewLifecycleOwner, ::onLogoVisibilityChanged)
        viewModel.profileIndicator.observe(viewLifecycleOwner, ::onProfileIndicatorChanged)
        viewModel.preferencesIndicator.observe(viewLifecycleOwner, ::onPreferencesIndicatorChanged)

    }

    /**
     * The plan value is ignored; the handler only re-checks viewModel.isHighestPlan.
     */
    private fun onPlanChanged(@Suppress("UNUSED_PARAMETER") plan: BPMembershipUserPlan) {
        updateUpgradeVisibility()
    }

    private fun onPremiumChanged(enabled: Boolean) {
        // Logged on every delivery, including the redelivery after the view is recreated, not just
        // when the flag changes.
        AppAnalytics.logSettingFeaturesDisplay(enabled)
        when (enabled) {
            true -> binding?.panelSix?.visible()
            false -> binding?.panelSix?.gone()
        }
    }

    private fun onLogoVisibilityChanged(visible: Boolean) {
        when (visible) {
            true -> binding?.iconSixteen?.visible()
            false -> binding?.iconSixteen?.gone()
        }
    }

    private fun onProfileIndicatorChanged(show: Boolean) {
        when (show) {
            true -> binding?.iconSix?.visible()
            false -> binding?.iconSix?.gone()
        }
    }

    private fun onPreferencesIndicatorChanged(show: Boolean) {
        when (show) {
            true -> binding?.iconThirteen?.visible()
            false -> binding?.iconThirteen?.gone()
        }
    }

    /**
     * Every view registered here needs a matching branch in onClick, or its taps do nothing;
     * labelTen is not registered because it only reacts to a long press.
     */
    private fun setClickListeners() {
        binding?.titleText?.setOnClickListener(this)
        binding?.panelTwo?.setOnClickListener(this)
        binding?.panelThree?.setOnClickListener(this)
        binding?.labelEight?.setOnClickListener(this)
        binding?.labelEleven?.setOnClickListener(this)
        binding?.labelNine?.setOnClickListener(this)
        binding?.panelOne?.setOnClickListener(this)
        binding?.panelFour?.setOnClickListener(this)
        binding?.panelSix?.setOnClickListener(this)
        binding?.footerLayout?.setOnClickListener(this)
        binding?.panelSeven?.setOnClickListener(this)
        binding?.panelFive?.setOnClickListener(this)
        binding?.iconTwenty?.setOnClickListener(this)
        binding?.iconTwentyOne?.setOnClickListener(this)
        binding?.iconNineteen?.setOnClickListener(this)
    }

    /**
     * Reuses the info panel layout for the teams row: it hides the pod icon and the middle icon
     * and sets the title text.
     */
    private fun hidePodSection() {
        binding?.infoPanel?.podView?.gone()
        binding?.infoPanel?.middleIcon?.gone()
        binding?.infoPanel?.nameText?.setText(R.string.teams)

    }

    private fun setVersionText() {
        // Locale.US keeps the number formatting the same whatever the device locale is.
        val text = String.format(
            Locale.US,
            resources.getString(R.string.version_text),
            "4.8.0"
        )
        binding?.labelTen?.text = text
        // A long press replaces the short version string with the longer one from showVersionText;
        // the longer text stays until the view is recreated.
        binding?.labelTen?.setOnLongPressVibrate(5000L) {
            showVersionText()
        }
    }

    private fun showVersionText() {
        val text = String.format(
            Locale.US,
            resources.getString(R.string.version_name_text),
            "4.8.0", 425
        )
        binding?.labelTen?.text = text
    }

    private fun updateUpgradeVisibility() {
        // titleText is the upgrade entry that opens membership; it shows only while the user is
        // not on the highest plan.
        when (viewModel.isHighestPlan) {
            false -> binding?.titleText?.visible()
            true -> binding?.titleText?.gone()
        }
    }

    /**
     * Maps a deep link content key to a row that can be clicked; a null or unknown key gives null,
     * so scrollToContent then only refreshes user data.
     */
    private fun getViewIdForKey(key: String?): Int? = when (key) {
        "terms_of_use" -> R.id.panelTwo
        "privacy_policy" -> R.id.panelThree
        "warranty" -> R.id.panelSeven
        else -> null
    }

    private fun handleScreenType() {
        // Nothing happens when the view model has no deep link.
        val deepLink = viewModel.getDeepLink() ?: return
        when (deepLink.screenType) {
            // Only the player and membership links also refresh user data; academy, redeem code
            // and support just open their screens.
            DeepLink.ScreenType.MANAGE_PLAYERS, DeepLink.ScreenType.ADD_PLAYER -> {
                openPlayerManagement()
                viewModel.refreshUserData()
            }

            DeepLink.ScreenType.MEMBERSHIP -> {
                openMembership()
                viewModel.refreshUserData()
            }

            DeepLink.ScreenType.ACADEMY -> openAcademy()
            // Redeem code links open the same membership screen as the MEMBERSHIP case.
            DeepLink.ScreenType.REDEEM_CODE -> openMembership()
            DeepLink.ScreenType.SUPPORT -> openSupport()
            // Settings links run scrollToContent later through postDelayedOnMain instead of right
            // away.
            DeepLink.ScreenType.SETTINGS -> Runnable { scrollToContent(deepLink) }.postDelayedOnMain(100)
            else -> {}

        }
    }

    /**
     * Example: key "privacy_policy" gives panelThree; the view scrolls one page down, then a
     * posted performClick sends the tap through onClick to openPrivacyPage. pageScroll moves a
     * page, not to the row itself.
     */
    private fun scrollToContent(deepLink: DeepLink) {
        val viewId = getViewIdForKey(deepLink.content?.key)
        viewId?.let {
            view?.findViewById<TextView?>(it)?.let { textView ->
                binding?.scrollContainer?.pageScroll(View.FOCUS_DOWN)
                // The click is posted so it runs after the scroll request, not during it.
                binding?.scrollContainer?.post { clickView(textView) }
            }
        }
        // Runs whether or not a row was found.
        viewModel.refreshUserData()
    }

    private fun clickView(textView: TextView) {
        textView.performClick()
    }

    private fun openAcademy() {
        val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
        val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
        // With no context nothing opens, but the click below is still logged.
        context?.let { it.openAcademy(enterRes, exitRes) }
        AppAnalytics.logLanvevioAcademyClicked()
    }

    private fun openPlayerManagement() {
        val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
        val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
        context?.let { it.openManageParticipants(enterRes, exitRes) }
        AppAnalytics.logManageParticipantClicked("settings")
    }

    private fun openMembership() {
        val params = MembershipModel(MembershipSource.SETTINGS)
        val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
        val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
        context?.let { it.openMembershipPlan(params, enterRes, exitRes) }
    }

    private fun handleUpgradeStatus() {
        // Reads the current loginState value once; with no value the tap does nothing.
        val state = viewModel.loginState.value ?: return
        when (state.type) {
            // Type 2 refreshes the user, type 1 opens the profile screen, and any other type is
            // ignored.
            2 -> refreshUser()
            1 -> startEmailVerification()
            else -> {}
        }
    }

    private fun refreshUser() {
        viewModel.refreshUser()
    }

    private fun startEmailVerification() {
        val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
        val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
        context?.let { it.openProfile(enterRes, exitRes) }
    }

    private fun openRateApp() {
        context?.let { it.openPodSettings() }
        AppAnalytics.logPodSettingsClicked("settings")
    }

    private fun showCollectionDialog() {
        // The event is logged before the branch, with hasEmail taken from the same flag the branch
        // tests.
        AppAnalytics.logReferralProgramOpen(
            source = "settings",
            hasEmail = viewModel.isEmailVerified
        )
        if (viewModel.isEmailVerified) {
            // A verified user goes straight on; otherwise the dialog is shown, and its success
            // callback calls scheduleNavigateToMain too, so both routes end in the same place.
            scheduleNavigateToMain()
        } else {
            EmailCheckDialogFragment.create().apply {
                setListener(CollectionDialogCallback(this, this@SettingsFragment))
                show(this@SettingsFragment.childFragmentManager, "create_collection_dialog")
            }
        }
    }

    private fun onCollectionDialogDismissed() {
        scheduleNavigateToMain()
    }

    companion object {
        fun create() = SettingsFragment()
    }

    private fun scheduleNavigateToMain() {
        // navigateToMain is handed to runIfConnected as a lambda, and that helper decides whether
        // it runs.
        runIfConnected({ navigateToMain() })
    }

    private fun navigateToMain() {
        // Needs an attached activity; after detach the call does nothing.
        activity?.let {
            it.startReferrals(ReferralsType.MAIN)
        }
    }

    private fun openSupport() {
        val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
        val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
        context?.let { it.openSupportCenter(enterRes, exitRes) }
        AppAnalytics.logSupportCenterClicked()
    }

    override fun scrollToTop() {
        binding?.scrollContainer?.pageScroll(View.FOCUS_UP)
    }

    /**
     * A refresh is allowed only while the view model reports no refresh in progress.
     */
    override fun canRefresh(): Boolean = !viewModel.isRefreshing()

    override fun onClick(view: View?) {
        // A null view is ignored, and ids without a branch below fall through the when with no
        // action.
        view ?: return
        when (view.id) {
            R.id.panelOne -> handleUpgradeStatus()
            R.id.panelFour -> openRateApp()
            R.id.panelSix -> openPlayerManagement()
            R.id.panelFive -> showCollectionDialog()
            R.id.iconTwenty -> openAcademy()
            R.id.iconTwentyOne -> {
                // avoidDoubleClick is applied to the view before the support center opens.
                view.avoidDoubleClick()
                openSupport()
            }

            R.id.titleText -> openMembership()

            // Social Media panel
            R.id.iconNineteen -> {
                val intent = Uri.parse(view.context.getString(R.string.instagramBluePodUrl))
                view.context.openUri(intent)
                AppAnalytics.logSocialClicked(
                    "instagram",
                    "settings"
                )
            }

            R.id.labelNine -> {
                val intent = Uri.parse(view.context.getString(R.string.youtubeUrl))
                view.context.openUri(intent)
                AppAnalytics.logSocialClicked(
                    "youtube",
                    "settings"
                )
            }

            R.id.labelEight -> {
                view.context.openAppStore()
                AppAnalytics.logSocialClicked(
                    "facebook",
                    "settings"
                )
            }

            // Footer panel
            R.id.footerLayout -> {
                val intent = Uri.parse(view.context.getString(R.string.pod_url))
                view.context.openUri(intent)
                AppAnalytics.logBpWebsiteClicked("settings")
            }

            R.id.panelSeven -> {
                val title = getString(R.string.warranty_title)
                val url = getString(R.string.warranty_url)
                val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
                val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
                // The web view gets its URL and title from string resources, wrapped in
                // WebViewActivityModel.
                context?.let { it.openWebView(WebViewActivityModel(url, title), enterRes, exitRes) }
                AppAnalytics.logWarrantyClicked("settings")
            }

            R.id.panelThree -> {
                val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
                val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
                context?.let { it.openPrivacyPage(enterRes, exitRes) }
                AppAnalytics.logPrivacyClicked("settings")
            }

            R.id.panelTwo -> {
                val enterRes = EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still)
                val exitRes = ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
                context?.let { it.openTermsPage(enterRes, exitRes) }
                AppAnalytics.logTermsClicked("settings")
            }

            R.id.labelEleven -> {
                view.context.openUserPreferences(
                    EnterAnimationRes(R.anim.slide_in_right, R.anim.hold_still),
                    ExitAnimationRes(R.anim.hold_still, R.anim.slide_out_right)
                )
            }
        }
    }

    /**
     * Nested without inner, so it has no hidden outer reference; the fragment and dialog it acts
     * on are passed in explicitly.
     */
    private class CollectionDialogCallback(
        private val dialog: EmailCheckDialogFragment,
        private val fragment: SettingsFragment
    ) : EmailCheckListener {
        override fun onSuccess() {
            dialog.dismiss()
            // The dialog is dismissed first, then the fragment moves on to the referrals flow.
            fragment.onCollectionDialogDismissed()
        }

        override fun onError(data: SnackBarData) {
            // The snack bar shows only when the host activity is a MainActivity; with no binding
            // the view passed is null.
            val mainActivity = fragment.activity as? MainActivity
            mainActivity?.showSnackBar(
                data = data,
                view = fragment.binding?.rootView,
                hapticManager = fragment.hapticManager,
            )
        }
    }

}

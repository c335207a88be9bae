package co.lanvevio.lanvevio.ui.referrals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPMyReward
import app.ui.binding.PerformanceCardBinding
import app.navigation.AmountUtils
import app.navigation.ViewUtils
import app.gating.AppUtils
import app.dialog.SnackBarData
import app.dialog.ToastStyle

/**
 * Fragment showing the user's rewards summary.
 *
 * Displays balance when available, or a CTA group when empty.
 * Observes [ReferralViewModel] for live-data-driven UI updates.
 */
class RewardsFragment : ReferralsFragmentBase() {

    companion object {

        /**
         * Creates a new [RewardsFragment] instance.
         *
         * @return A new [RewardsFragment].
         */
        fun newInstance(): RewardsFragment {
            return RewardsFragment()
        }
    }

    private var binding: PerformanceCardBinding? = null
    private val viewModel: ReferralViewModel by activityViewModels()
    private var host: ReferralsView? = null

    /**
     * Binds reward data to the UI, showing either the empty or populated state.
     *
     * @param reward The user's reward summary.
     */
    private fun bindReward(reward: BPMyReward) {
        val safeBinding: PerformanceCardBinding? = binding
        if (safeBinding != null) {
            // Hide skeleton group
            ViewUtils.setGone(safeBinding.group3)

            // isEmpty picks the "refer a friend" group1 or the balance group2.
            if (reward.isEmpty) {
                // Empty state — show "Refer friend" CTA
                ViewUtils.setVisible(safeBinding.group1)
                safeBinding.title.setOnClickListener { onReferFriendClicked(it) }
            } else {
                // Populated state — show balance and redeem CTA
                ViewUtils.setVisible(safeBinding.group2)

                // A null currency is passed to getCurrencySymbol as an empty string.
                val currency: String = reward.currency.orEmpty()
                val symbol: String = AppUtils.getCurrencySymbol(currency)
                // The same toFloatAmount conversion also decides below whether the buttons are
                // enabled.
                val balance: String = AppUtils.formatGroupedNumber(AmountUtils.toFloatAmount(reward.balance))
                safeBinding.label6.text = getString(R.string.referrals_with_curr, symbol, balance)

                val highlightedText: String? = reward.configuration?.aboveBalanceText
                if (highlightedText != null) {
                    val html: android.text.Spanned = HtmlCompat.fromHtml(
                        highlightedText,
                        HtmlCompat.FROM_HTML_MODE_COMPACT,
                    )
                    // FROM_HTML_MODE_COMPACT plus trim drops leading and trailing whitespace that
                    // block tags add, while keeping the spans.
                    safeBinding.label3.text = html.trim()
                } else {
                    ViewUtils.setGone(safeBinding.label3)
                }

                ViewUtils.setVisible(safeBinding.layout2)
                safeBinding.layout2.setOnClickListener { onRedeemClicked(reward, it) }
                // A zero or negative balance disables the redeem controls; a disabled layout2
                // ignores the click listener set above.
                setButtonsEnabled(AmountUtils.toFloatAmount(reward.balance) > 0f)
                safeBinding.label7.setOnClickListener { onRewardsHistoryClicked(it) }
            }
        }
    }

    private fun onRedeemClicked(myReward: BPMyReward, view: View) {
        ViewUtils.avoidDoubleClick(view)
        // Only an explicit true opens the partial-amount dialog. False or a missing configuration
        // pays out directly with the view model's payout data.
        if (myReward.configuration?.showAmountPopup == true) {
            val fragment: CreateCouponDialog = CreateCouponDialog.newInstance()
            host?.showDialog(fragment, "partial_amount_dialog")
        } else {
            host?.requestPayout(viewModel.createDefaultPayout())
        }
        // This is logged on both branches.
        AppAnalytics.logMyRewardsClicked("redeem to store")
    }

    private fun onRewardsHistoryClicked(view: View) {
        ViewUtils.avoidDoubleClick(view)
        openRewardsHistory()
    }

    private fun onReferFriendClicked(view: View) {
        ViewUtils.avoidDoubleClick(view)
        host?.showMainFragment()
        AppAnalytics.logMyRewardsClicked("refer a friend")
    }

    /**
     * Initiates the skeleton loading animation on placeholder views.
     */
    private fun startSkeletonAnimation() {
        val safeBinding: PerformanceCardBinding? = binding
        if (safeBinding != null) {
            ViewUtils.setVisible(safeBinding.group3)
            animateSkeletonView(safeBinding.icon9)
            animateSkeletonView(safeBinding.icon2)
            animateSkeletonView(safeBinding.icon3)
            animateSkeletonView(safeBinding.icon4)
        }
    }

    /**
     * Handles the observed reward state.
     *
     * If the reward is non-null, binds it to the UI and emits display
     * analytics.  If null, shows a retry snackbar.
     *
     * @param reward The observed user's reward summary, or null.
     */
    private fun handleRewardUpdate(reward: BPMyReward?) {
        if (reward != null) {
            bindReward(reward)
            // showRedeem follows isEmpty, not the balance, so an empty-or-not reward with zero
            // balance still reports true.
            val showRedeem: Boolean = !reward.isEmpty
            val showPaypal: Boolean = reward.configuration?.showPaypalBtn == true
            // Analytics use the Double conversion, while the UI uses the Float conversion.
            val balance: Double = AmountUtils.toDoubleAmount(reward.balance)
            AppAnalytics.logMyRewardsDisplay(showRedeem, showPaypal, balance.toFloat())
        } else {
            // A null reward is treated as a failed load; retry calls loadRewards again, and the
            // result reaches the same observer.
            host?.showError(
                SnackBarData(
                    message = getString(R.string.referrals_connect_error),
                    iconResId = R.drawable.pod_ic_cloud_off,
                    btnResId = R.string.share_retry,
                    btnCallback = { retryLoadRewards() },
                    type = ToastStyle.LIGHT,
                ),
            )
        }
    }

    /**
     * Retries loading rewards after a failed attempt.
     */
    private fun retryLoadRewards() {
        viewModel.fetchMyRewards()
    }

    /**
     * Opens the rewards history dialog.
     *
     * Otherwise shows an error snackbar with a retry action.
     */
    private fun openRewardsHistory() {
        // With no history, the snackbar's retry runs this same check again.
        if (!viewModel.rewardsHistory.value.isNullOrEmpty()) {
            host?.showDialog(ReferralRewardsDialogFragment.newInstance(), "rewards_history")
            AppAnalytics.logMyRewardsClicked("my rewards history")
        } else {
            host?.showError(
                SnackBarData(
                    message = getString(R.string.default_error),
                    iconResId = R.drawable.pod_ic_warning,
                    btnResId = R.string.share_retry,
                    btnCallback = { openRewardsHistory() },
                    type = ToastStyle.LIGHT,
                ),
            )
        }
    }

    /**
     * Animates a skeleton [ImageView] with the monochrome splash asset.
     *
     * @param imageView The target [ImageView] for the skeleton animation.
     */
    private fun animateSkeletonView(imageView: ImageView) {
        // The context is null once the fragment is detached; the skeleton is then skipped.
        val ctx: Context? = context
        if (ctx != null) {
            val animatedDrawable: AnimatedVectorDrawableCompat? =
                AnimatedVectorDrawableCompat.create(
                    ctx,
                    R.drawable.splash_monochrome_animated,
                )
            imageView.setImageDrawable(animatedDrawable)
            // create can return null, so start is called only on a drawable that was built.
            animatedDrawable?.start()
        }
    }

    /**
     * Sets the enabled state for all CTA buttons in the populated card.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        val safeBinding: PerformanceCardBinding? = binding
        if (safeBinding != null) {
            // These six views are always enabled or disabled together.
            safeBinding.layout2.isEnabled = enabled
            safeBinding.icon8.isEnabled = enabled
            safeBinding.label5.isEnabled = enabled
            safeBinding.layout1.isEnabled = enabled
            safeBinding.icon7.isEnabled = enabled
            safeBinding.label4.isEnabled = enabled
        }
    }

    /**
     * Configures the header title and back button.
     */
    private fun setupTopPod() {
        val safeBinding: PerformanceCardBinding? = binding
        if (safeBinding != null) {
            val scoreRow = safeBinding.scoreRow
            // scoreRow is nullable; without it there is no title and no back button.
            if (scoreRow != null) {
                scoreRow.subtitleText.setText(R.string.rewards_title)
                ViewUtils.setGone(scoreRow.topPodView)
                scoreRow.iconTwo.setOnClickListener { onTopPodCloseClicked(it) }
            }
        }
    }

    /**
     * Notifies the host when the back button is clicked.
     *
     * @param view The view that was clicked.
     */
    private fun onTopPodCloseClicked(view: View) {
        ViewUtils.avoidDoubleClick(view)
        host?.navigateBack()
    }

    // MARK: - Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This fails fast at attach when the activity is not a ReferralsView.
        if (context is ReferralsView) {
            host = context
        } else {
            throw RuntimeException(
                "Activity must implement " + ReferralsView::class.java.simpleName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate runs once per fragment instance, not on every view recreation. The
        // view model is activity-scoped, so a recreated view receives the last value through its
        // observer.
        viewModel.fetchMyRewards()
    }

    /** @suppress */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PerformanceCardBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references; every binding helper checks for null.
        binding = null
    }

    /** @suppress */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopPod()
        // The skeleton is shown before observing, and bindReward hides it when data arrives.
        startSkeletonAnimation()
        val liveData = viewModel.myRewards
        // viewLifecycleOwner removes the observer in onDestroyView, so the observer never outlives
        // the binding.
        liveData.observe(
            viewLifecycleOwner,
            Observer<BPMyReward?> { reward -> handleRewardUpdate(reward) },
        )
    }
}

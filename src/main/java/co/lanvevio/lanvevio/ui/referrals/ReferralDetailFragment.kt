/*
 * Shows one referral payout that reaches the fragment as a serialized log in its arguments, and
 * logs an analytics display event for it. newInstance stores the log under "referral_log_key".
 * onViewCreated sets up the header, reads the log back, and passes it to bindReferralLog and
 * trackPayoutChannel. If the log is absent, it navigates back instead. onAttach requires the
 * activity to implement ReferralsView, which receives the close and copy callbacks, and every view
 * access goes through the binding that exists only between onCreateView and onDestroyView.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import com.lanvevio.blazepodnetwork.model.BPReferralType
import app.ui.binding.PodAnimationBinding
import app.navigation.ViewUtils
import app.gating.AppUtils
import app.dialog.SnackBarData
import java.util.Date

/**
 * Detail fragment for a single referral payout.
 *
 * Displays amount and date with a contextual action:
 * - PAYPAL: transfer icon, additional info, copy row hidden
 * - CODE: store icon, code value, copy action
 * - Other types: notifies the host
 */
class ReferralDetailFragment : ReferralsDetailFragmentBase() {

    companion object {

        /**
         * Creates a new detail fragment for the given referral payout log.
         *
         * @param referralLog The payout log to display.
         * @return A configured [ReferralDetailFragment].
         */
        fun newInstance(referralLog: BPReferralLog): ReferralDetailFragment {
            val fragment: ReferralDetailFragment = ReferralDetailFragment()
            val args: Bundle = Bundle()
            // The key must match the one read in onViewCreated, or the fragment will find no log
            // and close itself.
            args.putSerializable("referral_log_key", referralLog)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: PodAnimationBinding? = null
    private val viewModel: ReferralViewModel by activityViewModels()
    private var host: ReferralsView? = null

    /**
     * Fires analytics tracking for the payout channel based on referral type.
     *
     * @param log The referral payout log.
     */
    private fun trackPayoutChannel(log: BPReferralLog) {
        // PAYPAL maps to "paypal" and CODE to "store", so the channel logged matches the icon
        // shown by bindReferralLog.
        val channel: String = when (log.type) {
            BPReferralType.PAYPAL -> "paypal"
            BPReferralType.CODE -> "store"
            else -> ""
        }

        AppAnalytics.logMyRewardsRedeemedDisplay(log.amount, channel)
    }

    /**
     * Binds referral data and configures UI based on type.
     *
     * @param referralLog The payout log to display.
     */
    private fun bindReferralLog(referralLog: BPReferralLog) {
        // Copying the nullable field into a local lets Kotlin smart-cast it, and the click
        // listener below keeps using this same binding instance.
        val safeBinding: PodAnimationBinding? = binding
        if (safeBinding != null) {
            when (referralLog.type) {

                BPReferralType.PAYPAL -> {
                    safeBinding.iconEnd.setImageResource(R.drawable.pod_ic_transfer)
                    safeBinding.valueText.setText(R.string.referrals_received_to_paypal)
                    safeBinding.dateText.text = referralLog.additionalInfo
                    ViewUtils.setInvisible(safeBinding.buttonRow)
                }

                BPReferralType.CODE -> {
                    safeBinding.iconEnd.setImageResource(R.drawable.pod_ic_store_filled)
                    safeBinding.valueText.setText(R.string.referrals_value_with_curr)
                    // For CODE logs the second line shows the code itself, while PAYPAL logs show
                    // additionalInfo in the same view.
                    safeBinding.dateText.text = referralLog.code
                    safeBinding.buttonRow.setOnClickListener { view ->
                        val animatorListener: android.animation.Animator.AnimatorListener =
                            object : android.animation.Animator.AnimatorListener {
                                override fun onAnimationEnd(animation: android.animation.Animator) {
                                    // Setting progress back to 0 when the animation ends rewinds
                                    // it, so the next tap plays it from the start.
                                    safeBinding.loadingAnimation.progress = 0f
                                }

                                override fun onAnimationStart(animation: android.animation.Animator) {}

                                override fun onAnimationCancel(animation: android.animation.Animator) {}

                                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                            }

                        safeBinding.loadingAnimation.addAnimatorListener(animatorListener)
                        safeBinding.loadingAnimation.playAnimation()

                        // A missing code is passed on as an empty string, so analytics and the
                        // host always receive a non-null value.
                        val code: String = referralLog.code.orEmpty()
                        AppAnalytics.logMyRewardsRedeemedClicked(
                            "copy",
                            code,
                        )

                        // The host receives both the code and the snackbar text and decides what
                        // to do with them; this fragment only reports the tap.
                        host?.onActionClicked(
                            code,
                            SnackBarData(
                                message = getString(R.string.referrals_code),
                                btnResId = R.string.referrals_copied,
                            ),
                        )
                    }
                }

                else -> {
                    // Types other than PAYPAL and CODE close the screen, yet the shared title and
                    // date below are still filled in.
                    host?.navigateBack()
                }
            }

            // Shared fields
            val currency: String = AppUtils.getCurrencySymbol(referralLog.currency)
            val amount: String = AppUtils.formatGroupedNumber(referralLog.amount)
            // The currency symbol and the grouped amount fill the two placeholders of
            // referrals_with_curr in that order.
            safeBinding.titleText.text = getString(R.string.referrals_with_curr, currency, amount)

            // Date(Long) reads the value as milliseconds since the epoch, so the log's date must
            // be stored in that unit.
            val date: Date = Date(referralLog.date)
            // If formatDate returns null, orEmpty leaves the subtitle blank instead of failing.
            val formattedDate: String = AppUtils.formatDate(date).orEmpty()
            safeBinding.subtitleText.text = formattedDate
        }
    }

    /**
     * Configures the header title and close button.
     */
    private fun setupHeader() {
        val safeBinding: PodAnimationBinding? = binding
        if (safeBinding != null) {
            val header = safeBinding.detailsSection
            // detailsSection is nullable on the binding, and when it is null the header is left as
            // inflated.
            if (header != null) {
                header.subtitleText.setText(R.string.profile_detail_payouts_with_date)
                ViewUtils.setGone(header.topPodView)
                ViewUtils.setGone(header.iconTwo)
                ViewUtils.setVisible(header.iconFour)
                header.iconFour.setOnClickListener { onCloseClicked(it) }
            }
        }
    }

    /**
     * Notifies the host when the close button is clicked.
     *
     * @param view The view that was clicked.
     */
    private fun onCloseClicked(view: View) {
        // The double-click guard runs before navigation so repeated taps do not navigate back more
        // than once.
        ViewUtils.avoidDoubleClick(view)
        host?.navigateBack()
    }

    // MARK: - Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here at attach time exposes an activity that is not a ReferralsView, instead of
        // silently dropping every callback later.
        if (context is ReferralsView) {
            host = context
        } else {
            throw RuntimeException(
                "Activity must implement " + ReferralsView::class.java.simpleName
            )
        }
    }

    /** @suppress */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PodAnimationBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view tree, and later
        // calls then see null and do nothing.
        binding = null
    }

    /** @suppress */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is wired before the log is read, so the close button works even on the path
        // that navigates back.
        setupHeader()
        // The safe cast gives null both for a missing key and for a value of another type, and
        // both cases leave the screen.
        val log: BPReferralLog? = arguments?.getSerializable("referral_log_key") as? BPReferralLog
        if (log != null) {
            bindReferralLog(log)
            trackPayoutChannel(log)
        } else {
            host?.navigateBack()
        }
    }
}

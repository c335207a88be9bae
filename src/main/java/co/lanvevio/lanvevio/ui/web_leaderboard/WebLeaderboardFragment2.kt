/*
 * Shows the leaderboard's shareable link from the activity-scoped LeaderboardViewModel and hands
 * copy, share, edit, retry and close actions to the host through WebLeaderboardListener. Each
 * value of linkData switches the screen between the link state (showLink) and the error state
 * (showEmptyState). All view access goes through the nullable binding, which exists from
 * onCreateView to onDestroyView. Share results reach ShareBroadcastReceiver through the chooser's
 * IntentSender.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard

import android.animation.Animator
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import co.lanvevio.lanvevio.R.drawable
import co.lanvevio.lanvevio.R.string
import co.lanvevio.lanvevio.repositories.FeatureFlag as FeatureType
import co.lanvevio.lanvevio.utils.ShareBroadcastReceiver
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import app.navigation.ViewUtils
import app.navigation.runIfConnected
import app.ui.binding.LottieProgressBinding
import leaderboard.LeaderboardViewModel

class WebLeaderboardFragment2 : BaseWebLeaderboardFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment needs no arguments bundle.
         */
        fun newInstance(): WebLeaderboardFragment2 = WebLeaderboardFragment2()
    }

    /**
     * Non-null only from onCreateView to onDestroyView.
     */
    private var binding: LottieProgressBinding? = null

    private var listener: WebLeaderboardListener? = null

    /**
     * Scoped to the activity, so the link and its loading outlive this fragment's views and are
     * shared with the host.
     */
    private val viewModel: LeaderboardViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement WebLeaderboardListener, or attaching fails with an
        // exception.
        listener = if (context is WebLeaderboardListener) context
        else throw RuntimeException("Activity must implement ${WebLeaderboardListener::class.java.simpleName}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than onViewCreated so the link is requested once per fragment,
        // not on every view recreation. The view model is activity-scoped, so the result is shared
        // with the host activity.
        viewModel.loadLeaderboardLink()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding made here is what every later view access reads through binding?.
        binding = LottieProgressBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is cleared with the view. Every access goes through binding?., so callbacks that
        // fire after this point do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the feature is marked each time this view is built.
        viewModel.markFeatureIndicated(FeatureType.DYNAMIC_LEADERBOARD)
        // The header is set before the first link state arrives.
        setupInviteCard()
        // Share controls stay disabled until a link arrives. showLink enables them and
        // showEmptyState disables them again.
        setButtonsEnabled(false)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null link
        // means no link was loaded and shows the error state instead.
        viewModel.linkData.observe(viewLifecycleOwner, Observer { link ->
            if (link != null) {
                // Each non-null value runs showLink again, which replaces the click listeners with
                // ones bound to the new link.
                showLink(link as String)
            } else {
                showEmptyState()
            }
        })
    }

    /**
     * Displays share links
     */
    private fun showLink(link: String) {
        binding?.textFour?.let {
            it.text = link
            it.isEnabled = true
            ViewUtils.setVisible(it)
        }
        binding?.textSix?.let { ViewUtils.setVisible(it) }
        // showLink and showEmptyState flip the same views in opposite ways. layoutOne shows only
        // in the error state, the link, textSix and the copy animation only in the link state, and
        // the progress bar in neither.
        binding?.layoutOne?.let { ViewUtils.setGone(it) }
        binding?.progressBar?.let { ViewUtils.setGone(it) }
        binding?.animationView?.let {
            ViewUtils.setVisible(it)
            // A copy tap passes the link to the host's onCopyCodeToClipboard, together with a dark
            // snack bar that has an okay action, no icon and no callback.
            it.setOnClickListener { view ->
                listener?.onCopyCodeToClipboard(
                    link,
                    SnackBarData(
                        getString(string.dynamic_leaderboard_code_on_clipboard),
                        null,
                        string.okay,
                        null,
                        null,
                        ToastStyle.DARK
                    ), null
                )

                AppAnalytics.logDynamicLeaderboardClick("copy_link")
                // Play the copy animation and reset it once finished
                binding?.animationView?.let { animationView ->
                    animationView.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // Rewinding to the first frame when playback ends makes the next copy
                            // tap replay the full animation.
                            animationView.progress = 0f
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    // Playback starts after the listener is attached, so the rewind runs when this
                    // playback ends.
                    animationView.playAnimation()
                }
            }
        }
        // Controls are enabled only after their click listeners are in place.
        setButtonsEnabled(true)
        // The share row opens the system chooser for this link and then logs a share event.
        binding?.layoutTwo?.setOnClickListener { view ->
            ViewUtils.avoidDoubleClick(view)
            shareLink(link)
            AppAnalytics.logDynamicLeaderboardClick("share")
        }
        // Logs the edit click under two analytics events before the reload request.
        binding?.textTwo?.setOnClickListener { view ->
            ViewUtils.avoidDoubleClick(view)
            AppAnalytics.logDynamicLeaderboardClick("edit_leaderboard")
            AppAnalytics.logEditLeaderboardButtonClick("my_profile")
            // Reload is requested only when a connection is available.
            runIfConnected({
                listener?.onReload()
            })
        }
    }

    /**
     * Displays empty states
     */
    private fun showEmptyState() {
        // The reverse of showLink: the link views are hidden, layoutOne is shown and the controls
        // are disabled.
        binding?.textFour?.let { ViewUtils.setGone(it) }
        binding?.animationView?.let { ViewUtils.setGone(it) }
        binding?.textSix?.let { ViewUtils.setGone(it) }
        binding?.progressBar?.let { ViewUtils.setGone(it) }
        binding?.layoutOne?.let { ViewUtils.setVisible(it) }
        setButtonsEnabled(false)
        // The same no-connection text is logged and shown, whatever made the link null.
        getString(string.error_no_connection).let {
            AppAnalytics.logLeaderboardErrorDisplay(it, "my leaderboard")
            // The retry action calls loadLeaderboardLink again. Its result comes back through the
            // linkData observer, so a success switches to showLink.
            listener?.onItemSelected(
                SnackBarData(
                    it,
                    drawable.ic_error,
                    string.btn_retry,
                    { viewModel.loadLeaderboardLink() },
                    null,
                    ToastStyle.DARK
                )
            )
        }
    }

    /**
     * Before the view exists or after it is destroyed, this does nothing.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding?.let {
            it.layoutTwo.isEnabled = isEnabled
            it.textFive.isEnabled = isEnabled
            it.imageThree.isEnabled = isEnabled
        }
    }

    /**
     * Initiates share intent for generated link
     */
    private fun shareLink(link: String) {
        // The chooser is given this broadcast's IntentSender, so ShareBroadcastReceiver is
        // notified with the share type when the user picks a share target. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras on each share.
        val intent = Intent(context, ShareBroadcastReceiver()::class.java)
            .putExtra(
                "share_type",
                ShareBroadcastReceiver.ShareType.SHARE_DYNAMIC_LEADERBOARD
            )
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0, intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The link is formatted into the share text. The text is null if the fragment has no
        // context.
        val message: String? = context?.resources?.getString(string.dynamic_leaderboard_share_message, link)
        // A plain-text ACTION_SEND that carries the formatted message.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        shareIntent.type = "text/plain"
        // A null title leaves the chooser's default title. The IntentSender form of createChooser
        // needs API 22 or later.
        val shareChooser =
            Intent.createChooser(shareIntent, null, pendingIntent?.intentSender)

        // With no context, no chooser is started.
        context?.startActivity(shareChooser)
    }

    /**
     * Set up header card that indicates new Dynamic Leaderboard feature
     */
    private fun setupInviteCard() {
        // The header reuses a pod panel: its title shows the invite text, its top pod view is
        // hidden and its startGuideline takes the close tap.
        binding?.includedHeader?.let { podPanel ->
            podPanel.titleText.setText(string.web_leaderboard_invite_new_title)

            podPanel.topPodView.let { ViewUtils.setGone(it) }
            podPanel.startGuideline.setOnClickListener { view -> onCloseClick(view) }
        }
    }

    private fun onCloseClick(view: View) {
        // The double-tap guard runs before the host is told to close.
        ViewUtils.avoidDoubleClick(view)
        listener?.onClose()
    }
}

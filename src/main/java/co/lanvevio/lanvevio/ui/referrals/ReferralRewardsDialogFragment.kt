/*
 * Dialog that lists the user's referral reward history from the activity-scoped
 * `ReferralViewModel`. `onViewCreated` wires the list to the controller and observes
 * `rewardsHistory`. A null value online on first load starts a fetch and shows loading; otherwise
 * the dialog reports an error and closes. Copied codes go to the host through `ReferralsView`,
 * which `onAttach` requires the host to implement.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppAnalytics
import app.ui.binding.RecyclerListBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import app.dialog.SnackBarData
import app.dialog.ToastStyle

class ReferralRewardsDialogFragment : ReferralsPreferenceFragmentBase() {
  companion object {
    fun newInstance()=ReferralRewardsDialogFragment()
  }

  /**
   * Because the view model is scoped to the activity, the history is shared with the host and is
   * still there when the dialog is recreated.
   */
  private val viewModel: ReferralViewModel by activityViewModels()
  private var binding: RecyclerListBinding? = null
  private var callbacks: ReferralsView? = null
  private val codeCopyListener = object : RewardsListener {
    override fun onCodeChanged(code: String) {
      // The decor view is passed so that the host can show its snackbar over this dialog rather
      // than over the activity behind it.
      callbacks?.onActionClicked(code,
        SnackBarData(
          getString(R.string.fr_code_copy_success),
          retryText = R.string.dismiss,
          toastStyle = ToastStyle.DARK
        ),
        dialog?.window?.decorView
      )
      AppAnalytics.logMyRewardsCopyClick(code)
    }
  }
  private val controller = RewardsHistoryController(codeCopyListener)
  /**
   * Example: the first null emission while online starts a fetch and shows loading. A list
   * arriving later is rendered. A second null finds `isFirstLoad` false, so the dialog shows the
   * error and dismisses.
   */
  private fun handleRewards(rewards: List<BPReferralLog>?) {
    if (rewards != null) {
      controller.rewards = rewards
      controller.requestModelBuild()
      AppAnalytics.logMyRewardsHistDisplay(rewards.size)
    } else {
      // Nothing loaded yet: fetch once while online, otherwise report and close
      if (viewModel.isOnline() && isFirstLoad) {
        isFirstLoad = false
        viewModel.fetchRewardsHistory()
        controller.isLoading = true
        controller.requestModelBuild()
      } else {
        callbacks?.showError(
          SnackBarData(
            getString(R.string.f_no_rewards),
            R.drawable.ic_veiw_detail,
            R.string.dismiss,
            toastStyle = ToastStyle.LIGHT,
          )
        )
        // The state-loss variant avoids an exception if this runs from the observer after state
        // has been saved.
        dismissAllowingStateLoss()
      }
    }
  }
  /**
   * When `binding` is null, nothing is set up and the function returns null.
   */
  private fun setupRecyclerView()=binding?.itemList?.let {
    val mLayoutManager = LinearLayoutManager(it.context)
    it.layoutManager = mLayoutManager
    it.adapter = controller.adapter
    controller.requestModelBuild()
  }
  /**
   * This flag belongs to each instance, so a new dialog fetches again.
   */
  private var isFirstLoad = true
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is ReferralsView) {
      callbacks = context
    } else {
      throw RuntimeException("Activity must implement " + ReferralsView::class.java.simpleName)
    }
  }
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
    binding = RecyclerListBinding.inflate(inflater, container, false)
    return binding?.rootView
  }
  override fun onDestroyView() {
    super.onDestroyView()
    // Only the view's lifetime ends here, so the binding is dropped while the fragment object may
    // live on.
    binding = null
  }
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    AppAnalytics.logMyRewardsHistExit()
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    // Using the view lifecycle removes the observer with the view. LiveData delivers its current
    // value when the view is created again.
    viewModel.rewardsHistory.observe(viewLifecycleOwner){  handleRewards(it)}
  }
}

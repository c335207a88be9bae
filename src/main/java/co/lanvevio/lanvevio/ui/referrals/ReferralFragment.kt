/*
 * Shows the referral "how it works" screen: newInstance stores serialized HowItWorksData in the
 * arguments, and onViewCreated reads it back and renders its BPTitleText items as a vertical Epoxy
 * list. The host activity must implement ReferralsView. onAttach keeps it as the listener through
 * which the fragment goes back or opens the terms link. The view binding exists only between
 * onCreateView and onDestroyView, so each helper returns early when it is null.
 */
package co.lanvevio.lanvevio.ui.referrals

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import co.lanvevio.lanvevio.R
import app.ui.binding.EpoxyListBinding2
import com.lanvevio.blazepodnetwork.model.BPTitleText

class ReferralFragment : Fragment() {

    /**
     * Scoped to the host activity, so referralInfo here is whatever that shared instance last
     * received, and it may still be null.
     */
    private val viewModel by activityViewModels<ReferralViewModel>()

    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed.
     */
    private var binding: EpoxyListBinding2? = null

    private var listener: ReferralsView? = null

    private fun setupButton() {
        val toolbarBinding = binding?.toolbarPanel ?: return

        toolbarBinding.subtitleText.setText(R.string.referral_subtitle)
        toolbarBinding.contentLayout.setBackgroundResource(R.drawable.bp_green_black_slide_gradient)
        // INVISIBLE rather than GONE keeps the view's space in the toolbar layout.
        toolbarBinding.topPodView.setVisibility(View.INVISIBLE) // just hide

        toolbarBinding.iconTwo.setOnClickListener {
            listener?.navigateBack()
        }
    }

    private fun showHowItWorks(homeworkFeedItems: List<*>) {
        val recyclerView = binding?.epoxyList ?: return

        // Only BPTitleText elements are kept and others are dropped, so a three-item list with one
        // other type yields two rows.
        val epoxyController = HowItWorksController(homeworkFeedItems.filterIsInstance<BPTitleText>())

        recyclerView.setAdapter(epoxyController.adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false))

        recyclerView.setController(epoxyController)

        // The controller builds no models until asked, so without this request the list stays
        // empty.
        recyclerView.requestModelBuild()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here at attach time means listener is never a wrong type later; every later call
        // still uses ?. because the field is nullable.
        if (context is ReferralsView) {
            listener = context
        } else {
            throw RuntimeException("Activity must implement " + ReferralsView::class.java.simpleName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EpoxyListBinding2.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key gives null, and the run block then navigates back and yields null.
        val howItWorksData = arguments?.getSerializable(HOW_IT_WORKS_KEY) as HowItWorksData? ?: run {
            listener?.navigateBack()
            null
        }

        setupButton()


        if (howItWorksData == null) {
            listener?.navigateBack()
            return
        }

        showHowItWorks(howItWorksData.howItWorks)

        // apply returns the view itself, so the run branch runs only when the binding or emptyText
        // is null.
        binding?.emptyText?.apply {
            setOnClickListener {
                onTermsOfUseClicked(howItWorksData)
            }
        } ?: run {
            listener?.navigateBack()
        }
    }

    private fun onTermsOfUseClicked(howItWorksData: HowItWorksData) {
        // Falls back to "none" when the view model has no referral info or metadata yet.
        AppAnalytics.logReferralHowItWorksClick(
            "terms_of_use",
            howItWorksData,
            viewModel.referralInfo.value?.metadata?.resourceId ?: "none",
            viewModel.referralInfo.value?.metadata?.segmentationId ?: "none"
        )
        listener?.openTermsOfUse(howItWorksData.termsLink)
    }

    companion object {

        private const val HOW_IT_WORKS_KEY = "how_it_works_key"

        /**
         * The data goes through putSerializable, so it survives fragment recreation and is read
         * back under the same key.
         */
        fun newInstance(data: HowItWorksData): ReferralFragment {
            return ReferralFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(HOW_IT_WORKS_KEY, data)
                }
            }
        }
    }
}

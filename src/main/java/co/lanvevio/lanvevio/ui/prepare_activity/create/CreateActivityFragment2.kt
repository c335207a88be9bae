/*
 * Shows the engine choices from the view model in an infinite carousel and reports the chosen
 * engine key to the host activity through CreateActivityListener. On each resume it either plays a
 * highlight sequence or opens the highlights screen, then 100 ms later handles a pending CREATE
 * deep link by scrolling to the matching engine. The highlight sequence fills in clip data, waits,
 * scrolls the carousel, opens highlights and then resets. The shared animating flag blocks clicks,
 * deep-link handling and isReady for that whole sequence. The caption under the carousel follows
 * the centred engine and, when that engine is blocked, shows an upgrade label.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.CreateActivityEngineView
import co.lanvevio.lanvevio.ui.views.carousel_recycler_view.CarouselLayoutManager
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.ui.binding.CarouselScreenBinding
import events.DeepLinkEvent
import app.navigation.openHighlights
import app.navigation.orZero
import app.navigation.visible
import highlights.HighlightViewMapper
import highlights.HighlightsData
import javax.inject.Inject
import membership.MembershipManager
import app.activity.HighlightsItem as HighlightItem
import app.activity.DeepLink as ScreenState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import scheduling.postDelayedOnMain

// region Interfaces

class CreateActivityFragment2 : CreateListFragmentBase(), EngineReadyCheck {

    /**
     * Carousel positions, dot pages and button captions all index into viewModel.content, so they
     * stay in step only while that list is unchanged.
     */
    private val viewModel: CreateViewModel by viewModels()

    /**
     * Cleared in onDestroyView, and every access uses safe calls, so delayed actions that run
     * after the view is gone do nothing.
     */
    private var binding: CarouselScreenBinding? = null
    /**
     * Assigned in setupCarousel from onViewCreated; resetAfterCarousel uses it without a check, so
     * it must run only after the view has been created.
     */
    private lateinit var controller: CreateEngineController

    /**
     * True from showHighlightItems until resetAfterCarousel. While it is set, the carousel and
     * blocked layout are not clickable, isReady returns false and deep links are ignored.
     */
    private var animating = false
    private var listener: CreateActivityListener? = null

    @Inject lateinit var membershipsManager: MembershipManager

    companion object {

        fun newInstance(): CreateActivityFragment2 = CreateActivityFragment2()
    }

    interface CreateActivityListener {
        fun onEngineSelected(key: String, animate: Boolean)
        fun onBackClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, or attaching fails with a RuntimeException.
        if (context is CreateActivityListener) {
            listener = context
        } else {
            throw RuntimeException("context must implement ICreateActivityListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration runs from onCreate to onDestroy, which is longer than the view's life, so
        // events can arrive without a view; handleDeepLinkScreen checks isResumed for that reason.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CarouselScreenBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * POSTING delivers the event on whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDeepLinkEvent(event: DeepLinkEvent) {
        handleDeepLinkScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // When a deep link is pending, showHighlights returns at once, so the delayed deep-link
        // scroll does not compete with the highlight animation.
        showHighlights()
        postDelayedOnMain(
            delayInMs = 100,
            action = { handleDeepLinkScreen() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The blocked layout is set up last, after the carousel exists, because its observer reads
        // the carousel's selected position.
        setupTopPod()
        setupCarousel()
        setupBlockedLayout()
    }

    // endregion ---------------------------------------------------------------------------------//
    // region Setup ------------------------------------------------------------------------------//

    private fun setupBlockedLayout() {
        binding?.blockedLayout?.apply {
            featureType = BPMembershipFeatureType.createEngineActivity
            // Taps on the blocked layout act as the create button, and each change in blocked
            // status refreshes the caption.
            setOnClickListener { onCreateButtonClick() }
            lifecycleOwner = viewLifecycleOwner
            blockedStatusLiveData.observe(viewLifecycleOwner) {
                updateSelectedButtonText()
            }
        }

    }

    private fun updateSelectedButtonText() {
        // getOrNull covers an empty list, and orZero turns a missing carousel into position 0.
        val item = viewModel.content.getOrNull(binding?.carousel?.selectedPosition.orZero()) ?: return
        updateCreateButtonText(item.key)
    }

    private fun onCreateButtonClick() {
        if (viewModel.content.isNotEmpty()) {
            val key = viewModel.content[binding?.carousel?.selectedPosition.orZero()].key
            // isResumed is passed as the animate flag, so the host animates only while this
            // fragment is in the foreground.
            listener?.onEngineSelected(key, isResumed)

            AppAnalytics.logCreateEngineClick(
                engine = key,
                button = "choose"
            )
        }

        // Counted on every tap, even when the content list is empty and no engine is reported.
        AppAnalytics.incrementCount("create_activity_initiated_count")
    }

    private fun setupCarousel() {
        controller = CreateEngineController(
            viewModel.content,
        )

        binding?.carousel?.apply {
            setAdapter(controller.adapter)
            setInfinite(true)
            setFlat(false)
            setIntervalRatio(0.92f)
            setFlingXFactor(0.3)
        }

        // With a text highlight, cards start in animating mode with read more disabled;
        // resetAfterCarousel later turns read more back on.
        val hasTextContent = hasTextHighlight()
        controller.isAnimating = hasTextContent
        controller.isReadMoreEnabled = !hasTextContent
        controller.requestModelBuild()

        binding?.dotsView?.apply {
            visibility = View.VISIBLE
            initialize()
            // One dot page for each engine.
            noOfPages = viewModel.content.size
        }

        binding?.carousel?.setItemSelectListener(object : CarouselLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(pos: Int) {
                // Restores the clicks that onScrolled turned off while the carousel was moving.
                binding?.blockedLayout?.isClickable = true

                binding?.dotsView?.onPageChange(pos)

                val key = viewModel.content[pos].key

                updateCreateButtonText(key)

                // Track engine view event
                AppAnalytics.logCreateEngineSeen(
                    engine = key
                )
            }
        })

        binding?.carousel?.setOnScrollStateChanged(object : CarouselLayoutManager.OnScrollListener {

            override fun onScrollStateChanged(newState: Int) {
                if (newState == 1 || newState == 2) {
                    // Carousel is scrolling - collapse read more on the selected view
                    val selectedPosition = binding?.carousel?.selectedPosition.orZero()
                    val selectedViewHolder =
                        binding?.carousel?.findViewHolderForAdapterPosition(selectedPosition)
                    val engineView =
                        selectedViewHolder?.itemView?.findViewById<CreateActivityEngineView>(R.id.item_engine)
                    engineView?.collapseReadMore()
                }
            }

            override fun onScrolled(dx: Int, rv: RecyclerView.Recycler?, state: RecyclerView.State?) {
                // Pre-layout passes are skipped. During a real scroll the button is disabled and
                // the dots and caption follow getRealCurrentPosition live.
                if (state?.isPreLayout == false) {
                    binding?.blockedLayout?.isClickable = false

                    val lm = binding?.carousel?.carouselLayoutManager

                    val realPosition = lm?.getRealCurrentPosition().orZero()

                    binding?.dotsView?.onPageChange(realPosition)
                    updateCreateButtonText(viewModel.content[realPosition].key)
                }
            }
        })
    }

    private fun hasTextHighlight(): Boolean {
        // True if any highlight has type "text".
        return viewModel.highlights.any { it.type == "text" }
    }

    private fun setupTopPod() {
        binding?.controls?.apply {
            // imageTwo in the top controls works as the back button.
            imageTwo.setOnClickListener {
                onBackClick()
            }

            subtitleText.setText(R.string.label_select_game)

            topPodView.apply {
                bindLifecycle(viewLifecycleOwner)
                visible()
            }
        }
    }

    private fun onBackClick() {
        // The listener is told first; the back event is logged only when an engine is selected.
        listener?.onBackClicked()

        // Track back button analytics
        val key = viewModel.content.getOrNull(binding?.carousel?.selectedPosition.orZero())?.key ?: return
        AppAnalytics.logCreateEngineClick(
            engine = key,
            button = "back"
        )
    }

    // endregion ---------------------------------------------------------------------------------//
    // region Code For Animation -----------------------------------------------------------------//
    private fun showHighlights() {
        // A pending deep link skips highlights entirely, both the animated and the direct path.
        if (viewModel.getDeepLink() != null) return
        val highlightDataList = viewModel.highlights

        if (highlightDataList.any { it.type == "text" }) {
            // The call is posted through the subtitle view's postDelayed, so it runs 100 ms later
            // on that view's queue.
            binding?.controls?.subtitleText?.postDelayed({
                showHighlightItems(highlightDataList)
            }, 100)
        } else {
            context?.let {
                it.openHighlights(HighlightsData(highlightDataList))
            }
        }
    }

    private fun showHighlightItems(
        highlightsItemsToShow: List<HighlightItem>
    ) {
        // The map has one entry, under "engine.lobby.title". Only text items whose highlight
        // equals that key get clip data; other items keep what they had.
        val clipDataMap = buildClipDataMap()

        highlightsItemsToShow.forEach { item ->
            if (item.type == "text") {
                clipDataMap[item.highlight]?.let { item.clipData = it }
            }
        }

        // Clicks stay off for the full sequence: a 1100 ms wait, the 3500 ms scroll, then 200 ms
        // after highlights open.
        animating = true
        updateClickableState()

        postDelayedOnMain(
            delayInMs = 1100,
            action = { scrollCarousel(highlightsItemsToShow) }
        )
    }

    private fun scrollCarousel(
        highlightsItemsToShow: List<HighlightItem>
    ) {
        val carouselLayoutManager = binding?.carousel?.carouselLayoutManager

        // Targets position content.size, for example 5 with five engines, on the infinite
        // carousel. onEnd starts the next step.
        carouselLayoutManager?.smoothScrollToItem(
            position = viewModel.content.size,
            duration = 3500L,
            onEnd = {
                onCarouselLoop(highlightsItemsToShow)
            }
        )
    }

    private fun onCarouselLoop(highlightsItemsToShow: List<HighlightItem>) {
        // Opens highlights with the items that now carry clip data.
        context?.let {
            it.openHighlights(HighlightsData(highlightsItemsToShow))
        }

        postDelayedOnMain(
            delayInMs = 200,
            action = { resetAfterCarousel() }
        )
    }

    /**
     * Puts the cards back into the state setupCarousel uses when there is no text highlight.
     */
    private fun resetAfterCarousel() {
        animating = false
        updateClickableState()
        controller.isAnimating = false
        controller.isReadMoreEnabled = true
        controller.requestModelBuild()
    }

    private fun updateCreateButtonText(key: String) {
        // The key is set before isBlocked is called, so the blocked check runs with this engine's
        // key in place.
        binding?.blockedLayout?.currentKey = key
        val (icon, text) = if (binding?.blockedLayout?.isBlocked() == true) {

            // Uses the first plan with upgradeOrder 1. If the plans are null, no plan matches or
            // the short name is null, it falls back to the plain create label.
            val upGradeText = membershipsManager.userPlans.getValue()?.let { planStatusList ->
                // Always take the first item which has upgradeOrder = 1
                val item = planStatusList.firstOrNull { it.plan.upgradeOrder == 1 }
                val membershipName = item?.plan?.shortName

                if (item == null || membershipName == null) {
                    this@CreateActivityFragment2.getString(R.string.lbl_create)
                } else {
                    "${this@CreateActivityFragment2.getString(R.string.lbl_upgrade)} $membershipName"
                }

            } ?: this@CreateActivityFragment2.getString(R.string.lbl_create)

            R.drawable.blaze_icon to upGradeText
        } else {
            // Icon 0 means no start drawable is shown.
            0 to this@CreateActivityFragment2.getString(R.string.lbl_create)
        }

        binding?.caption?.apply {
            this.text = text
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }

    }

    private fun buildClipDataMap(): Map<String, HighlightItem.WTClipData> {
        val subtitleTexts = mutableMapOf<String, TextView>()
        // Only the subtitle view is offered for clip data.
        binding?.controls?.subtitleText?.let { subtitleTexts["engine.lobby.title"] = it }

        return HighlightViewMapper.toClipDataMap(subtitleTexts)
    }

    /**
     * Callers asking EngineReadyCheck get false while the highlight animation runs.
     */
    override fun isReady(): Boolean = !animating

    private fun updateClickableState() {
        binding?.carousel?.isClickable = !animating
        binding?.blockedLayout?.isClickable = !animating
    }


    private fun handleDeepLinkScreen() {
        // Skipped during animation and when the fragment is not resumed, such as an event that
        // arrives while paused.
        if (animating || isResumed.not())
            return

        viewModel.getDeepLink()?.let { state ->
            when (state.screenType) {
                ScreenState.ScreenType.CREATE -> {
                    // indexOfFirst gives -1 when no engine key matches the deep link value.
                    val engineIndex = viewModel.content.indexOfFirst {
                        it.key == state.content?.value
                    }

                    scrollToItem(
                        engineIndex,
                        state.content?.value.orEmpty()
                    )

                    // Runs even when no engine matched and no scroll happened.
                    viewModel.refreshUserData()
                }

                else -> {}
            }
        }
    }

    private fun scrollToItem(
        index: Int,
        itemKey: String
    ) {
        // Rejects a missing engine (-1) or an empty key before scrolling.
        if (index < 0 || itemKey.isEmpty()) return

        binding?.carousel?.smoothScrollToPosition(index)
    }
}
// endregion -------------------------------------------------------------------------------------//

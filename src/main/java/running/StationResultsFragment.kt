/*
 * Shows one station's results list in a RecyclerView and collects highlight items, then opens them
 * once their views are known. The station index and collection id arrive as arguments set by
 * Factory. onCreate hands the id to an activity-scoped RunningActivityViewModel, and onViewCreated
 * observes that view model's controller for the index, attaching each emitted
 * StationResultsController's adapter to the list. ResultsListener passes controller events on to
 * the host activity when it implements the listener interface, and handles scrolling and highlight
 * capture itself. Highlight items are copied once from the view model and their reported views are
 * stored by key. flushHighlights opens the highlights screen only when the counts of remaining
 * items and stored views match, then clears both collections.
 */
package running

import co.lanvevio.lanvevio.R
import base.BaseFragment
import app.activity.HighlightsItem
import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerBinding
import co.lanvevio.lanvevio.ui.during_activity.epoxy.StationResultsController
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import app.gating.postDelayedOnMain
import highlights.HighlightViewMapper
import highlights.HighlightsData
import app.navigation.openHighlights
import co.lanvevio.lanvevio.ui.during_activity.PlayerDetailsRequest

class StationResultsFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check and
     * does nothing while no view exists.
     */
    private var binding: RecyclerBinding? = null
    private var controller: StationResultsController? = null
    /**
     * Holds the host activity only if it implements the controller listener interface; otherwise
     * it stays null and ResultsListener drops the events it would pass on.
     */
    private var listener: StationResultsController.ControllerListener? = null
    private var setIndex: Int = 0
    /**
     * Scoped to the activity's ViewModelStore, so every station page of the same activity shares
     * one instance.
     */
    private val viewModel: Lazy<RunningActivityViewModel> =
        createViewModelLazy(
            RunningActivityViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            { requireActivity().defaultViewModelProviderFactory })
    /**
     * Copied from the view model's running activities on first use. Items are removed from this
     * copy as highlights are dropped or flushed, and the view model's list is left unchanged.
     */
    private val results: Lazy<MutableList<HighlightsItem>> = lazy { loadResults() }
    /**
     * Views reported for each highlight key; flushHighlights compares its size with the number of
     * remaining items.
     */
    private val highlightViews: MutableMap<String, View> = mutableMapOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StationResultsController.ControllerListener) {
            this.listener = context
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Missing arguments fall back to station 0.
        this.setIndex = arguments?.getInt(KEY_SET_INDEX) ?: 0
        requireViewModel().setLabel(arguments?.getString(KEY_COLLECTION_ID))
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflatedBinding = RecyclerBinding.inflate(layoutInflater)
        this.binding = inflatedBinding
        return inflatedBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.screen_station_results), getString(R.string.screen_station_results))
        // When canStartBenchmark is false, a flush is tried after 300 ms. It only opens highlights
        // if views have been stored for as many items as remain by then.
        if (!requireViewModel().canStartBenchmark()) {
            Runnable { flushHighlights() }.postDelayedOnMain(300L)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        setupList()
    }

    private fun setupList() {
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this.activity)
        }
        // One scroller is shared by the listeners created for this view, and each toggle resets
        // its target.
        val smoothScroller = TopSmoothScroller(this.context)
        val onStationResults: (Any?) -> Unit = { stationController ->
            bindController(smoothScroller, stationController as StationResultsController?)
        }
        // Observed with the view lifecycle, so emissions stop after onDestroyView. If
        // controllerFor returns null, the list never gets an adapter.
        requireViewModel().controllerFor(this.setIndex)?.observe(viewLifecycleOwner, FunctionObserver(onStationResults))
    }

    private fun bindController(
        smoothScroller: RecyclerView.SmoothScroller,
        stationController: StationResultsController?
    ) {
        // A null controller leaves the current adapter in place, but the stored controller still
        // becomes null, so later toggle scrolls do nothing.
        stationController?.let { newController ->
            newController.lifecycleOwner = viewLifecycleOwner
            // The listener holds this fragment rather than the activity, so controller events
            // reach the host through fragment.listener.
            newController.controllerListener = ResultsListener(smoothScroller, (this))

            binding?.recyclerView?.let { recyclerView ->
                recyclerView.adapter = newController.adapter
            }
            // Triggers a model build once the adapter is attached.
            newController.requestModelBuild()
        }
        this.controller = stationController
    }

    /**
     * A nested class, not an inner one, so it reaches the fragment's private members through the
     * reference it is given.
     */
    class ResultsListener(private val smoothScroller: RecyclerView.SmoothScroller, private val fragment: StationResultsFragment) : StationResultsController.ControllerListener {

        override fun onStationChanged(i: Int) {
            fragment.listener?.onStationChanged(i)
        }

        override fun onStationReset() {
            fragment.listener?.onStationReset()
        }

        override fun onCycleItemToggled(i: Int) {
            // The target is set now, but scrolling waits until the next model build finishes, so
            // the toggled item's updated models are in place before the scroll.
            this.smoothScroller.targetPosition = i
            // A one-shot listener: it removes itself after the first build it sees, so each toggle
            // scrolls once.
            fragment.controller?.addModelBuildListener(object : OnModelBuildFinishedListener {
                override fun onModelBuildFinished(result: DiffResult) {
                    // Posted to the view's queue, so the scroll runs after this build callback
                    // returns.
                    fragment.binding?.recyclerView?.post {
                        val layoutManager = fragment.binding?.recyclerView?.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.startSmoothScroll(this@ResultsListener.smoothScroller)
                        }
                    }
                    fragment.controller?.removeModelBuildListener(this)
                }
            })
        }

        override fun onCyclesCleared() {
            fragment.listener?.onCyclesCleared()
        }

        override fun onPlayerDetailsRequested(testResModel: PlayerDetailsRequest) {
            fragment.listener?.onPlayerDetailsRequested(testResModel)
        }

        override fun onHighlightsDismissed() {
            // Scrolls to the top only when the view model has running activities; with an empty
            // list nothing moves.
            if (fragment.requireViewModel().getRunningActivities().isNotEmpty()) {
                fragment.binding?.recyclerView?.scrollToPosition(0)
            }
        }

        override fun onCycleRemoved(i: Int) {
            fragment.listener?.onCycleRemoved(i)
        }

        override fun onBenchmarkShown(view: View?) {
            // A null view drops the benchmark highlight, otherwise its view is stored. The delayed
            // flush runs only if the fragment is still resumed and canStartBenchmark is false.
            fragment.markBenchmarkHighlight(view)
            (object : Runnable {
                override fun run() {
                    if (fragment.isResumed && !fragment.requireViewModel().canStartBenchmark()) {
                        fragment.flushHighlights()
                    }
                }
            }).postDelayedOnMain(300L)
        }

        override fun onShareShown(view: View?) {
            fragment.requireViewModel().refreshUserData()
            fragment.markShareHighlight(view)
            (object : Runnable {
                override fun run() {
                    if (fragment.isResumed && !fragment.requireViewModel().canStartBenchmark()) {
                        fragment.flushHighlights()
                    }
                }
            }).postDelayedOnMain(300L)
        }

        override fun onShareRequested() {
            fragment.listener?.onShareRequested()
        }
    }

    private fun markBenchmarkHighlight(view: View?) {
        updateHighlight(view, "running_activity.benchmark")
    }

    private fun markShareHighlight(view: View?) {
        updateHighlight(view, "activity.share_to_sm")
    }

    /**
     * Does nothing when no remaining item uses the key. A null view removes every item with that
     * key, so the flush no longer waits on it. Calling again with the same key replaces the stored
     * view.
     */
    private fun updateHighlight(view: View?, highlightKey: String) {
        val items = getHighlights()
        if (items.none { it.highlight == highlightKey }) return
        if (view == null) {
            // remove item
            items.removeIf { it.highlight == highlightKey }
            return
        }
        highlightViews[highlightKey] = view
    }

    private fun getHighlights(): MutableList<HighlightsItem> {
        return results.value
    }

    private fun requireViewModel(): RunningActivityViewModel {
        return viewModel.value
    }

    private fun loadResults(): MutableList<HighlightsItem> {
        return requireViewModel().getRunningActivities().toMutableList()
    }

    private fun flushHighlights() {
        // First drops items that the view model's current running activities no longer contain,
        // compared by HighlightsItem equality.
        getHighlights().retainAll { item: HighlightsItem -> isInResults(item) }

        // Example: with two items left and only the benchmark view stored, the sizes are 2 and 1,
        // so nothing opens. Once the share view arrives both are 2 and the flush goes ahead. An
        // empty list never opens the screen.
        if (getHighlights().isNotEmpty() && getHighlights().size == highlightViews.size) {
            for (item in getHighlights()) {
                // Rebuilds the clip-data map from the stored views for each item and looks up that
                // item's key. Only items of type text receive it; other items keep their existing
                // clip data.
                item.highlight?.let { HighlightViewMapper.toClipDataMap(highlightViews)[it] }?.let {
                    if (item.type == "text") {
                        item.clipData = it
                    }
                }
            }
            // Without an attached context the screen is not opened, yet both collections are still
            // cleared below.
            context?.let {
                it.openHighlights(HighlightsData(getHighlights()))
            }
            // After clearing, later flushes find an empty list and stop, because the lazy results
            // are not reloaded.
            getHighlights().clear()
            highlightViews.clear()
        }
    }

    private fun isInResults(it: HighlightsItem) = requireViewModel().getRunningActivities().contains(it)

    companion object {
        private const val KEY_SET_INDEX = "args_key_set_index"
        private const val KEY_COLLECTION_ID = "args_key_collection_id"
        val FACTORY: Factory = Factory()
    }

    class Factory {
        /**
         * i becomes the station index and str the collection id; ResultsPagerAdapter passes the
         * page position as i.
         */
        fun newInstance(i: Int, str: String?): StationResultsFragment {
            val fragment = StationResultsFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_SET_INDEX, i)
            bundle.putString(KEY_COLLECTION_ID, str)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        // Snaps the target item to the start of the list
        override fun getVerticalSnapPreference(): Int {
            return -1
        }
    }

}

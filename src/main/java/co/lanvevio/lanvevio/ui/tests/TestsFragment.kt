/*
 * Shows a searchable list of performance tests in one column on phones and two on tablets. It uses
 * a view model shared with the host activity, and that view model's result LiveData feeds a
 * TestsController that builds the list models. Search text, pull-to-refresh and membership change
 * events all go back into the view model or the controller. onResume reloads only when the
 * membership state differs from the last snapshot, then checks for a pending test deep link and
 * opens that test once it loads by id. Pausing clears the search and scrolls back to the top,
 * unless a test was just opened.
 */
package co.lanvevio.lanvevio.ui.tests

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.activity.DeepLink.ScreenType
import app.activity.ResultType
import utils.AccessChecker
import utils.isTabletLayout
import utils.runDelayed
import app.navigation.hide
import app.navigation.openActivityDetails
import app.navigation.openHighlights
import extensions.postToRecyclerView
import app.navigation.showMessage
import app.analytics.AppAnalytics
import app.ui.binding.SearchListBinding
import dialogs.LoadingDialog
import events.UserDetailsChangedEvent
import logging.Logger2
import highlights.HighlightsData
import tabs.EmptyStateAware
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestsFragment : BaseHiltFragment(), ActivityCallback, EmptyStateAware {
    
  /**
   * Scoped to the host activity, so loaded tests and the deep link outlive this fragment's view.
   */
  private val vm: TestsViewModel by activityViewModels()
  private val controller: TestsController by lazy { createController() }
  /**
   * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
   * callbacks arriving after the view is gone do nothing.
   */
  private var binding: SearchListBinding? = null

  private val loadingDialog by lazy { LoadingDialog(requireContext()) }
  /**
   * Membership state seen when tests were last loaded from onResume; it starts null, so the first
   * resume loads whenever the view model reports a non-null state.
   */
  private var cachedSnapshot: Boolean? = null
  private var isTablet: Boolean = false
  private var hasSearchMatches: Boolean = false
  /**
   * Cleared by openTest so onPause keeps the search text and scroll position while a test is open;
   * onResume sets it back to true.
   */
  private var isActive: Boolean = true

  // Flag tracking whether this is the first display
  private var needsLayoutAnimation = true

  companion object {
    fun create() = TestsFragment()
  }

  override fun onActivity(activity: BPActivity?) {
    if (activity != null)
      openTest(activity, "performance_tests")
  }

  private fun handleSearchText(text: Editable?) {
    val searchText = text.toString()
    // The returned count is the number of matches, so any count above zero marks the search as
    // having results.
    hasSearchMatches = controller.searchActivitiesAndPost(searchText) > 0
    controller.requestModelBuild()
    binding?.recyclerView?.post { scrollToTop() }
  }

  private fun scrollToTop() {
    binding?.recyclerView?.smoothScrollToPosition(0)
  }

  private fun setupRecyclerView() {
    binding?.recyclerView?.apply {
      setHasFixedSize(true)

      // Two columns on tablets, one otherwise
      val gridLayoutManager = GridLayoutManager(
        requireContext(),
        if (isTablet) 2 else 1,
        GridLayoutManager.VERTICAL,
        false
      )
      layoutManager = gridLayoutManager

      // Played only once, from onResume, while needsLayoutAnimation is still true.
      layoutAnimation = AnimationUtils.loadLayoutAnimation(
        context,
        R.anim.grid_random_anim
      )

      // Keep the controller's span count in sync with the grid
      controller.setSpanCount(if (isTablet) 2 else 1)

      adapter = controller.adapter
      controller.requestModelBuild()

      // Set up span size lookup to handle items of different spans
      gridLayoutManager.spanSizeLookup = controller.spanSizeLookup
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered here and removed in onDestroy, so events can arrive while no view exists; the
    // handler only touches the view model.
    EventBus.getDefault().register(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = SearchListBinding.inflate(inflater)
    return binding?.root
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMembershipUserDetailsChange(event: UserDetailsChangedEvent) {
    vm.loadTests()
  }

  /**
   * Reports empty only once loading has finished with no highlights; while loading it never
   * reports empty.
   */
  override fun isEmptyState(): Boolean = if (vm.testHighlights.isEmpty())
    !vm.isLoading() else false


  override fun onPause() {
    super.onPause()
    if (isActive) {
      binding?.searchBar?.searchText = ""
      resetScrollPosition()
    }
  }

  override fun onResume() {
    super.onResume()
    isActive = true
    // For example, if the snapshot was false and the view model now reports true, tests reload and
    // the snapshot becomes true; otherwise the models are only rebuilt from data the controller
    // already holds.
    if (cachedSnapshot != vm.getMembershipState()) {
      vm.loadTests()
      cachedSnapshot = vm.getMembershipState()
    } else {
      controller.requestModelBuild()
    }

    if (vm.testHighlights.isNotEmpty()) {
      // onAccessChanged opens the highlights only if access is granted.
      AccessChecker.Request(context, ::onAccessChanged)
    }

    // Apply layout animation if needed
    if (needsLayoutAnimation) {
      binding?.recyclerView?.scheduleLayoutAnimation()
      needsLayoutAnimation = false
    }

    (::handleDeepLink).runDelayed(100)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    isTablet = requireContext().isTabletLayout()

    setupViews()
    setupRecyclerView()

    observeTests()

    binding?.swipeRefresh?.setOnRefreshListener { onPullToRefresh() }
  }

  private fun openTest(activity: BPActivity, source: String) {
    isActive = false
    context?.openActivityDetails(activity, source = source)
    AppAnalytics.trackActivityOpened(activity, source)
  }

  private fun createController(): TestsController = TestsController(this)

  /**
   * Runs 100 ms after each resume; it acts only on a TEST link, loads the test by the link's
   * content value and refreshes user data even when that value is null.
   */
  private fun handleDeepLink() {
    val dl = vm.getDeepLink()
    if (dl?.screenType == ScreenType.TEST) {
      dl.content?.value?.let { id -> handleDeepLinkDeferred(id) }
      vm.refreshUserData()
    }
  }

  private fun handleDeepLinkDeferred(id: String) {
    loadingDialog.show()
    vm.loadTestById(id) { onTestLoaded(id, it) }
  }

  private fun onTestLoaded(id: String, activity: BPActivity?) {
    loadingDialog.dismiss()
    // The dialog is dismissed either way; a failed load is only logged.
    activity?.let { openTest(it, "deep_link") } ?: Logger2.error("couldn't load test from deeplink $id")
  }

  private fun observeTests() {
    vm.getResultLiveData().observe(viewLifecycleOwner, ::onTestsLoaded)
  }

  private fun onTestsLoaded(res: Pair<Array<BPContentList>, ResultType>?) {
    binding?.swipeRefresh?.isRefreshing = false
    res?.also { (contentList, result) ->
      val activities = contentList.firstOrNull()
      controller.testActivities = activities?.items?.toList() ?: listOf()
      controller.responseSource = result

      // After the first display, rebuild the models right away
      if (!needsLayoutAnimation) {
        controller.requestModelBuild()
      }

      // Cached data without internet shows no message; only ERROR shows the no-internet text.
      when (result) {
        ResultType.CACHE_NO_INTERNET -> {
        }
        ResultType.ERROR -> {
          showMessage(getString(R.string.error_no_internet))
        }
        else -> {}
      }

      // Hide the offline bar unless the data came from cache without internet
      if (result != ResultType.CACHE_NO_INTERNET) {
        binding?.searchToolbar?.container?.hide()
      }

    }
  }

  private fun onAccessChanged(hasAccess: Boolean) {
    if (hasAccess) {
      context?.openHighlights(HighlightsData(vm.testHighlights))
    }
  }

  private fun onPullToRefresh() {
    Logger2.info("user pulled to refresh TESTS")
    binding?.searchBar?.searchText = ""
    binding?.swipeRefresh?.isRefreshing = true
    vm.loadTests()
  }

  override fun resetScrollPosition() {
    binding?.recyclerView?.let {
      // Posted so the scroll and app bar expansion run after any pending layout of the list.
      postToRecyclerView(it) { scrollToTopAndExpand() }
    }
  }

  private fun scrollToTopAndExpand() {
    binding?.recyclerView?.smoothScrollToPosition(0)
    binding?.appBar?.setExpanded(true)
  }

  private fun setupViews() {
    binding?.emptyState?.apply {
      subtitleText.setText(R.string.no_tests_available)
      topPodView.bindLifecycle(viewLifecycleOwner)
      ivLeftBtn.hide()
    }

    binding?.searchBar?.apply {
      setup("test")
      // Every text change runs a search through the controller and scrolls back to the top.
      setOnTextChanged(::handleSearchText)
    }
  }

}

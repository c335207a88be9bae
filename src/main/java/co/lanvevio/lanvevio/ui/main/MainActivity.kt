/*
 * Hosts the tab pager and the bottom navigation, and sends deep links kept by the view model to
 * the right screen on each resume. Each tab's menu item id is its NavTab ordinal, which is also
 * its pager position, so item ids, pages and fragment tags line up. View model effects are
 * collected only while the activity is started, so a stopped screen shows none.
 */
package co.lanvevio.lanvevio.ui.main

import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.activity.DeepLink
import app.activity.DeepLink.ScreenType
import app.activity.DeepLinkContent
import app.navigation.openActivityDetails
import app.navigation.openCollection
import app.navigation.startAutoConnect
import app.ui.binding.BottomNavPagerBinding
import app.views.SettingsFragment
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import co.lanvevio.lanvevio.ui.main.fragment.HomeFragment
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryFragment2
import co.lanvevio.lanvevio.ui.tests.TestsFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import refresh.RefreshableFragment
import types.NavTab
import ui.feedback.TrainingHubFragment

/**
 * The signed-in user's main screen: one tab per NavTab in a pager under a bottom navigation.
 * Selecting a tab shows it and tells the view model; selecting the shown tab again sends it back
 * to its top. The view model's one-time effects (errors, snack bars, an activity to open) are
 * shown here.
 */
@AndroidEntryPoint
class MainActivity : BaseMainActivity() {

    private val viewModel: MainViewModel by viewModels()

    /**
     * Nullable so onDestroy can drop the views; later callbacks such as coroutines and snack bars
     * read it with ?. and do nothing once it is gone.
     */
    private var binding: BottomNavPagerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BottomNavPagerBinding.inflate(layoutInflater).also { this.binding = it }
        setContentView(binding.root)

        // Swiping is turned off, so a tab changes only through the navigation and the view model
        // is always told of the change.
        binding.pager.isUserInputEnabled = false
        // With the limit set to the tab count, every page is kept once it is made, so switching
        // back to a tab does not rebuild it.
        binding.pager.offscreenPageLimit = NavTab.entries.size
        binding.pager.adapter = TabsAdapter(this)
        // Each item's id and order are the tab's ordinal. For example, the third NavTab gets id 2,
        // which is the pager position that setCurrentItem uses below.
        NavTab.entries.forEach { tab ->
            binding.navigation.menu.add(Menu.NONE, tab.ordinal, tab.ordinal, tab.titleRes).setIcon(tab.iconRes)
        }
        // The page switch is instant, with no smooth scroll, and returning true marks the item as
        // selected.
        binding.navigation.setOnItemSelectedListener { item ->
            binding.pager.setCurrentItem(item.itemId, false)
            viewModel.onNavBarItemSelected(NavTab.entries[item.itemId])
            true
        }
        // Only tabs that implement RefreshableFragment react; a tab with no fragment under its tag
        // yet is ignored.
        binding.navigation.setOnItemReselectedListener { item ->
            (tabFragment(item.itemId) as? RefreshableFragment)?.scrollToTop()
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiEffects.collect { show(it) } }
                // Every navigation event selects the training hub tab, whatever it carries.
                // Selection goes through the navigation view, so the pager and the view model
                // follow as well.
                launch { viewModel.navEvents.collect { selectTab(NavTab.TRAINING_HUB) } }
            }
        }
    }

    /**
     * Each deep-link check below calls getDeepLink again rather than reading it once, so a link
     * consumed by an earlier step is seen fresh by later ones. The last step skips a link whose
     * tab is already showing.
     */
    override fun onResume() {
        super.onResume()
        // A shared activity's link (kept by DeepLinkActivity) opens that activity; the view model then clears it.
        viewModel.getSettingsState()?.let { viewModel.openActivity(it.activityId, fromDeepLink = true) }
        // So does a link naming an activity (kept by DeepLinkHandler); it is consumed first, so it opens once.
        viewModel.getDeepLink()?.takeIf { it.screenType == DeepLink.ScreenType.ACTIVITY }?.content?.value?.let { viewModel.refreshUserData(); viewModel.openActivity(it, fromDeepLink = true) }
        // A link naming a collection opens that collection's screen once the backend returns it.
        viewModel.getDeepLink()?.takeIf { it.screenType == ScreenType.COLLECTION }?.content?.value?.let { id ->
            viewModel.refreshUserData()
            // The request runs in the activity's scope, so it is cancelled if the activity is
            // destroyed. Any response other than BPSuccess shows the default snack bar.
            lifecycleScope.launch {
                when (val response = BPNetwork.instance.getCollectionById(id)) {
                    is BPApiResponse.BPSuccess -> openCollection(response.data.collection, source = "deep_link")
                    else -> showDefaultSnackBar(binding?.root)
                }
            }
        }
        // A link that a tab reads on its own resume selects that tab, which then opens the link's screen and consumes it.
        viewModel.getDeepLink()?.let(::tabOf)?.takeIf { it.ordinal != binding?.pager?.currentItem }?.let(::selectTab)
    }

    /** The tab whose code reads a link: HomeFragment, TestsFragment, SettingsFragment by type, ScoreHistoryFragment2 by its analytics content. */
    private fun tabOf(link: DeepLink): NavTab? = when (link.screenType) {
        ScreenType.HOME, ScreenType.MY_PROFILE, ScreenType.EDIT_PROFILE, ScreenType.REFERRAL, ScreenType.ACTIVITIES_LIST_EXPLORE,
        ScreenType.ACTIVITIES_LIST_FAVORITES, ScreenType.ACTIVITIES_LIST_SHARED -> NavTab.HOME
        ScreenType.TEST -> NavTab.TESTS
        // GENERAL_NAV goes to scores only for the analytics content key. Any other key gives null,
        // so no tab is selected.
        ScreenType.GENERAL_NAV -> NavTab.SCORES.takeIf { link.content?.key == DeepLinkContent.ContentKey.ANALYTICS.key }
        ScreenType.MANAGE_PLAYERS, ScreenType.ADD_PLAYER, ScreenType.MEMBERSHIP, ScreenType.ACADEMY, ScreenType.REDEEM_CODE,
        ScreenType.SUPPORT, ScreenType.SETTINGS -> NavTab.SETTINGS
        else -> null
    }

    /** The older screens' pods setup and activity opening. */
    fun showPodsSetup() = startAutoConnect()
    fun openActivity(activityId: String, forceRefresh: Boolean) = viewModel.openActivity(activityId, forceRefresh)

    private fun selectTab(tab: NavTab) {
        // Goes through the navigation view, which calls the selected listener above, or the
        // reselected one if that tab is already shown, so the pager and the view model stay in
        // step. Does nothing once the binding is cleared.
        binding?.navigation?.selectedItemId = tab.ordinal
    }

    // FragmentStateAdapter tags each page fragment "f" + its item id.
    private fun tabFragment(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("f$position")

    /**
     * Every kind of load error ends in the same default snack bar. A loading state sets the
     * navigation's enabled flag to the opposite of isLoading.
     */
    private fun show(state: DisplayState) {
        when (state) {
            is DisplayState.ShowActivityDetails -> openActivityDetails(state.bpActivity, source = state.source)
            is DisplayState.DisplaySnackBar -> showSnackBar(state.snackBarDataModel, state.parent)
            DisplayState.DisplayNoInternetError -> showNoInternetSnackBar(binding?.root)
            DisplayState.DisplayActivityDeletedError,
            DisplayState.DisplayCantLoadActivityError,
            is DisplayState.DisplayGeneralError -> showDefaultSnackBar(binding?.root)
            is DisplayState.HandleLoader -> binding?.navigation?.isEnabled = !state.isLoading
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super, so callbacks that arrive later find null rather than a destroyed
        // view tree.
        binding = null
    }

    /**
     * Makes one fragment per NavTab when the pager asks for it. The position maps back through
     * NavTab.entries, so NavTab's order fixes the order of both pages and menu items.
     */
    private class TabsAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount() = NavTab.entries.size

        /**
         * This when is an expression over the enum, so adding a NavTab without a fragment here
         * fails to compile.
         */
        override fun createFragment(position: Int): Fragment = when (NavTab.entries[position]) {
            NavTab.HOME -> HomeFragment.newInstance()
            NavTab.TRAINING_HUB -> TrainingHubFragment.newInstance()
            NavTab.SCORES -> ScoreHistoryFragment2.create()
            NavTab.TESTS -> TestsFragment.create()
            NavTab.SETTINGS -> SettingsFragment.create()
        }
    }
}

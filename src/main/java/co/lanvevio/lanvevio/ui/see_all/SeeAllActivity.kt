/*
 * Shows a "see all" screen as a ViewPager2 of SeeAllFragment pages, one per tab of the BPSeeAll
 * passed in the launching intent, and finishes at once when that extra is absent. onCreate builds
 * the pager adapter; a TabLayoutMediator links the tab strip only when there are at least two
 * tabs, otherwise the strip is hidden. On resume it may open discover highlights from the view
 * model, then applies and clears any pending deep-link tab choice. Membership events and
 * showContentType both make the current SeeAllFragment instances reload their first page.
 */
package co.lanvevio.lanvevio.ui.see_all

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import app.ui.binding.TabPagerBinding2
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAll
import com.lanvevio.blazepodnetwork.model.BPSeeAllTab
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.Subscribe
import events.MembershipUserDetailsEvent
import app.navigation.clearFocusOnOutsideTouch
import app.navigation.openHighlights
import highlights.HighlightsData
import highlights.HighlightViewMapper
import app.activity.HighlightsItem
import org.greenrobot.eventbus.ThreadMode
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gating.AppUtils
import app.navigation.ViewUtils

class SeeAllActivity : Hilt_SeeAllActivity(), SeeAllContentView {

    private val viewModel: SeeAllHighlightsViewModel by viewModels()

    private var binding: TabPagerBinding2? = null

    /**
     * True whenever the view model holds any discover highlights, whatever the pager shows.
     */
    override fun hasContent(): Boolean = viewModel.getDiscoverHighlights().isNotEmpty()

    companion object {

        // Titles come only from the tab's content type; other types leave the tab text unset.
        private fun configureTabTitle(seeAllTabs: List<BPSeeAllTab>, activity: SeeAllActivity, tab: TabLayout.Tab, position: Int) {
            when (seeAllTabs[position].contentType) {
                BPContentType.activities -> tab.text = activity.getString(R.string.activities)
                BPContentType.collections -> tab.text = activity.getString(R.string.collection)
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding2.inflate(layoutInflater)
        val view = binding!!.root

        AppUtils.setLightStatusBarForActivity(this)
        setContentView(view)

        intent?.apply {
            // The safe cast gives null both for a missing extra and for a value of another type,
            // and either case finishes the activity before any header or pager wiring.
            val seeAll = getSerializableExtra("see_all_key") as? BPSeeAll

            if (seeAll == null) {
                finish()
                return
            }

            // A missing count becomes 0, and the list key reaches the view model only when
            // present, so an absent extra leaves the view model's current value.
            val itemsCount = getIntExtra("items_count_key", 0)
            val listKey = getStringExtra("list_key_key")
            listKey?.let { viewModel.listKey = it }

            binding?.headerInclude?.subtitleText?.text = getStringExtra("list_name_key") as String

            binding?.headerInclude?.topPodView?.bindLifecycle(this@SeeAllActivity)
            binding?.headerInclude?.iconTwo?.setOnClickListener { onBackClicked(it) }


            val seeAllTabs = seeAll.tabs
            // User swiping is turned off, so pages change only through tab taps or setCurrentItem
            // calls.
            binding?.viewPager?.let { viewPager ->
                viewPager.isUserInputEnabled = false
                viewPager.adapter = object : FragmentStateAdapter(this@SeeAllActivity) {
                    override fun createFragment(position: Int): Fragment {
                        val seeAllTab = seeAllTabs[position]

                        // Pages are created per position on demand; a missing list key is passed
                        // as an empty string and a missing group id as 0.
                        return SeeAllFragment.newInstance(
                            contentType = seeAllTab.contentType,
                            seeAllType = seeAllTab.type,
                            listKey = listKey ?: "",
                            itemsCount = itemsCount,
                            groupKey = seeAllTab.groupId ?: 0
                        )
                    }

                    override fun getItemCount(): Int = seeAllTabs.size
                }

                binding?.tabLayout?.let { tabLayout ->
                    if (seeAllTabs.size > 1) {
                        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                            configureTabTitle(seeAllTabs, this@SeeAllActivity, tab, position)
                        }.attach()
                    } else {
                        ViewUtils.hide(tabLayout)
                    }
                }
            }
        }
    }

    /**
     * Dropping the binding releases the view tree; later binding?. calls then do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun clearContent() {
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) = onBackPressed()


    /**
     * Assumes activities sit at page 0 and collections at page 1, e.g. "collections" gives 1; any
     * other name gives -1.
     */
    private fun indexOfContentType(contentType: String): Int {
        return when (contentType) {
            BPContentType.activities.name -> 0
            BPContentType.collections.name -> 1
            else -> -1
        }
    }

    /**
     * Reloads every SeeAllFragment whose place in the fragment manager's list differs from the
     * source's index, e.g. activities gives 0 so the fragment at place 1 reloads; an unknown type
     * gives -1 and reloads all.
     */
    override fun showContentType(source: BPContentType) {
        val index = indexOfContentType(source.name)

        supportFragmentManager.fragments.filterIsInstance<SeeAllFragment>().forEachIndexed { position, fragment ->
            if (position != index) {
                fragment.reloadFirstPage()
            }
        }
    }

    /**
     * The whole tab layout is registered under the "collections.tab" key before conversion, and
     * selecting tab 0 is a side effect of building the map.
     */
    private fun buildTabMap(): Map<String, Any> {
        val map = mutableMapOf<String, View>()
        binding?.tabLayout?.let { tabLayout ->
            map["collections.tab"] = tabLayout
        }
        val tabMap = HighlightViewMapper.toClipDataMap(map)
        binding?.tabLayout?.getTabAt(0)?.select()

        return tabMap
    }

    private fun selectInitialTab() {
        // The deep link's content value is matched by content type name; no match leaves the
        // current tab.
        viewModel.getDeepLink()?.let { deepLink ->
            val tabSelectType = deepLink.content?.value
            tabSelectType?.let {
                val index: Int = indexOfContentType(tabSelectType)

                if (index > -1) {
                    binding?.tabLayout?.getTabAt(index)?.select()
                    binding?.viewPager?.setCurrentItem(index, true)
                }
            }
        }
        // Cleared even when nothing matched, so a deep link is applied at most once.
        viewModel.clearDeepLink()
    }

    private fun setupTextHighlights() {

        val discoverHighlights = viewModel.getDiscoverHighlights()

        if (discoverHighlights.isNotEmpty()) {
            if (discoverHighlights.any { it.type == "text" }) {
                // Text highlights are anchored to the tab views, so wait until the tabs are drawn
                binding?.tabLayout?.let { tabLayout ->
                    tabLayout.doOnPreDraw {
                        // Tab 1 is selected first, then buildTabMap selects tab 0 again inside the
                        // delayed block.
                        binding?.tabLayout?.getTabAt(1)?.select()

                        // Runs 100 ms after the pre-draw pass, with the tab views already laid
                        // out.
                        tabLayout.postDelayed({
                            val map = buildTabMap()
                            discoverHighlights.forEach { discoverHighlight ->
                                if (discoverHighlight.type == "text")
                                    (map[discoverHighlight.highlight] as HighlightsItem.WTClipData?)?.let {
                                        discoverHighlight.clipData = it
                                    }
                            }

                            openHighlights(
                                HighlightsData(
                                    discoverHighlights
                                )
                            )
                        }, 100)
                    }

                }
            } else {
                openHighlights(HighlightsData(discoverHighlights))
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Highlights open only while the view model reports them as not yet shown, but the tab
        // choice runs on every resume.
        if (!viewModel.areHighlightsShown()) {
            setupTextHighlights()
        }
        selectInitialTab()
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only a press start lets the focused view drop focus for an outside touch; every
            // event still goes to the default dispatch.
            currentFocus?.clearFocusOnOutsideTouch(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMembershipUserDetailsChange(event: MembershipUserDetailsEvent) {

        // Any membership details event reloads all SeeAllFragments on the main thread, whatever
        // the event holds.
        supportFragmentManager.fragments.filterIsInstance<SeeAllFragment>().forEach { fragment ->
            fragment.reloadFirstPage()
        }
    }

    fun consumesBackPress(): Boolean = true

}

/*
 * Shows the academy header above a ViewPager2 with tabs, whose pages and tab titles come from the
 * "sections" list in the activity-scoped AcademyViewModel. Pages report item clicks through
 * AcademyItemListener, and this fragment forwards them to the host's AcademyListener and logs them
 * to analytics. The view binding exists only between onCreateView and onDestroyView, so each use
 * of it is null-checked.
 */
package co.lanvevio.lanvevio.ui.academy

import app.academy.AcademyBaseFragment
import app.academy.AcademyData
import app.academy.AcademyItem
import app.academy.AcademyItemListener
import app.academy.AcademyListener
import app.academy.AcademyTabData
import app.academy.AcademyViewModel
import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.lanvevio.lanvevio.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.TopPodBinding as HeaderViewBinding
import app.ui.binding.TabsPagerBinding
import app.navigation.ViewUtils

class AcademyPagerFragment : AcademyBaseFragment(), AcademyItemListener {

    private var binding: TabsPagerBinding? = null

    private var listener: AcademyListener? = null

    private val viewModel: AcademyViewModel by activityViewModels()

    companion object {

        fun newInstance(): AcademyPagerFragment {
            return AcademyPagerFragment()
        }
    }

    private fun setupHeader() {
        val headerBinding: HeaderViewBinding? = binding?.placeholder
        if (headerBinding == null) {
            return
        }
        headerBinding.labelText.setText(R.string.academy_header)
        // Tapping the header image asks the host to finish the academy; the top pod of the header
        // is hidden.
        headerBinding.image.setOnClickListener { v -> onHeaderClicked(v) }
        ViewUtils.setGone(headerBinding.topPod)
    }

    private fun onHeaderClicked(view: View) {
        listener?.onFinished()
    }

    private fun setupPager() {
        // If the view, the loaded data or the "sections" entry is missing, the pager gets no
        // adapter and no tabs.
        val binding: TabsPagerBinding = binding ?: return
        val academyData: AcademyData = viewModel.getAcademyData() ?: return
        val sections: List<AcademyTabData> = academyData.map.get("sections") ?: return
        // The adapter is owned by this fragment, and there is one page per section. Each page
        // receives only its position index.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return sections.count()
            }

            override fun createFragment(position: Int): Fragment {
                return AcademyFragment.newInstance(position)
            }
        }
        // The mediator gives each tab the headline of the section at the same position; for
        // example, tab 1 shows the headline of sections[1].
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(sections, tab, position)
        }.attach()
    }

    private fun configureTab(sections: List<AcademyTabData>, tab: TabLayout.Tab, position: Int) {
        val headline: String = sections.get(position).headline
        tab.text = headline
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement AcademyListener, listener stays null, so clicks and the
        // header close are dropped without effect.
        if (context is AcademyListener) {
            listener = context
        }
    }

    override fun isBackAllowed(): Boolean {
        // Back is refused while the view model reports that it is busy.
        return !viewModel.isBusy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabsPagerBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setupPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes setPage and the setup methods do nothing once the view
        // is destroyed.
        binding = null
    }

    override fun onItemClick(view: View?, item: AcademyItem?) {
        listener?.onItemClick(view, item)
        // Logging happens after forwarding, so the click is logged even when the host shows its
        // offline dialog instead of playing. A missing type is logged as an empty value.
        AppAnalytics.logAcademyVideoPlayed(item?.type ?: "")
    }

    fun setPage(position: Int) {
        // This does nothing while the fragment has no view.
        binding?.viewPager?.setCurrentItem(position)
    }
}

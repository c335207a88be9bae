/*
 * Shows every item of one filter group as a selectable tag and lets the user toggle items before
 * returning to the save screen through ToolPanelCallbacks. newInstance stores the group key and
 * the selected ids in the arguments, and onCreate reads them back into filterType and a mutable
 * selectedIds. onViewCreated then finds the matching group in the shared view model's
 * filtersLiveData, builds the tags and binds the header. Clicking a tag updates selectedIds and
 * that tag's selected state; the back icon leaves without a selection, while the label applies the
 * current selectedIds.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import app.activity.save.SaveActivityViewModel
import app.activity.save.ToolPanelCallbacks
import app.analytics.AppAnalytics
import app.navigation.avoidDoubleClick
import app.navigation.setInvisible as invisible
import navigation.toggle
import app.ui.binding.TextPanelBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPFiltersItem

class SaveActivityFiltersFragment() : HiltSaveFiltersFragment() {

    private var filterType: FilterCategory? = null

    private var selectedIds: MutableList<Int> = mutableListOf()

    private var listener: ToolPanelCallbacks? = null

    private var binding: TextPanelBinding? = null

    /**
     * Tag views added by addFilterTags, kept so the next rebuild can remove them first;
     * filtersLiveData can deliver several times, and without this the tags would be duplicated.
     */
    private val tagViews = mutableListOf<View>()

    private val viewModel by activityViewModels<SaveActivityViewModel>()

    /**
     * Set by handleFiltersUpdated; bindHeader and addFilterTags read it, so a group with the
     * matching key must have been found first.
     */
    lateinit var filter: BPFiltersGroup

    companion object Factory {
        fun newInstance(filterKey: String, selectedFilters: List<Int>): SaveActivityFiltersFragment {
            val args = Bundle()
            args.putString("filter_key_key", filterKey)
            args.putIntArray("selected_list_key", selectedFilters.toIntArray())
            val fragment = SaveActivityFiltersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun addFilterTags() {
        binding?.panel?.let { contentBody ->
            tagViews.forEach { old ->
                contentBody.flow.removeView(old)
                contentBody.contentLayout.removeView(old)
            }
        }
        tagViews.clear()
        // Each tag is inflated against contentLayout without attaching, so its layout parameters
        // are resolved, and is then added to contentLayout and to the Flow that places it.
        filter.items.forEach {
            binding?.panel?.let { contentBody ->
                with(contentBody) {
                    val newView: View =
                        LayoutInflater.from(contentLayout.context).inflate(
                            R.layout.placeholder_saved_filter_tag,
                            contentLayout,
                            false
                        )
                    // Flow references its members by id, so each tag needs a unique generated id.
                    newView.id = View.generateViewId()
                    // Selection state comes from selectedIds, so a rebuild keeps the user's
                    // current choices.
                    newView.isSelected = selectedIds.contains(it.id)
                    newView.setOnClickListener { view ->
                        onTagClicked(it, newView, view)
                    }
                    newView.findViewById<AppCompatTextView>(R.id.text).text = it.displayName
                    newView.avoidDoubleClick()
                    contentLayout.addView(newView)
                    this.flow.addView(newView)
                    tagViews.add(newView)
                }
            }
        }
    }

    private fun onTagClicked(element: BPFiltersItem, viewToAdd: View, view: View) {
        toggleSelectedId(element.id)
        // The state is read back from selectedIds after the toggle, so the tag mirrors the list.
        viewToAdd.isSelected = selectedIds.contains(element.id)
    }

    private fun toggleSelectedId(integer: Int?) {
        // Items without an id cannot be selected, and clicking them changes nothing.
        integer?.let {
            selectedIds.toggle(integer)
        }
    }

    private fun bindHeader() {
        binding?.footer?.apply {
            contentLayout.setBackgroundResource(R.drawable.drawable_bottom_corner_filter)
            subtitleText.text = filter.displayName
            imageTwo.setImageResource(R.drawable.premium_ic_back)
            imageTwo.setOnClickListener {
                onHeaderIconClick(it)
            }
            topPodView.invisible()
        }
    }

    private fun onHeaderIconClick(view: View) {
        // Goes back with false and no ids, so choices made here are not passed on; the key comes
        // from the loaded group.
        listener?.moveBackToSaveFromFilters(false, null, filter.key)
    }

    private fun handleFiltersUpdated(filterType: FilterCategory, list: List<BPFiltersGroup>) {
        // If no group matches, the previously loaded filter is kept and its tags are rebuilt.
        val newFilter = list.firstOrNull { filterType.key == it.key }
        newFilter?.let {
            filter = it
        }
        addFilterTags()
    }

    private fun onApplyClicked(view: View) {
        // Sends the current selection with the key from the arguments, or an empty string when
        // filterType is null.
        listener?.moveBackToSaveFromFilters(true, selectedIds, filterType?.key.orEmpty())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence: if there is one, it must implement
        // ToolPanelCallbacks, and the context is checked only when the fragment has no parent;
        // either mismatch throws.
        parentFragment?.let {
            if (it is ToolPanelCallbacks) {
                listener = it
            } else {
                throw RuntimeException("Parent fragment must implement " + ToolPanelCallbacks::class.java.simpleName)
            }
        } ?: run {
            if (context is ToolPanelCallbacks) {
                listener = context
            } else {
                throw RuntimeException("Context must implement " + ToolPanelCallbacks::class.java.simpleName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key becomes an empty string; if fromKey yields null, onViewCreated loads
            // no group.
            val filterTypeKey = it.getString("filter_key_key", "")
            filterType = FilterCategory.fromKey(filterTypeKey)
            val selectedEffects = it.getIntArray("selected_list_key")
            // A missing array gives an empty list; the list is mutable because tag clicks change
            // it.
            selectedIds = selectedEffects?.toMutableList() ?: mutableListOf()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TextPanelBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Methods that use binding reach it through ?. and do nothing while it is null.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.lanvevio_synchronized), getString(R.string.lanvevio_synchronized))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterType?.let { category ->
            // The header below needs the filter now; the observer delivers only once the view starts.
            viewModel.filtersLiveData.value?.let { handleFiltersUpdated(category, it) }
            viewModel.filtersLiveData.observe(viewLifecycleOwner) {
                handleFiltersUpdated(category, it)
            }
        }

        // bindHeader reads filter, so it depends on the lookup above having found a group.
        bindHeader()
        binding?.label?.setOnClickListener {
            onApplyClicked(it)
        }
    }
}

/*
 * Shows the items of one filter group, picked by a key passed in the fragment arguments, as a
 * vertical list built by FiltersEpoxyController. newInstance stores the key, and onAttach resolves
 * the BackHandler listener. onViewCreated then looks the group up in the FiltersViewModel it
 * shares with the parent fragment, sets the controller to show-all mode and wires the app bar and
 * the recycler view. The app bar's right icon forwards taps to the listener's handleBackPressed.
 * An unknown key is logged and triggers an activity back press.
 */
package co.lanvevio.lanvevio.ui.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CoordinatorListBinding
import logging.Logger
import membership.HapticManager
import app.navigation.setInvisible
import javax.inject.Inject

class BackHandlerFragment : BackHandlerFragmentBase() {

    /**
     * Holds a binding only between onCreateView and onDestroyView, so view lookups made after the
     * view is destroyed become no-ops through the safe calls.
     */
    private var binding: CoordinatorListBinding? = null

    /**
     * Readable from outside but assigned only in onAttach, which throws rather than leave it null.
     */
    var listener: BackHandler? = null
        private set

    private val filtersListener = object : FiltersEpoxyController.FilterChangeListener {

        override fun onShowAllClicked(selectedFilterKey: String) {
        }

        override fun onFiltersUpdated(filtersHelper: FiltersHelper) {
        }
    }

    /**
     * Created in onViewCreated before setupRecyclerView reads its adapter, so that order must be
     * kept.
     */
    private lateinit var controller: FiltersEpoxyController

    @Inject
    lateinit var hapticManager: HapticManager

    // The view model is shared with the parent fragment
    private val viewModel: FiltersViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener comes from the parent fragment when nested, otherwise from the host
        // context. If neither implements BackHandler, attaching throws, so a wrong host
        // fails at once rather than on the first back tap.
        listener = if (parentFragment != null) {
            parentFragment as? BackHandler ?: throw RuntimeException(
                "Parent fragment must implement " + BackHandler::class.java.simpleName
            )
        } else {
            context as? BackHandler ?: throw RuntimeException(
                "Context must implement " + BackHandler::class.java.simpleName
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return CoordinatorListBinding.inflate(inflater).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view gets a fresh controller over the view model's filtersHelper.
        controller = FiltersEpoxyController(viewModel.filtersHelper, hapticManager)

        // If the arguments hold no key, this block is skipped and no model build is requested
        // here.
        arguments?.getString(KEY_SELECTED_FILTER_KEY)?.let { filterKey ->
            viewModel.findFilterGroup(filterKey)?.let { filterGroup ->
                binding?.appBarContent?.valueText?.text = filterGroup.displayName
                // The controller is given a one-element list holding only the group that was
                // found.
                controller.filtersGroup = listOf(filterGroup)
                controller.displayMode = FilterDisplayMode.SHOW_ALL_SPECIFIC_FILTER
                controller.listener = filtersListener
                controller.requestModelBuild()
            } ?: run {
                // requestModelBuild returns Unit, never null, so this branch runs only when
                // findFilterGroup finds nothing.
                Logger.log("couldn't find filter group for filter id $filterKey")
                activity?.onBackPressed()
            }
        }
        setupTopPodView()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
            adapter = controller.adapter
        }
    }

    private fun setupTopPodView() {
        binding?.appBarContent?.let { appBar ->
            appBar.topPodView.setInvisible()
            // The listener is non-null here because onAttach always runs before the view exists.
            appBar.rightIcon.setOnClickListener { listener?.handleBackPressed() }
        }
    }

    companion object {

        private const val KEY_SELECTED_FILTER_KEY = "selected_filter_key_key"

        /**
         * The key goes into the fragment arguments, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(selectedFilterKey: String): BackHandlerFragment {
            return Bundle().apply {
                putString(KEY_SELECTED_FILTER_KEY, selectedFilterKey)
            }.let {
                BackHandlerFragment().apply {
                    arguments = it
                }
            }
        }
    }
}

/*
 * Shows a filter picker whose arguments, built by Factory.newInstance, are read in onCreate to set
 * up FiltersViewModel and a FiltersEpoxyController over the same FiltersHelper. onViewCreated
 * shows a loading dialog and observes two LiveData streams: the filters feed the controller's
 * list, and the selected count drives the toolbar subtitle, which also acts as the apply button.
 * Every selection change, clear or return from a show-all page goes through resetViews, which
 * shows progress and asks the view model for a new count. A null from either stream goes to
 * showError.
 */
package co.lanvevio.lanvevio.ui.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.DataSource
import base.ErrorHost
import dialogs.LoadingDialog
import app.navigation.addFragmentWithAnimations
import app.navigation.gone
import app.navigation.invisible
import app.navigation.showNoInternetDialog
import app.navigation.visible
import app.dialog.SnackBarData
import app.ui.HapticFeedbackType
import app.ui.binding.CoordinatorBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import membership.HapticManager

class FiltersFragment : FiltersFragmentBase(), BackHandler {

    /**
     * Created only in onCreate, and only when the arguments carry a FiltersHelper; onViewCreated
     * reads its adapter, so it must exist by then.
     */
    private lateinit var controller: FiltersEpoxyController
    /**
     * Created and shown in onViewCreated, and only when a context is available.
     */
    private lateinit var loaderDialog: LoadingDialog
    @javax.inject.Inject lateinit var hapticManager: HapticManager
    private var listener: FiltersResultListener? = null
    private var binding: CoordinatorBinding? = null
    /**
     * Last count received from countLiveData, passed to onFiltersApplied; stays null until the
     * first count arrives.
     */
    private var selectedCount: Int? = null
    /**
     * Stops the no-internet dialog from reopening on each failed result; onResume clears it, so it
     * can show again after the screen returns.
     */
    private var errorShown = false

    private val viewModel: FiltersViewModel by viewModels()

    private val controllerListener = object : FiltersEpoxyController.FilterChangeListener {
        override fun onShowAllClicked(selectedFilterKey: String) {
            this@FiltersFragment.addFragmentWithAnimations(
                R.id.nav_host_fragment_container,
                BackHandlerFragment.newInstance(selectedFilterKey)
            )
        }

        // Any change made in the list triggers a new count request.
        override fun onFiltersUpdated(filtersHelper: FiltersHelper) {
            resetViews()
        }
    }

    /**
     * The select text and spinner stay until onSelectedCountChanged or showError replaces them.
     */
    private fun resetViews() {
        binding?.toolbar?.subtitleText?.text = getString(R.string.m_select)
        binding?.toolbar?.progressBar?.visible()
        viewModel.fetchFilteredCount()
    }

    private fun showError() {
        loaderDialog.dismiss()
        // Only ERROR and NETWORK_ERROR results change the UI; for any other result only the loader
        // is dismissed.
        if (!errorShown && (viewModel.filtersResult == DataSource.ERROR || viewModel.filtersResult == DataSource.NETWORK_ERROR)) {
            val networkState = viewModel.filtersResult
            if (networkState == DataSource.NETWORK_ERROR) {
                errorShown = true
                requireActivity().showNoInternetDialog()
            } else {
                (activity as? ErrorHost)?.showSnackBar(
                    SnackBarData(getString(R.string.m_oops_problem_retry)),
                    binding?.root,
                    hapticManager = hapticManager
                )
            }
            hideCountLabel()
            // After a failure the subtitle shows zero and is disabled, so apply cannot be tapped.
            binding?.toolbar?.subtitleText?.text =
                resources.getQuantityString(R.plurals.c_ASelectCategory, 1, 0)
            binding?.toolbar?.subtitleText?.isEnabled = false
            binding?.toolbar?.progressBar?.gone()
        }
    }

    private fun bindFilters(filters: List<BPFiltersGroup>?) {
        if (filters != null) {
            loaderDialog.dismiss()
            // Mode and listener are set before the data and the build, so the first build already
            // uses them.
            controller.displayMode = FilterDisplayMode.ALL_FILTERS
            controller.listener = controllerListener
            controller.filtersGroup = filters
            controller.requestModelBuild()
        } else {
            showError()
        }
    }

    private fun onSelectedCountChanged(it: Int?) {
        if (it != null) {
            selectedCount = it
            hideCountLabel()
            binding?.toolbar?.subtitleText?.text =
                resources.getQuantityString(R.plurals.c_ASelectCategory, it + 1, it)
            // Apply is enabled only when at least one item matches.
            binding?.toolbar?.subtitleText?.isEnabled = (it > 0)
            binding?.toolbar?.progressBar?.gone()
        } else {
            showError()
        }
    }

    private fun onApplyClicked(view: View) {
        hapticManager.perform(HapticFeedbackType.RegularSelection)
        listener?.onFiltersApplied(viewModel.filtersHelper, selectedCount)
    }

    private fun onClearClicked(view: View) {
        hapticManager.perform(HapticFeedbackType.RegularSelection)
        // Clears the helper's selections, rebuilds the list to show that, and then requests a
        // fresh count.
        viewModel.filtersHelper.clear()
        controller.requestModelBuild()
        resetViews()
    }

    private fun setupRecyclerView() {
        binding?.list?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = controller.adapter
        }
    }

    private fun setupHeader() {
        binding?.appBarInclude?.podView?.invisible()
        binding?.appBarInclude?.valueText?.text = getString(R.string.m_filter)
        // The right icon acts as this screen's back button and asks the listener to close.
        binding?.appBarInclude?.rightIcon?.apply {
            setImageResource(R.drawable.ic_back_arrow)
            setOnClickListener { onBackClicked(it) }
        }
    }

    private fun onBackClicked(view: View) {
        listener?.onCloseRequested()
    }

    private fun hideCountLabel() {
        binding?.toolbar?.subtitleText?.visible()
    }

    /**
     * Called when leaving the show-all page: it rebuilds the list so choices made there appear,
     * requests a recount, and then pops the child back stack.
     */
    override fun handleBackPressed() {
        controller.requestModelBuild()
        resetViews()
        childFragmentManager.popBackStack()
    }

    override fun onAttach(context: Context) {
        // A parent fragment takes precedence over the host activity, and attaching throws if the
        // chosen one does not implement FiltersResultListener.
        super.onAttach(context)
        // A parent fragment takes precedence over the host activity; attaching throws if the
        // chosen one does not implement FiltersResultListener.
        listener = if (parentFragment != null) {
            parentFragment as? FiltersResultListener
                ?: throw RuntimeException("Parent fragment must implement ${FiltersResultListener::class.java.simpleName}")
        } else {
            context as? FiltersResultListener
                ?: throw RuntimeException("Context must implement ${FiltersResultListener::class.java.simpleName}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filtersHelper: FiltersHelper?
        val searchPhrase: String
        val entityType: BPSeeAllType?

        if (arguments != null) {
            filtersHelper = arguments?.getSerializable("filters_helper_key") as FiltersHelper
            // Falls back to an empty phrase both when the key is absent and when newInstance
            // stored a null query.
            searchPhrase = arguments?.getString("search_phrase_key", "") ?: ""
            entityType = arguments?.getSerializable("filters_see_all_type") as BPSeeAllType?

            if (filtersHelper != null) {
                viewModel.init(filtersHelper, searchPhrase, entityType)
                controller = FiltersEpoxyController(filtersHelper, hapticManager)
                resetViews()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CoordinatorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; because every access uses safe calls, callbacks that
        // arrive later do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        errorShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            loaderDialog = LoadingDialog(it)
            loaderDialog.show()
        }
        setupHeader()
        setupRecyclerView()
        // The toolbar subtitle applies the filters and the title clears them.
        binding?.toolbar?.subtitleText?.setOnClickListener { view -> onApplyClicked(view) }
        binding?.toolbar?.titleText?.setOnClickListener { view -> onClearClicked(view) }
        // Observing through viewLifecycleOwner removes these observers when the view is destroyed,
        // so they never touch a null binding after onDestroyView.
        viewModel.filtersLiveData.observe(viewLifecycleOwner, { filters -> bindFilters(filters) })
        viewModel.countLiveData.observe(viewLifecycleOwner, { count -> onSelectedCountChanged(count) })
    }

    companion object Factory {

        /**
         * These keys must match the ones onCreate reads; seeAllType may be null.
         */
        fun newInstance(filtersHelper: FiltersHelper, query: String?, seeAllType: BPSeeAllType?): FiltersFragment {
            val args = Bundle()
            args.putSerializable("filters_helper_key", filtersHelper)
            args.putString("search_phrase_key", query)
            args.putSerializable("filters_see_all_type", seeAllType)
            return FiltersFragment().apply { arguments = args }
        }
    }
}

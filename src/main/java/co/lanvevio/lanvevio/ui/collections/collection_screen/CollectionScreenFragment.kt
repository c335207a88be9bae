/*
 * Feeds an Epoxy controller from the collection view model. onCreate seeds the view model with the
 * collection from the arguments, the view observes contentsLiveData, and each result rewrites the
 * controller's description, count, source, list and loading flag. The binding exists only between
 * onCreateView and onDestroyView, so every access to a view goes through a null check. Clicks on
 * the title and the back icon go to the CollectionScreenView host, and activity clicks open the
 * details screen with the stored source.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.DataSource
import app.navigation.openActivityDetails
import app.ui.binding.CollapsingAppBarBinding
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPCollection

/**
 * One collection: its description and its activities, the first page at once and the rest from
 * the server; pulling down reloads it, an activity opens its details and the title opens the
 * collection's edit screen. The host (CollectionScreenView) is told when the user leaves.
 */
class CollectionScreenFragment : Fragment(), CollectionScreenListener {

    private var binding: CollapsingAppBarBinding? = null
    /**
     * Scoped to this fragment but built by the activity's factory, so its injected arguments come
     * from the host's component.
     */
    private val viewModel: CollectionViewModel by viewModels { requireActivity().defaultViewModelProviderFactory }
    private val controller = CollectionScreenController(this)
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = arguments?.getString(SOURCE_KEY)
        (arguments?.getSerializable(COLLECTION_KEY) as? BPCollection)?.let(viewModel::applyCollection)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CollapsingAppBarBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = activity as? CollectionScreenView
        // Set now from the seeded collection, so the title appears before the first load result.
        binding?.toolbarInclude?.title?.text = viewModel.collection?.properties?.displayName
        binding?.toolbarInclude?.title?.setOnClickListener { viewModel.collection?.let { host?.showCollection(it) } }
        binding?.toolbarInclude?.icon?.setOnClickListener { host?.collectionScreenOnBackPressed(null) }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = controller.adapter
        binding?.swipeRefresh?.setOnRefreshListener { reloadFirstPage() }
        viewModel.contentsLiveData.observe(viewLifecycleOwner) { items -> onContentsLoaded(items) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Loads the collection again from its first page, as after an edit. */
    fun reloadFirstPage() {
        viewModel.nextOffset = 0
        viewModel.loadCollection()
    }

    // A null list is a failed load: what was shown stays, with the offline row.
    private fun onContentsLoaded(items: List<com.lanvevio.blazepodnetwork.model.BPContentItemReference>?) {
        // Any result, whether success or failure, stops the pull-to-refresh spinner.
        binding?.swipeRefresh?.isRefreshing = false
        val collection = viewModel.collection
        binding?.toolbarInclude?.title?.text = collection?.properties?.displayName
        controller.description = collection?.properties?.description ?: ""
        // The server's total takes precedence over the loaded size: a page total of 40 with 10
        // items loaded shows 40, and with neither value the count is 0.
        controller.totalActivities = collection?.contents?.page?.total ?: items?.size ?: 0
        controller.responseSource = if (items == null) DataSource.NETWORK_ERROR else DataSource.SERVER
        if (items != null) controller.activities = items.toList()
        controller.loading = false
    }

    override fun onDescriptionToggled(isOpen: Boolean) = Unit

    override fun onActivityClicked(activity: BPActivity, position: Int, view: View) {
        // The source taken from the arguments goes to the details screen; it may be null if the
        // caller gave none.
        openActivityDetails(activity, source = source)
    }

    companion object {
        private const val COLLECTION_KEY = "collection_model_key"
        private const val SOURCE_KEY = "collection_source_key"

        /**
         * The collection is stored as a Serializable and the source as a string; onCreate reads
         * both keys back.
         */
        fun newInstance(bpCollection: BPCollection, source: String?) = CollectionScreenFragment().apply {
            arguments = Bundle().apply {
                putSerializable(COLLECTION_KEY, bpCollection)
                putString(SOURCE_KEY, source)
            }
        }
    }
}

/*
 * Reads the category index from its arguments and finds that category in the list loaded by the
 * activity's SupportCenterViewModel. It titles the header with the category and hands it to a
 * FaqItemsController that draws the questions. Taps on actions go to SupportCenterActivity, and
 * the back icon pops this page.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.EpoxyListBinding

/**
 * The questions of one FAQ category of the support center, each opening to its answer.
 */
class FaqCategoryFragment : Hilt_SupportCenterFragment() {

    private val viewModel: SupportCenterViewModel by activityViewModels()
    /**
     * Held only between onCreateView and onDestroyView, so the view is not kept after it is
     * destroyed.
     */
    private var binding: EpoxyListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EpoxyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = requireArguments().getInt(CATEGORY_INDEX_KEY)
        val category = viewModel.loadFaqList(requireContext()).getOrNull(index)
        // An index outside the list, e.g. 5 when there are 3 categories, gives null and closes the
        // page instead of showing an empty one. A missing argument reads as index 0.
        if (category == null) {
            parentFragmentManager.popBackStack()
            return
        }
        binding?.header?.nameText?.text = category.title
        binding?.header?.leftIcon?.setOnClickListener { parentFragmentManager.popBackStack() }
        val controller = FaqItemsController(category, { (activity as? SupportCenterActivity)?.onActionClicked(it) }, viewModel.deepLinkIndex)
        binding?.epoxyList?.setController(controller)
        controller.requestModelBuild()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val CATEGORY_INDEX_KEY = "category_index_key"

        fun newInstance(index: Int) = FaqCategoryFragment().apply {
            arguments = Bundle().apply { putInt(CATEGORY_INDEX_KEY, index) }
        }
    }
}

/*
 * Builds one academy tab in code, with no layout file. It reads its tab position from the
 * arguments, takes that section's items from the view model shared across the activity, and stacks
 * one card per item in a vertical list inside a ScrollView. The cards report clicks to the parent
 * fragment, so the fragment must be created with newInstance and nested in the pager.
 */
package co.lanvevio.lanvevio.ui.academy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.academy.AcademyItemListener
import app.academy.AcademyItemView
import app.academy.AcademyViewModel

/**
 * One academy tab: the videos of the section at its position, as a list of cards. A click goes to
 * the pager fragment that holds the tab.
 */
class AcademyFragment : Fragment() {

    private val viewModel: AcademyViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // A position past the end of the sections gives an empty list, so the tab is blank rather
        // than crashing; for example, position 3 with 3 sections shows no cards.
        val items = viewModel.getSections().getOrNull(requireArguments().getInt(ARG_POSITION)).orEmpty()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEachIndexed { index, item ->
            list.addView(AcademyItemView(context).apply {
                setItem(item)
                // If the parent fragment does not implement the listener, null is passed and
                // clicks go nowhere.
                setListener(parentFragment as? AcademyItemListener)
                // The last card has no divider below it.
                setDividerVisible(index != items.lastIndex)
            })
        }
        return ScrollView(context).apply { addView(list) }
    }

    companion object {
        private const val ARG_POSITION = "position"

        fun newInstance(position: Int): AcademyFragment =
            AcademyFragment().apply { arguments = bundleOf(ARG_POSITION to position) }
    }
}

/*
 * Inflates the filtered scores layout and wraps its header and bar includes in their own bindings,
 * leaving the list as a plain RecyclerView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextItemBinding
import app.ui.binding.PodPanelBinding
import co.lanvevio.lanvevio.R

/**
 * The views of one activity's scores list (layout fragment_analytics_filtered_scores): the header
 * with the close and export icons, the offline bar and the list.
 */
class FragmentAnalyticsFilteredScoresBinding private constructor(
    val root: View,
    val header: PodPanelBinding,
    val bar: ImageTextItemBinding,
    val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAnalyticsFilteredScoresBinding {
            // Inflating unattached keeps the return value the layout's own root, while parent
            // still shapes its layout params; attaching through the inflater would return parent
            // instead.
            val root = inflater.inflate(R.layout.fragment_analytics_filtered_scores, parent, false)
            // With a null parent nothing is attached, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            return FragmentAnalyticsFilteredScoresBinding(
                root,
                PodPanelBinding.bind(root.findViewById(R.id.header)),
                ImageTextItemBinding.bind(root.findViewById(R.id.bar)),
                root.findViewById(R.id.recyclerView)
            )
        }
    }
}

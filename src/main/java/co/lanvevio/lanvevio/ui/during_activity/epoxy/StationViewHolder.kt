/*
 * Holds one station row's views, each looked up by id through BaseHolder's bind delegate: the
 * lights-out and repetition groups with their count and total texts, the pods container, a plus
 * label and the plus pod image.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class StationViewHolder : BaseHolder() {
    val lightsOutGroup: Group by bind(R.id.lightsOutGroup)
    val lightsOutTotal: TextView by bind(R.id.tvLigtsOutTotal)
    val lightsOut: TextView by bind(R.id.tvLigtsOut)
    val repetitionGroup: Group by bind(R.id.repetitionGroup)
    val podsLayout: ViewGroup by bind(R.id.pods_layout)
    val repetitionTotal: TextView by bind(R.id.tvTotal)
    val repetitionCount: TextView by bind(R.id.tvCount)
    val tvPlus14: TextView by bind(R.id.tvPlus14)
    val lastPodView: ImageView by bind(R.id.plus_pod_img)
}

/* Stands in for the img.ly editor SDK's SpaceFillViewHolder. */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder of an empty space in an editor list. */
class SpaceFillViewHolder(view: View) : RecyclerView.ViewHolder(view)

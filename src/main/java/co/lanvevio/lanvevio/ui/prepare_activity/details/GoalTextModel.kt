/*
 * An Epoxy model that shows one goal text in a TextView and always fills a whole row of a grid.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_activity_goal)
abstract class GoalTextModel : EpoxyModelWithHolder<GoalTextModel.GoalTextHolder>() {

    /**
     * A null value is allowed and is set on the TextView as it is.
     */
    @EpoxyAttribute
    var text: String? = ""

    override fun bind(holder: GoalTextHolder) {
        holder.tvGoal.text = text
    }

    class GoalTextHolder : BaseHolder() {
        val tvGoal: TextView by bind(R.id.goal_text2)
    }

    /**
     * Returning the full count makes the item span every column, for example 3 of 3.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }
}

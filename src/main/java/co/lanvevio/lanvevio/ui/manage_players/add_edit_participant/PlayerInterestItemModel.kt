/*
 * Epoxy row model for one interest. Binding writes the interest name into the row and makes the
 * whole row clickable, passing that interest to onInterestClick.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.view.View
import android.widget.TextView

import app.navigation.ViewUtils

import co.lanvevio.lanvevio.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_player_interest)
abstract class PlayerInterestItemModel : EpoxyModelWithHolder<PlayerInterestItemModel.PlayerInterestViewHolder>() {

    @EpoxyAttribute
    var onInterestClick: ((InterestItem) -> Unit)? = null

    @EpoxyAttribute
    var playerInterest: InterestItem? = null

    override fun bind(holder: PlayerInterestViewHolder) {
        super.bind(holder)
        // With no interest set, the text and the click listener are left untouched.
        playerInterest?.let { playerInterest ->
            holder.tvInterest.text = playerInterest.name
            holder.containerView.setOnClickListener { onInterestClicked(playerInterest, it) }
        }
    }

    /**
     * The callback runs before the double-click guard is applied to the tapped view.
     */
    private fun onInterestClicked(playerInterest: InterestItem, view: View) {
        onInterestClick?.invoke(playerInterest)
        ViewUtils.avoidDoubleClick(view)
    }

    class PlayerInterestViewHolder : BaseHolder() {
        val tvInterest: TextView by bind(R.id.tvInterest2)
    }
}

/*
 * Epoxy model for a station row. It sets the title with its cycle mode and then shows either a
 * fixed-size view or a row of avatar stroke colors. A strikeout covers both when the selected
 * index matches a pinned index above 0. Successful display modes show a winner indicator and give
 * the container an end margin.
 */
package co.lanvevio.lanvevio.ui.score_history

import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import avatar.AvatarStrokeStyle

abstract class StationListModel : EpoxyModelWithHolder<ScoreHistoryViewHolder> {

  constructor() : super()

  @EpoxyAttribute var title: String? = null
  @EpoxyAttribute var items: List<AvatarStrokeStyle>? = null
  @EpoxyAttribute var displayMode: CycleMode = CycleMode.NONE
  @EpoxyAttribute var pinnedIndex: Int = 0
  @EpoxyAttribute var selectedIndex: Int = -1
  @EpoxyAttribute var fixedSize = 0
  @EpoxyAttribute var fixedOffset = 0
  @EpoxyAttribute open var isRandomized = false

  override fun bind(holder: ScoreHistoryViewHolder) {
    super.bind(holder)
    ViewUtils.setGone(holder.cycleColorView2)
    val title = holder.titleView
    title.setTitle(this.title, displayMode)
    // A positive fixedSize replaces the color list with the fixed-size view sized by fixedSize and
    // fixedOffset.
    if (fixedSize > 0) {
      ViewUtils.setVisible(holder.fixedSizeView)
      ViewUtils.setGone(holder.colorsView)
      holder.fixedSizeView.setSize(fixedSize, fixedOffset)
    } else {
      ViewUtils.setGone(holder.fixedSizeView)
      ViewUtils.setVisible(holder.colorsView)
      items?.let {
        val itemsToRender: List<AvatarStrokeStyle> =
          if (it.size == 1 && it.first() != AvatarStrokeStyle.RANDOM) {
            val singleItem = it.toList()
            holder.colorsView.setColors(it)
            singleItem
          } else if (isRandomized)
            if (it.size == AvatarStrokeStyle.allValues().size)
              AvatarStrokeStyle.allValues().toMutableList()
            else
              it.toList()
          else
            it.toList()
        holder.colorsView.setColors(itemsToRender)
      }
    }
    // For example, pinned 2 with selected 2 shows the strikeout and hides both content views. A
    // pinned index of 0 never triggers it.
    if (selectedIndex > -1 && selectedIndex == pinnedIndex && pinnedIndex > 0) {
      ViewUtils.setVisible(holder.strikeout2)
      ViewUtils.setGone(holder.colorsView)
      ViewUtils.setGone(holder.fixedSizeView)
    }

    val endMargin: Int
    if (displayMode.isSuccessful) {
      ViewUtils.setVisible(holder.winnerIndBg2)
      endMargin = holder.winnerIndBg2.resources.getDimensionPixelSize(R.dimen.space_3)
    } else {
      ViewUtils.setGone(holder.winnerIndBg2)
      endMargin = 0
    }
    // only the end margin is set, the other sides keep their defaults
    ViewUtils.setMargins(holder.container9, right = endMargin)
  }

  /**
   * bind only shows the strikeout, so it is hidden here before the holder is reused.
   */
  override fun unbind(holder: ScoreHistoryViewHolder) {
    super.unbind(holder)
    ViewUtils.setGone(holder.strikeout2)
  }
}

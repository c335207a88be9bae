/*
 * Configures a player row during an activity from the model's plain properties. bind picks one of
 * two displays: a progress steps view when progress is positive, or a colors view otherwise. It
 * then sets the label, background, winner background and end margin. unbind resets and removes the
 * cycling colors view.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import avatar.AvatarStrokeStyle
import com.airbnb.epoxy.EpoxyModelWithHolder
import extensions.gone
import extensions.hide
import app.navigation.setMargins
import extensions.show

abstract class ColorCycleModel : EpoxyModelWithHolder<PlayerEpoxyHolder>() {

  var colors: List<AvatarStrokeStyle>? = null
  open var randomColors = false
  var progress: Int = 0
  var maxProgress: Int = 0
  var cycleMode: CycleMode = CycleMode.NONE
  @JvmField var useCycleView: Boolean = false
  @JvmField var transparentBackground: Boolean = false
  @JvmField var showLabel: Boolean = false
  var label: String? = null

  override fun bind(holder: PlayerEpoxyHolder) {
    super.bind(holder)

    val textWithMode = label
    // The title gets the cycle mode along with the raw label, so the text can be shown differently
    // per mode; a null label is passed through unchanged.
    holder.playerName.setTitle(textWithMode, cycleMode)

    holder.clPlayerTitleContainer.setBackgroundResource(
      if (transparentBackground) {
        android.R.color.transparent
      } else {
        R.drawable.player_timer_container_bg
      }
    )

    // maxProgress is only read here, so it has no effect while progress is zero or negative.
    if (progress > 0) {
      with(holder) {
        playerStepsView.show()
        playerColorsView.hide()
        playerStepsView.setProgress(progress, maxProgress)
      }
    } else {
      with(holder) {
        playerStepsView.hide()
        playerColorsView.show()
        // When colors is null, the colors view is shown but keeps whatever colors it already had.
        colors?.let { source ->
          if (useCycleView) {
            with(testPodsColorsView) {
              reset()
              setColors(source)
              show()
            }
          } else {
            // A single fixed color is used as-is. A lone RANDOM entry instead falls through to the
            // branch below.
            val prepareColors =
              if (source.size == 1 && source.first() != AvatarStrokeStyle.RANDOM) {
                val copy = source.toMutableList()
                playerColorsView.setColors(colors = source)
                copy
              } else {
                // For example, if randomColors is true and source has as many entries as
                // allColors, the full allColors list is used in its own order, whatever source
                // holds. If source has one entry fewer, source itself is used.
                if (randomColors && source.size == AvatarStrokeStyle.allColors().size) {
                  AvatarStrokeStyle.allColors().toMutableList()
                } else {
                  source.toMutableList()
                }
              }

            playerColorsView.setColors(colors = prepareColors)
          }
        }
      }
    }
    with(holder.strikeOutLabel) {
      if (showLabel) {
        show()
      } else {
        hide()
      }
    }

    with(holder.winnerIndicationBg) {
      // The winner background and the 64-space end margin below share one condition: an animated
      // cycle mode without the cycle view.
      if (cycleMode.isAnimated() && !useCycleView) {
        show()
      } else {
        gone()
      }
    }

    val rightPadding = if (cycleMode.isAnimated() && !useCycleView) {
      holder.clPlayerTitleContainer.context.resources.getDimensionPixelSize(R.dimen.space_64)
    } else {
      0
    }

    holder.clPlayerTitleContainer.setMargins(end = rightPadding)
  }

  /**
   * The cycling view is reset and gone on unbind, so a reused holder does not keep showing colors
   * from the previous model.
   */
  override fun unbind(holder: PlayerEpoxyHolder) {
    super.unbind(holder)
    with(holder) {
      with(testPodsColorsView) {
        reset()
        gone()
      }
    }
  }
}

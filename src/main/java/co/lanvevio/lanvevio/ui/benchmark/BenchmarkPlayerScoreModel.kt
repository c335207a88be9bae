/*
 * An Epoxy model that draws one player row: rank, name, score texts, an optional first-place badge
 * and an optional color markup. bind does nothing when playerResult is null. Otherwise it fills
 * the score views, switches between the first-place layout and the plain rank layout, tints by
 * scoreColor, and sizes the row and the width helper by highlighted. unbind hides every score text
 * and the color markup container, so when a holder is reused bind only has to show the views it
 * fills. The holder lists the views by id.
 */
package co.lanvevio.lanvevio.ui.benchmark

import co.lanvevio.lanvevio.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPPlayerResult
import app.navigation.hide
import app.navigation.setMargins
import app.navigation.show
import extensions.updateMargins
import holders.BaseHolder
import avatar.AvatarStrokeStyle
import app.gating.AppUtils

abstract class BenchmarkPlayerScoreModel : EpoxyModelWithHolder<BenchmarkPlayerScoreModel.PlayerScoreHolder>()
{
    /**
     * When true, bind shows the first-place group and badge and hides the rank text, the score
     * background and the color markup container.
     */
    @EpoxyAttribute
    @JvmField
    var showFirstPlace: Boolean = false

    /**
     * Chooses the taller row height and the larger width-helper margins, and shows the colored
     * stroke views in either layout. In the plain layout it also insets the color markup by 1.5
     * dp.
     */
    @EpoxyAttribute
    @JvmField
    var highlighted: Boolean = false

    /**
     * When this is null, bind sets nothing on the row.
     */
    @EpoxyAttribute
    var playerResult: BPPlayerResult? = null

    /**
     * Null keeps the plain score background and an untinted badge; otherwise
     * AppUtils.getThemeColor turns it into the tint color.
     */
    @EpoxyAttribute
    var scoreColor: AvatarStrokeStyle? = null

    /**
     * Display texts placed into the score views in list order.
     */
    @EpoxyAttribute
    var scoreEntries: List<PlayerScoreModel.ScoreModel> = listOf()

    override fun bind(holder: PlayerScoreHolder)
    {
        super.bind(holder)

        // Copied into locals so the null checks stay valid for the rest of bind.
        val result = playerResult
        val color = scoreColor

        result?.let { pr ->
            holder.containerView.tag = pr.playerId
            holder.tvPlayerRank.text = pr.rank.toString()
            holder.tvPlayerName.text = pr.fullName

            // One entry goes to tvSingleScore. Three entries fill tvScore1 to tvScore3 and
            // tvScore4 is not shown. With six entries only the first four appear, because
            // getOrNull returns null past index 3. With zero entries no score view is shown.
            val scoreViews = if(scoreEntries.size == 1)
            {
                listOf(holder.tvSingleScore)
            }
            else
            {
                listOf(holder.tvScore1, holder.tvScore2, holder.tvScore3, holder.tvScore4)
            }

            scoreEntries.forEachIndexed { index, score ->
                scoreViews.getOrNull(index)?.let { tv ->
                    tv.text = score.value
                    tv.show()
                }
            }

            if(showFirstPlace)
            {
                holder.firstPlaceGroup.show()
                holder.tvPlayerRank.hide()
                holder.firstPlaceBadgeBg.show()
                holder.scoreBg.hide()
                holder.clPlayerColorMarkup.hide()

                holder.firstPlaceRank.text = pr.rank.toString()
                val iconId = R.drawable.ic_first_place_badge
                // mutate() gives this row its own drawable state, so the tint does not leak to
                // other users of the same badge resource.
                val background = AppCompatResources.getDrawable(holder.firstPlaceRank.context, iconId)?.mutate()

                if(color != null)
                {
                    if(highlighted)
                    {
                        holder.ivPlayerFirstPlaceScoreWithColorBg.show()
                        holder.ivPlayerFirstPlaceScoreWithColorStroke.show()
                        holder.scoreBg.hide()
                    }
                    else
                    {
                        holder.ivPlayerFirstPlaceScoreWithColorBg.hide()
                        holder.ivPlayerFirstPlaceScoreWithColorStroke.hide()
                        holder.scoreBg.show()
                        holder.scoreBg.setImageResource(R.drawable.bg_score)
                    }

                    // Tints the badge with the player's color in both the highlighted and the
                    // plain case.
                    background?.setTint(AppUtils.getThemeColor(holder.playerColorMarkup.context, color))
                }
                else
                {
                    holder.ivPlayerFirstPlaceScoreWithColorBg.hide()
                    holder.ivPlayerFirstPlaceScoreWithColorStroke.hide()
                    holder.scoreBg.show()
                    // Removes any tint so the badge keeps its own colors when there is no player
                    // color.
                    background?.setTintList(null)
                }
                // Set in every first-place case, tinted or not.
                holder.firstPlaceColor.setImageDrawable(background)
            }
            else
            {
                holder.ivPlayerFirstPlaceScoreWithColorBg.hide()
                holder.ivPlayerFirstPlaceScoreWithColorStroke.hide()
                holder.firstPlaceGroup.hide()
                holder.tvPlayerRank.show()

                if(color != null)
                {
                    holder.scoreBg.hide()
                    holder.clPlayerColorMarkup.show()

                    // Mutated before tinting so that other views sharing this background drawable
                    // keep their color.
                    holder.playerColorMarkup.background.mutate().setTint(AppUtils.getThemeColor(holder.playerColorMarkup.context, color))
                    // A highlighted row gets 1.5 dp in pixels on the left, right and bottom
                    // margins; other rows get 0.
                    val strokeWidth = if(highlighted) AppUtils.dpToPx(1.5f) else 0
                    // The top side keeps its default value
                    holder.playerColorMarkup.updateMargins(left = strokeWidth, right = strokeWidth, bottom = strokeWidth)
                    if(highlighted)
                    {
                        holder.ivPlayerScoreWithColorStroke.show()
                    }
                    else
                    {
                        holder.ivPlayerScoreWithColorStroke.hide()
                    }
                }
                else
                {
                    holder.scoreBg.show()
                    holder.clPlayerColorMarkup.hide()
                }
            }

            if(highlighted)
            {
                // The height is written straight into the existing layoutParams, which is why
                // requestLayout is called at the end.
                holder.containerView.layoutParams.height = holder.containerView.context.resources.getDimensionPixelSize(R.dimen.benchmark_row_height_highlighted)
            }
            else
            {
                holder.containerView.layoutParams.height = holder.containerView.context.resources.getDimensionPixelSize(R.dimen.benchmark_row_height)
            }

            val widthHelperSizePx = if(highlighted)
            {
                holder.containerView.context.resources.getDimensionPixelSize(R.dimen.benchmark_width_helper_highlighted)
            }
            else
            {
                holder.containerView.context.resources.getDimensionPixelSize(R.dimen.benchmark_width_helper)
            }
            // The same size is used for the left and top margins; right and bottom are 0.
            holder.vWidthHelper.setMargins(widthHelperSizePx, widthHelperSizePx, 0, 0)

            // Writing layoutParams directly does not start a new layout by itself, so without this
            // call the height and margin changes could fail to show on a reused view.
            holder.containerView.requestLayout()
        }
    }

    override fun unbind(holder: PlayerScoreHolder)
    {
        super.unbind(holder)

        // All five score views are hidden, because bind only calls show on the views it fills.
        holder.tvScore1.hide()
        holder.tvScore2.hide()
        holder.tvScore3.hide()
        holder.tvScore4.hide()
        holder.tvSingleScore.hide()

        holder.clPlayerColorMarkup.hide()
    }

    class PlayerScoreHolder : BaseHolder()
    {
        val tvPlayerRank: TextView by bind(R.id.tv_player_rank)

        val tvPlayerName: TextView by bind(R.id.tv_player_name)

        val tvScore1: TextView by bind(R.id.tv_score1)

        val tvScore2: TextView by bind(R.id.tv_score2)

        val tvScore3: TextView by bind(R.id.tv_score3)

        val tvScore4: TextView by bind(R.id.tv_score4)

        val tvSingleScore: TextView by bind(R.id.tv_single_score)

        val clPlayerColorMarkup: ConstraintLayout by bind(R.id.cl_player_color_markup)

        val playerColorMarkup: View by bind(R.id.player_color_markup)

        val scoreBg: ImageView by bind(R.id.score_bg)

        val firstPlaceGroup: Group by bind(R.id.first_place_group)

        val firstPlaceRank: TextView by bind(R.id.first_place_rank)

        val firstPlaceColor: ImageView by bind(R.id.first_place_color)

        val firstPlaceBadgeBg: ImageView by bind(R.id.first_place_badge_bg)

        val ivPlayerFirstPlaceScoreAnimationBg: ImageView by bind(R.id.iv_player_first_place_score_animation_bg)
        val ivPlayerScoreWithColorStroke: ImageView by bind(R.id.iv_player_score_with_color_stroke)

        val ivPlayerScoreWithColorBg: ImageView by bind(R.id.iv_player_score_with_color_bg)

        val ivPlayerFirstPlaceScoreWithColorBg: ImageView by bind(R.id.iv_player_first_place_score_with_color_bg)

        val ivPlayerFirstPlaceScoreWithColorStroke: ImageView by bind(R.id.iv_player_first_place_score_with_color_stroke)
        val vWidthHelper: View by bind(R.id.v_width_helper)
    }
}

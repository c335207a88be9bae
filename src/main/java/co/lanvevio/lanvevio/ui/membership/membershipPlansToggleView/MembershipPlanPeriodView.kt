/*
 * Builds a membership plan period item by inflating its layout into itself, and recolours its
 * texts, background and minimum width by plan type. The init block looks up every child view once.
 * Each reference is nullable, so every styling call uses a safe call and skips a view the layout
 * lacks. setupType is the only public entry point and holds no state of its own, so a caller can
 * call it again to switch styles.
 */
package co.lanvevio.lanvevio.ui.membership.membershipPlansToggleView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import membership.MembershipPlanType

class MembershipPlanPeriodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val container: ConstraintLayout?
    private val titleText: TextView?
    private val subtitleText: TextView?
    private val priceText: TextView?
    private val periodText: TextView?
    private val discountText: TextView?
    private val saveText: TextView?
    private val primaryText: TextView?
    private val guideline: Guideline?
    private val noteText: TextView?
    private val iconView: ImageView?
    private val badgeLayout: LinearLayout?
    private val tagText: TextView?

    init {
        // Passing this with attachToRoot set to true puts the inflated children directly under
        // this layout, which is why findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.item_membership_plan_period, this, true)

        // findViewById returns null for an id the inflated layout lacks; the fields keep that null
        // rather than failing here.
        container = findViewById(R.id.cvContainer)
        titleText = findViewById(R.id.tvTitle)
        subtitleText = findViewById(R.id.tvSubtitle)
        priceText = findViewById(R.id.tvPrice)
        periodText = findViewById(R.id.tvPeriod)
        discountText = findViewById(R.id.tvDiscount)
        saveText = findViewById(R.id.tvSave)
        primaryText = findViewById(R.id.guideline)
        guideline = findViewById(R.id.guideline3)
        noteText = findViewById(R.id.tvNote)
        iconView = findViewById(R.id.ivIcon)
        badgeLayout = findViewById(R.id.llBadge)
        tagText = findViewById(R.id.tvTag)
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels (a nonzero value gives at least 1
     * px) before it becomes the container's minimum width; nothing happens when the container is
     * absent.
     */
    private fun setLayoutMinWidth(minWidthRes: Int) {
        container?.minWidth = resources.getDimensionPixelSize(minWidthRes)
    }

    /**
     * Only CAMPAIGN gets the campaign colours, background and wider minimum width; every other
     * MembershipPlanType falls to the else branch. Both branches set the same views, so a repeat
     * call fully replaces the earlier style.
     */
    fun setupType(type: MembershipPlanType) {
        when (type) {
            MembershipPlanType.CAMPAIGN -> {
                primaryText?.setTextColor(ContextCompat.getColor(context, R.color.secondary_background_white))
                noteText?.setTextColor(ContextCompat.getColor(context, R.color.secondary_background_white))
                periodText?.setTextColor(ContextCompat.getColor(context, R.color.secondary_background_white))
                // A colour state list rather than a single colour lets the price colour follow the
                // view's state, such as pressed or disabled.
                priceText?.setTextColor(ContextCompat.getColorStateList(context, R.color.gold_400))
                saveText?.setTextColor(ContextCompat.getColor(context, R.color.secondary_background_white))
                discountText?.setTextColor(ContextCompat.getColor(context, R.color.dark_green_800))
                tagText?.setTextColor(ContextCompat.getColor(context, R.color.dark_green_800))
                container?.setBackgroundResource(R.drawable.bg_membership_campaign)
                setLayoutMinWidth(R.dimen.campaign_membership_plan_item_min_width)
            }
            else -> {
                primaryText?.setTextColor(ContextCompat.getColorStateList(context, R.color.background_black))
                noteText?.setTextColor(ContextCompat.getColorStateList(context, R.color.gray))
                periodText?.setTextColor(ContextCompat.getColorStateList(context, R.color.background_black))
                priceText?.setTextColor(ContextCompat.getColorStateList(context, R.color.background_dark_gray))
                saveText?.setTextColor(ContextCompat.getColor(context, R.color.blazex_blue_100))
                discountText?.setTextColor(ContextCompat.getColor(context, R.color.blazex_blue_100))
                tagText?.setTextColor(ContextCompat.getColorStateList(context, R.color.background_black))
                container?.setBackgroundResource(R.drawable.bg_membership_selection_item)
                setLayoutMinWidth(R.dimen.membership_plan_item_min_width)
            }

        }
    }
}

/*
 * Shows a round card with a title and an image. Its look depends on a layout mode read once from
 * XML, and its content comes from an AnalyticsChartState. The init block reads mode 0 or 1
 * (default 1) and sizes and styles the card. setup then clears the text and drawable and fills one
 * of three content styles, picking the image padding by the same mode.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import app.ui.binding.CardItemBinding2
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.GlideOptions
import com.bumptech.glide.Glide
import app.di.StyleableAttributes
import app.navigation.ViewUtils

class BlazeAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CardItemBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays 1 when no attrs are given or the attribute is absent. Values other than 0 and 1 skip
     * the styling below but still select the non-0 and non-1 padding branches in setup.
     */
    private var layoutMode = 1

    init {
        attrs?.let {
            context.theme.obtainStyledAttributes(
                it,
                StyleableAttributes.attributeIdSet26,
                0,
                0
            ).apply {

                // Styling is applied only when index 0 of attributeIdSet26 is set in XML.
                // Otherwise the card keeps its layout defaults.
                if (hasValue(0)) {
                    layoutMode = getInt(0, 1)

                    when (layoutMode) {
                        0 -> {
                            with(binding) {
                                title.setTextAppearance(R.style.BlazeTitle3WhiteNew)
                                rootCard.apply {
                                    // Mode 0 makes the card a dimens_48 square with no elevation,
                                    // so it casts no shadow.
                                    val size = context.resources.getDimensionPixelSize(R.dimen.dimens_48)
                                    ViewUtils.setLayoutSize(this, size, size)

                                    cardElevation = 0f
                                }
                            }
                        }

                        1 -> {
                            with(binding) {
                                title.setTextAppearance(R.style.BlazeTitle6WhiteNew)
                                rootCard.apply {
                                    setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.blaze_blue_one
                                        )
                                    )

                                    // Mode 1 puts an equal dimens_6 margin on all four sides,
                                    // makes the card a dimens_80 square and fills it with
                                    // blaze_blue_one.
                                    val padding = context.resources.getDimensionPixelSize(R.dimen.dimens_6)
                                    ViewUtils.setMargins(
                                        this,
                                        padding,
                                        padding,
                                        padding,
                                        padding
                                    )

                                    val size = context.resources.getDimensionPixelSize(R.dimen.dimens_80)
                                    ViewUtils.setLayoutSize(this, size, size)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the text and drawable are reset. A background or padding set by an earlier setup call
     * stays until a later branch sets it again.
     */
    private fun clearContent() {
        with(binding) {
            title.text = null
            image.setImageDrawable(null)
        }
    }

    fun setup(data: AnalyticsChartState) {
        clearContent()

        when (data) {
            is AnalyticsChartState.CenterSecondaryText -> {
                with(binding) {
                    // The text variant puts the shadow circle behind the image in every mode.
                    title.text = data.text
                    image.setBackgroundResource(R.drawable.shadow_circle_background)
                }
            }

            is AnalyticsChartState.CenterResourceText -> {
                with(binding.image) {
                    setImageResource(data.iconRes)

                    // The background is applied before the padding so it cannot override it
                    if (layoutMode == 0) {
                        setBackgroundResource(R.drawable.shadow_circle_background)
                    }

                    // The resource icon is inset by dimens_19 in mode 0 and by dimens_17 in any
                    // other mode.
                    val padding =
                        if (layoutMode == 0) context.resources.getDimensionPixelSize(R.dimen.dimens_19)
                        else context.resources.getDimensionPixelSize(R.dimen.dimens_17)

                    setPadding(padding)
                }
            }

            is AnalyticsChartState.CenterPrimaryText ->
                with(binding.image) {
                    // Glide loads data.image in the background and fits it inside the view. The
                    // padding below is set right away, before the image arrives.
                    Glide.with(this)
                        .load(data.image)
                        .apply(GlideOptions.fitCenter)
                        .into(this)

                    // Network or file images get dimens_15 of inset only in mode 1, and none
                    // otherwise.
                    val padding =
                        if (layoutMode == 1) context.resources.getDimensionPixelSize(R.dimen.dimens_15)
                        else 0

                    setPadding(padding)
                }
        }
    }
}

/*
 * Binds a settings row that shows a list of pod colours. Binding reuses the shared padding from
 * SettingsBaseModel and then clears the background that step sets. settingsType decides which of
 * the extra header, note and separator views appear. Top and bottom corners follow the base
 * model's space flags.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.ui.views.PodColorListView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import app.gating.AppUtils
import app.gating.ColorValue
import avatar.AvatarStrokeStyle

@EpoxyModelClass(layout = R.layout.item_settings_colors)
abstract class ColorSettingsItemModel : SettingsBaseModel() {
    /**
     * Only the distracting-pods and home-base-pod types show extra views; any other value hides
     * them.
     */
    @EpoxyAttribute
    var settingsType: SettingType? = null

    @EpoxyAttribute
    @JvmField
    var colors: List<ColorValue<AvatarStrokeStyle>> = listOf()
    fun getColors() = colors

    /**
     * DoNotHash leaves the listener out of the model's equality, so a new listener instance alone
     * does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null
    /**
     * Holds the holder from bind until unbindHolder clears it.
     */
    private var boundHolder: ColorHolder? = null

    override fun bind(holder: ColorHolder) {
        bindColorHolder(holder as ColorHolder)
    }

    open fun bindColorHolder(holder: ColorHolder) {
        super.bindPaddingAndBackground(holder)

        boundHolder = holder

        // Undoes the background that bindPaddingAndBackground just set, so only its padding stays.
        holder.rootLayoutInner.setBackgroundResource(0)

        holder.podColorListView.setColors(colors.toList())

        // The whole row reacts to taps
        holder.rootLayoutInner.setOnClickListener(clickListener)

        // INVISIBLE keeps the note's space for home-base rows, while GONE removes it for other
        // types.
        holder.tvDistract.visibility = when(settingsType){
            SettingType.TYPE_DISTRACTING_PODS_COLOR -> View.VISIBLE
            SettingType.TYPE_HOME_BASE_POD_COLOR -> View.INVISIBLE
            else -> View.GONE
        }

        holder.separator.visibility = if(settingsType == SettingType.TYPE_DISTRACTING_PODS_COLOR || settingsType == SettingType.TYPE_HOME_BASE_POD_COLOR) View.VISIBLE else View.GONE
        holder.tvSmallHeader.visibility = if(settingsType == SettingType.TYPE_HOME_BASE_POD_COLOR) View.VISIBLE else View.GONE

        holder.topCorner.visibility = if (showTopSpace) View.VISIBLE else View.GONE
        holder.bottomCorner.visibility = if (showBottomSpace) View.VISIBLE else View.GONE

        // When the row has no bottom space, or is a CompactRowModel, each colour view gets -8dp
        // top and bottom margins to pull the list together.
        if(!showBottomSpace || this is CompactRowModel) {
            holder.podColorListView.children.forEach { view ->
                val layoutParams = view.layoutParams
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dpToPx(-8f)
                layoutParams.bottomMargin = AppUtils.dpToPx(-8f)
                view.layoutParams = layoutParams
            }
        }
    }

    open fun unbindHolder(holder: ColorHolder) {
        boundHolder = null
        holder.view.setOnClickListener(null)
    }

    /**
     * Each view is looked up by id in the row's layout.
     */
    class ColorHolder : Holder() {
        val podColorListView: PodColorListView by bind(R.id.color_list_view)
        val tvDistract: View by bind(R.id.tvDistract)
        val tvSmallHeader: View by bind(R.id.tvSmallHeader)
        val separator: View by bind(R.id.separator)
        val topCorner: View by bind(R.id.top_corner)
        val bottomCorner: View by bind(R.id.bottom_corner)
        val middleBackground: View by bind(R.id.middle_background)
    }
}

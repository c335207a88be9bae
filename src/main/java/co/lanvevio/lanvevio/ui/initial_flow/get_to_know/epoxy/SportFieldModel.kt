/*
 * Binds a sport field to a selectable card. The view's selected state mirrors the selected
 * attribute, the title shows the display name, and the image is the drawable named by the field's
 * key, with rounded top corners. Taps report the field to the listener, and unbind clears both the
 * handler and the selected state, so a reused view starts unselected.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.SportField
import co.lanvevio.lanvevio.ui.views.sport_categories.SportCategoryViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

@EpoxyModelClass(layout = R.layout.item_sport_field)
abstract class SportFieldModel : EpoxyModelWithHolder<SportCategoryViewHolder>() {

    @EpoxyAttribute
    var sportField: SportField? = null

    @EpoxyAttribute
    var listener: InterestSelectionListener? = null

    @EpoxyAttribute
    open var selected = false

    override fun bind(holder: SportCategoryViewHolder) {
        sportField?.run {
            holder.itemView.isSelected = selected
            holder.itemView.setOnClickListener { listener?.onSportFieldSelected(this) }
            holder.title.text = displayName
            val resourceDrawableId = holder.image.context.resources.getIdentifier(
                key, "drawable", holder.image.context.packageName
            )
            holder.image.setImageResource(resourceDrawableId)
            // getDimension gives the spacing_small dimension in pixels. Only the two top corners
            // are rounded, and the safe cast skips this step when the holder's image is not a
            // ShapeableImageView.
            val radius = holder.image.context.resources.getDimension(R.dimen.spacing_small)
            (holder.image as? ShapeableImageView)?.run {
                shapeAppearanceModel = shapeAppearanceModel
                    .toBuilder()
                    .setTopRightCorner(CornerFamily.ROUNDED, radius)
                    .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    .build()
            }

        }

    }

    override fun unbind(holder: SportCategoryViewHolder) {
        holder.itemView.setOnClickListener(null)
        holder.itemView.isSelected = false
    }

}

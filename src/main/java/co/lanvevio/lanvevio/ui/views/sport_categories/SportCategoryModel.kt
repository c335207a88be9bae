/*
 * Epoxy model for one sport category card. Its bind shows the title and selection state, loads the
 * drawable named by imageName through Glide, rounds the image's top corners and sets card margins
 * from the compact flags. Clicks go through onClick, which passes fieldKey to clickListener. The
 * unbind clears the selected state and the click listener.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import android.net.Uri
import android.view.View
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import app.navigation.setMargins

/**
 * Only selected and imageName are EpoxyAttributes here, so only they count when Epoxy compares
 * models. A change to just the title or listener may not rebind the view.
 */
abstract class SportCategoryModel : EpoxyModelWithHolder<SportCategoryViewHolder>(),
    View.OnClickListener {

    var title: String? = null
    var fieldKey: String? = null
    @EpoxyAttribute
    var imageName: String? = null
    /**
     * Receives fieldKey on click; nothing is called if either this listener or fieldKey is null.
     */
    var clickListener: ((String) -> Unit)? = null

    @EpoxyAttribute
    open var selected: Boolean = false

    override fun bind(holder: SportCategoryViewHolder) {
        super.bind(holder)
        holder.title.text = title
        holder.itemView.isSelected = selected
        // Glide is not called when imageName is null, so the image view is left as it was.
        imageName?.apply {
            Glide
                .with(holder.image)
                .load(Uri.parse("android.resource://sportsapp.example/drawable/$imageName"))
                .into(holder.image)
        }
        holder.itemView.setOnClickListener(this)

        // Only the two top corners are rounded, and only when the image view is a
        // ShapeableImageView; any other ImageView keeps its shape.
        val corner = holder.image.context.resources.getDimension(R.dimen.edit_profile_corner_size)
        (holder.image as? ShapeableImageView)?.let { imageView ->
            imageView.shapeAppearanceModel = imageView.shapeAppearanceModel.toBuilder()
                .setTopRightCorner(CornerFamily.ROUNDED, corner)
                .setTopLeftCorner(CornerFamily.ROUNDED, corner)
                .build()
        }
        // Each side picks its dimension on its own, so a card can be compact on one side only.
        val cardStartMargin = if (startCompact) R.dimen.compact_view_corner_size else R.dimen.edit_profile_margins
        val cardEndMargin = if (endCompact) R.dimen.compact_view_corner_size else R.dimen.edit_profile_margins
        holder.container.setMargins(
            holder.itemView.resources.getDimensionPixelSize(cardStartMargin),
            holder.itemView.resources.getDimensionPixelSize(cardEndMargin)
        )
    }

    open var startCompact = false
    open var endCompact = false
    open val highlighted = false

    override fun unbind(holder: SportCategoryViewHolder) {
        super.unbind(holder)
        // Resetting here stops a recycled view from showing as selected, or from calling this
        // model's click, after another model binds it.
        holder.itemView.isSelected = false
        holder.itemView.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            fieldKey?.let { clickListener?.invoke(it) }
        }
    }

}

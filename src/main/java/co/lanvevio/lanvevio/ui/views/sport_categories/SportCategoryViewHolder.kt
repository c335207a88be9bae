/*
 * Looks up the title text, category image and card container views by id, for SportCategoryModel
 * to fill in when binding.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import holders.BaseHolder
import co.lanvevio.lanvevio.R

class SportCategoryViewHolder : BaseHolder() {
    val title by bindView<TextView>(R.id.title_view)
    val image by bindView<ImageView>(R.id.category_image)
    val container by bindView<CardView>(R.id.container)
}

/*
 * Shows an activity creator's avatar next to their display name. The constructor inflates the
 * layout into this view and keeps the two child views. setCreatorInfo then picks the avatar source
 * by creator type and sets the name's end margin to match.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPActivityCreatorType
import com.lanvevio.blazepodnetwork.model.BPCreator
import com.bumptech.glide.Glide
import app.navigation.setMargins
import app.gating.AppUtils.dpToPx

class CreatorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var avatarView: ImageView? = null
    private var nameView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.creator_info_view, this, true)
        avatarView = findViewById(R.id.ivCreator)
        nameView = findViewById(R.id.tvCreatorName)
    }

    fun setCreatorInfo(creatorInfo: BPCreator) {
        // If the avatar view was not found, nothing is set, not even the name.
        avatarView?.let {
            var nameEndMargin = 0.0f
            // User creators keep a 0 end margin. Those with a null or empty imageUrl get the
            // placeholder, and the rest are loaded and circle-cropped by Glide.
            if (creatorInfo.type == BPActivityCreatorType.user) {
                if (creatorInfo.imageUrl.isNullOrEmpty()) {
                    it.setImageResource(R.drawable.ic_user_avatar)
                } else {
                    Glide.with(it).load(creatorInfo.imageUrl).apply(GlideOptions.circleCrop).into(it)
                }
            } else {
                // Any non-user creator gets the fixed gradient image and a 5dp end margin on the
                // name.
                nameEndMargin = 5f
                it.setImageResource(R.drawable.ic_lanvevio_gradient)
            }
            // The margin is given in dp and converted to pixels before setMargins applies it.
            val nameEndMarginPx = dpToPx(nameEndMargin)
            nameView?.let { tv ->
                tv.text = creatorInfo.displayName
                tv.setMargins(end = nameEndMarginPx)
            }
        }
    }
}

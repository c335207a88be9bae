/*
 * Epoxy model whose bind builds an animated vector drawable, puts it into the holder's single
 * ImageView (looked up by id) and starts its animation.
 */
package co.lanvevio.lanvevio.ui.benchmark

import co.lanvevio.lanvevio.R
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class BenchmarkSkeletonModel : EpoxyModelWithHolder<BenchmarkSkeletonModel.SkeletonHolder>()
{
    override fun bind(holder: SkeletonHolder)
    {
        super.bind(holder)

        val drawable = AnimatedVectorDrawableCompat.create(holder.ivSkeleton.context,
            R.drawable.skeleton_leaderboard_row)

        holder.ivSkeleton.setImageDrawable(drawable)
        // create may return null; then the image is cleared and no animation starts.
        drawable?.start()
    }

    class SkeletonHolder : BaseHolder()
    {
        val ivSkeleton: ImageView by bind(R.id.iv_skeleton)
    }
}

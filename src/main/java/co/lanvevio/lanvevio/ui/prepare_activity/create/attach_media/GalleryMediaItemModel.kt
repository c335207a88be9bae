/*
 * Draws one gallery cell as a layout with a Glide thumbnail, a selection overlay, and for videos a
 * duration label. Each child is looked up by id and skipped when absent. `setItem` binds the
 * media, and the setters wire clicks and selection; they can be called in any order.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import com.bumptech.glide.Glide
import app.gating.AppUtils
import app.gating.ImageSaver2
import app.navigation.ViewUtils

class GalleryMediaItemModel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Holds the url of the last bound item and is used as the thumbnail source.
     */
    var url: String? = null

    fun setClickListener(listener: OnClickListener?) {
        this.setOnClickListener(listener)
    }

    /**
     * Only the delete button gets this listener; taps elsewhere in the cell use
     * `setClickListener`.
     */
    fun setButtonClickListener(listener: OnClickListener?) {
        findViewById<View>(R.id.btn_delete)?.also { btn -> btn.setOnClickListener(listener) }
    }

    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.ivSelected)?.also { ViewUtils.show(it) }
            findViewById<View>(R.id.overlay)?.also { ViewUtils.show(it) }
        } else {
            findViewById<View>(R.id.ivSelected)?.also { ViewUtils.hide(it) }
            findViewById<View>(R.id.overlay)?.also { ViewUtils.hide(it) }
        }
    }

    /**
     * Can be called again on the same view, so each branch sets both the visible and the hidden
     * state.
     */
    fun setItem(item: AttachMediaViewModel.MediaItem) {
        this.url = item.url
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.thumbnail))
        if (AttachMediaViewModel.MediaItem.isVideo(item)) {
            findViewById<View>(R.id.videoViewGroup)?.also { ViewUtils.show(it) }
            if (item.duration != null && item.duration!! > 0) {
                findViewById<TextView?>(R.id.labelDuration)?.also {
                    val durationLabel = AppUtils.formatMinutesSeconds(item.duration!!)
                    it.text = durationLabel
                }
            } else {
                // With no positive duration, it is read from the URI synchronously on the calling
                // thread. The result is written back into the same MediaItem object the controller
                // holds, so a later bind with a positive duration formats it instead of reading it
                // again.
                url?.let { path ->
                    val result = ImageSaver2.getDurationFromUri(context, Uri.parse(path))
                    findViewById<TextView?>(R.id.labelDuration)?.also { it.text = result.first }
                    item.duration = result.second
                }
            }
        } else {
            // Hidden for non-videos, so a view bound to a video earlier does not keep showing the
            // duration group.
            findViewById<View?>(R.id.videoViewGroup)?.also { ViewUtils.hide(it) }
        }
    }
}

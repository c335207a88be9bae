/*
 * Epoxy model for one pod row. bind shows the pod name, sets the auto-connect and connect check
 * boxes from the model flags, and tags both boxes with the pod so the change listeners can tell
 * which pod a toggle belongs to. A connected pod gets an animated GIF, loaded by Glide through
 * PodItemImageTarget, as its connect box background. A disconnected pod gets a static drawable
 * instead.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.CompoundButton
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import pod.bluetooth.Pod

@EpoxyModelClass(layout = R.layout.item_pod_settings)
abstract class PodItemModel : EpoxyModelWithHolder<PodItemViewHolder>() {

    @EpoxyAttribute
    open var autoConnect = false

    @EpoxyAttribute
    var autoConnectListener: CompoundButton.OnCheckedChangeListener? = null

    @EpoxyAttribute
    var connectListener: CompoundButton.OnCheckedChangeListener? = null

    @EpoxyAttribute
    open var connected = false

    @EpoxyAttribute
    var name: String? = null

    @EpoxyAttribute
    var pod: Pod? = null

    override fun bind(holder: PodItemViewHolder) {
        holder.tvPodName.setText(this.name)
        // Listeners are removed before setChecked because a recycled holder may still carry
        // another row's listener, which would otherwise fire for this row's state. The new
        // listeners are attached only after the state is set.
        holder.cbAutoConnect.setOnCheckedChangeListener(null)
        holder.cbConnect.setOnCheckedChangeListener(null)
        holder.cbAutoConnect.setChecked(this.autoConnect)
        holder.cbConnect.setChecked(this.connected)
        holder.cbAutoConnect.setOnCheckedChangeListener(this.autoConnectListener)
        holder.cbAutoConnect.setTag(this.pod)
        if (!connected) {
            holder.cbConnect.setBackgroundResource(R.drawable.ic_connect_pod)
        } else {
            Glide.with(holder.cbConnect)
                    .asGif()
                    .load(R.raw.connect_pod_animation)
                    .into(PodItemImageTarget(holder, holder.cbConnect))
        }

        holder.cbConnect.setOnCheckedChangeListener(this.connectListener)
        holder.cbConnect.setTag(this.pod)
    }

    /**
     * Clears both listeners and both pod tags, so the holder's views stop referencing this row's
     * pod.
     */
    open fun unbindHolder(holder: PodItemViewHolder) {
        holder.cbAutoConnect.setOnCheckedChangeListener(null)
        holder.cbConnect.setOnCheckedChangeListener(null)
        holder.cbAutoConnect.setTag(null)
        holder.cbConnect.setTag(null)
    }


    // Shows the loaded animation as the connect checkbox background and plays it
    class PodItemImageTarget(private val holder: PodItemViewHolder, checkBox
    : CheckBox) : CustomViewTarget<CheckBox, GifDrawable>(checkBox) {

        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            holder.cbConnect.setBackground(resource)
            resource.start()
        }

        /**
         * On a failed load the current background is left unchanged.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        /**
         * Glide calls this when the request is cleared: a running GIF background is stopped before
         * it is replaced by the placeholder, which may be null.
         */
        override fun onResourceCleared(placeholder: Drawable?) {
            (holder.cbConnect.getBackground() as? GifDrawable)?.stop()
            holder.cbConnect.setBackground(placeholder)
        }
    }
}

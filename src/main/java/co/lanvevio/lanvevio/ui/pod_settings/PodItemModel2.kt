/*
 * Binds one pod's row: its name, a battery indicator, a firmware update icon and three checkboxes
 * for auto-connect, connect and lights. All listeners are supplied from outside as fields.
 * bindHolder first detaches the checkbox listeners, sets each checked state and then attaches the
 * supplied listener. It also stores pod as each checkbox's tag, so one shared listener can tell
 * which pod an event belongs to. unbindHolder detaches the listeners and clears the tags.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import co.lanvevio.lanvevio.R
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import pod.bluetooth.Pod
import app.navigation.ViewUtils
import java.util.Locale

abstract class PodItemModel2 : EpoxyModelWithHolder<PodViewHolder>() {

    /**
     * pod is used only as the checkbox tags, while name is shown as the row text and may be null.
     */
    var pod: Pod? = null
    var name: String? = null
    /**
     * A value of -1 selects the charging display; any other value is shown as a percentage.
     */
    var battery = 0
    open var autoConnect = false
    open var connected = false
    open var lights = false
    open var fwUpdateReady = false

    var autoConnectListener: CompoundButton.OnCheckedChangeListener? = null
    var connectListener: CompoundButton.OnCheckedChangeListener? = null
    var lightsListener: CompoundButton.OnCheckedChangeListener? = null
    var dfuClickListener: View.OnClickListener? = null
    var emptyAreaTouchListener: View.OnTouchListener? = null

    override fun bind(holder: PodViewHolder) {
        bindHolder(holder)
    }

    open fun bindHolder(holder: PodViewHolder) {
        val context = holder.cbAutoConnect.context
        holder.tvPodName.text = name
        // Detaching here, before isChecked is set below, keeps a recycled view's previous listener
        // from firing for the new pod's state.
        holder.cbAutoConnect.setOnCheckedChangeListener(null)
        holder.cbConnect.setOnCheckedChangeListener(null)
        holder.cbLights.setOnCheckedChangeListener(null)
        // Branches are tested in order: -1 charging, 0 empty, below 20 low, below 50 medium,
        // anything else full. For example, 35 gives the medium icon and "35%", and a value such as
        // -5 lands in the low branch because -5 < 20.
        when {
            battery == -1 -> {
                holder.ivBattery.setImageResource(R.drawable.ic_battery_charging)
                holder.tvCharging.setTextColor(ContextCompat.getColor(context, R.color.battery_text_normal))
                holder.tvCharging.setText(R.string.pod_charging)
            }
            battery == 0 -> {
                holder.ivBattery.setImageResource(R.drawable.ic_battery_empty)
                holder.tvCharging.setTextColor(ContextCompat.getColor(context, R.color.battery_text_low))
                // "%d%%" prints the number followed by a literal percent sign.
                holder.tvCharging.text = String.format(Locale.US, "%d%%", battery)
            }
            battery < 20 -> {
                holder.ivBattery.setImageResource(R.drawable.ic_battery_low)
                holder.tvCharging.setTextColor(ContextCompat.getColor(context, R.color.battery_text_low))
                holder.tvCharging.text = String.format(Locale.US, "%d%%", battery)
            }
            battery < 50 -> {
                holder.ivBattery.setImageResource(R.drawable.ic_battery_medium)
                holder.tvCharging.setTextColor(ContextCompat.getColor(context, R.color.battery_text_medium))
                holder.tvCharging.text = String.format(Locale.US, "%d%%", battery)
            }
            else -> {
                holder.ivBattery.setImageResource(R.drawable.ic_battery_full)
                holder.tvCharging.setTextColor(ContextCompat.getColor(context, R.color.battery_text_normal))
                holder.tvCharging.text = String.format(Locale.US, "%d%%", battery)
            }
        }
        // The text is made visible after the when, so it shows in every branch.
        holder.tvCharging.visibility = View.VISIBLE
        val ivDfu = holder.ivDfu
        if (fwUpdateReady)
            ViewUtils.show(ivDfu)
        else
            ViewUtils.hide(ivDfu)
        // A null dfuClickListener clears any click listener left from an earlier bind.
        ivDfu.setOnClickListener(dfuClickListener)
        val cbAutoConnect = holder.cbAutoConnect
        cbAutoConnect.isChecked = autoConnect
        cbAutoConnect.setOnCheckedChangeListener(autoConnectListener)
        // The listener receives the CompoundButton and can read this tag to get the Pod.
        cbAutoConnect.tag = pod
        val cbConnect = holder.cbConnect
        cbConnect.isChecked = connected
        cbConnect.setOnCheckedChangeListener(connectListener)
        cbConnect.tag = pod
        val cbLights = holder.cbLights
        cbLights.isChecked = lights
        cbLights.setOnCheckedChangeListener(lightsListener)
        cbLights.tag = pod
        // The touch listener goes on longClickView; a null value removes any earlier one.
        holder.longClickView.setOnTouchListener(emptyAreaTouchListener)
    }

    open fun unbindHolder(holder: PodViewHolder) {
        holder.cbAutoConnect.setOnCheckedChangeListener(null)
        holder.cbConnect.setOnCheckedChangeListener(null)
        holder.cbLights.setOnCheckedChangeListener(null)
        holder.ivDfu.setOnClickListener(null)
        holder.cbAutoConnect.tag = null
        holder.cbConnect.tag = null
        holder.cbLights.tag = null
        holder.cbAutoConnect.isChecked = false
        holder.longClickView.setOnTouchListener(null)
    }
}

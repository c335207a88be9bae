/*
 * Renders an Epoxy header row from count and the two all-on flags, and passes taps on its three
 * checkboxes to bulkActionsListener. bind delegates to bindHolder, which sets the headline, writes
 * state into each checkbox and then attaches listeners. The connect-all box reacts to checked
 * changes, while the light and auto-connect boxes react to clicks, so setting isChecked from code
 * never reaches the listener for those two. unbindHolder removes checked-change listeners and
 * resets two of the boxes to unchecked.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import co.lanvevio.lanvevio.R
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

/**
 * Header row with bulk actions for all pods; every control is disabled when count is zero.
 */
abstract class ConnectAllModel2 : EpoxyModelWithHolder<ConnectAllHolder>() {

    var count = 0
    open var isAllAutoConnected = false
    open var isAllLightOn = false
    var bulkActionsListener: ConnectAllListener? = null

    override fun bind(holder: ConnectAllHolder) {
        bindHolder(holder)
    }

    private fun onConnectAllChanged(connectAll: CompoundButton, isChecked: Boolean) {
        // Unchecking with count above zero asks for a disconnect of all pods; checking the box
        // triggers nothing.
        if (!isChecked && count > 0)
            bulkActionsListener?.onDisconnectAll()
    }

    private fun onLightsAllClicked(clicked: View) {
        (clicked as? CheckBox)?.let {
            bulkActionsListener?.onLightsToggled(it.isChecked)
        }
    }

    private fun onAutoConnectAllClicked(clicked: View) {
        (clicked as? CheckBox)?.let {
            if (it.isChecked)
                bulkActionsListener?.onAutoConnectOn()
            else
                bulkActionsListener?.onAutoConnectOff()
        }
    }

    open fun bindHolder(holder: ConnectAllHolder) {
        // With count 3 the count string is formatted with 3; Locale.US keeps the digits ASCII.
        // With count 0 the plain headline without a number is used.
        val deviceCountHeadline = if (count > 0)
            String.format(Locale.US, holder.tvHeadline.resources.getString(R.string.connect_all_devices_count), count)
        else
            holder.tvHeadline.resources.getString(R.string.connect_all_devices)

        holder.tvHeadline.text = deviceCountHeadline

        val enabled = count != 0

        // The listener is detached before isChecked is set, so the state written here cannot reach
        // a listener left on a recycled view.
        holder.cbConnectAll.setOnCheckedChangeListener(null)
        holder.cbConnectAll.isChecked = enabled
        holder.cbConnectAll.isEnabled = enabled
        holder.cbConnectAll.setOnCheckedChangeListener { connectAll, isChecked ->
            onConnectAllChanged(connectAll, isChecked)
        }

        holder.cbLightAll.isEnabled = enabled
        // A click listener fires only on a click, so no detach is needed here; by the time the
        // handler runs, the checkbox already holds its toggled state.
        holder.cbLightAll.isChecked = isAllLightOn
        holder.cbLightAll.setOnClickListener { clicked ->
            onLightsAllClicked(clicked)
        }

        holder.cbAutoConnectAll.isEnabled = enabled
        holder.cbAutoConnectAll.isChecked = isAllAutoConnected
        holder.cbAutoConnectAll.setOnClickListener { clicked ->
            onAutoConnectAllClicked(clicked)
        }
    }

    open fun unbindHolder(holder: ConnectAllHolder) {
        holder.cbLightAll.setOnCheckedChangeListener(null)
        holder.cbConnectAll.setOnCheckedChangeListener(null)
        holder.cbAutoConnectAll.isChecked = false
        holder.cbLightAll.isChecked = false
    }
}

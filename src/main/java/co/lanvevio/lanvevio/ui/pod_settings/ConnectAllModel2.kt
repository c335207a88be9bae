package co.lanvevio.lanvevio.ui.pod_settings

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

/**
 * Header row with bulk actions for all pods; every control is disabled when deviceCount is zero.
 */
abstract class ConnectAllModel2 : EpoxyModelWithHolder<ConnectAllHolder>() {

    var deviceCount = 0
    open var autoConnectAll = false
    open var lightsAll = false
    var listener: ConnectAllListener? = null

    override fun bind(holder: ConnectAllHolder) {
        bindHolder(holder)
    }

    private fun onConnectAllChanged(connectAll: CompoundButton, isChecked: Boolean) {
        // Only unchecking acts; checking never calls the listener, and with no devices nothing is
        // sent.
        if (!isChecked && deviceCount > 0)
            listener?.onDisconnectAll()
    }

    /**
     * Click rather than checked-change is used, so programmatic isChecked in bind never reaches
     * the listener.
     */
    private fun onLightsAllClicked(clicked: View) {
        (clicked as? CheckBox)?.let {
            listener?.onLightAll(it.isChecked)
        }
    }

    private fun onAutoConnectAllClicked(clicked: View) {
        (clicked as? CheckBox)?.let {
            if (it.isChecked)
                listener?.onAutoConnectAllEnabled()
            else
                listener?.onAutoConnectAllDisabled()
        }
    }

    open fun bindHolder(holder: ConnectAllHolder) {
        // With devices the count fills the format string; with none a plain headline string is
        // used.
        val deviceCountHeadline = if (deviceCount > 0)
            String.format(Locale.US, holder.tvHeadline.resources.getString(2131951926), deviceCount)
        else
            holder.tvHeadline.resources.getString(2131951925)

        holder.tvHeadline.text = deviceCountHeadline

        val enabled = deviceCount != 0

        // Removed before isChecked is set so binding does not trigger a disconnect-all call.
        holder.cbConnectAll.setOnCheckedChangeListener(null)
        // Connect-all shows checked whenever any device is present; it does not reflect individual
        // pod state.
        holder.cbConnectAll.isChecked = enabled
        holder.cbConnectAll.isEnabled = enabled
        holder.cbConnectAll.setOnCheckedChangeListener { connectAll, isChecked ->
            onConnectAllChanged(connectAll, isChecked)
        }

        holder.cbLightAll.isEnabled = enabled
        holder.cbLightAll.isChecked = lightsAll
        holder.cbLightAll.setOnClickListener { clicked ->
            onLightsAllClicked(clicked)
        }

        holder.cbAutoConnectAll.isEnabled = enabled
        holder.cbAutoConnectAll.isChecked = autoConnectAll
        holder.cbAutoConnectAll.setOnClickListener { clicked ->
            onAutoConnectAllClicked(clicked)
        }
    }

    open fun unbindHolder(holder: ConnectAllHolder) {
        // Light-all and auto-connect-all use click listeners, which are left attached here.
        holder.cbLightAll.setOnCheckedChangeListener(null)
        holder.cbConnectAll.setOnCheckedChangeListener(null)
        holder.cbAutoConnectAll.isChecked = false
        holder.cbLightAll.isChecked = false
    }
}

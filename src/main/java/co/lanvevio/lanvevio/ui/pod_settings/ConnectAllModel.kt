/*
 * Epoxy model for the header row above the pod list. bind fills the headline with the pod count,
 * wires the sort button and two bulk check boxes, and sets the boxes from the model's flags.
 * Clicks go through private handlers that read the check box's new state and call
 * sortClickListener or bulkActionsListener. Both listeners are optional, and when one is null the
 * click does nothing.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.view.View
import android.widget.CheckBox
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

@EpoxyModelClass(layout = R.layout.item_connect_all)
abstract class ConnectAllModel : EpoxyModelWithHolder<ConnectAllViewHolder>() {

    @EpoxyAttribute
    var count = 0

    @EpoxyAttribute
    var sortClickListener: SortDialogClickListener? = null

    @EpoxyAttribute
    open var isAllConnecting = false

    @EpoxyAttribute
    open var isAllAutoConnected = false

    @EpoxyAttribute
    var bulkActionsListener: ConnectAllListener? = null

    override fun bind(holder: ConnectAllViewHolder) {
        // With count 4 the headline is the count string formatted with 4 under Locale.US, so the
        // number is written the same way whatever the device locale is. A count of 0 or less uses
        // the plain string instead.
        val s = if (count > 0) {
            String.format(Locale.US, holder.tvHeadline.resources.getString(R.string.connect_all_pods_count), count)
        } else {
            holder.tvHeadline.resources.getString(R.string.connect_all_pods)
        }
        holder.tvHeadline.setText(s)
        holder.tvSortBtn.setOnClickListener { onSortClick(this, it) }
        // Only a count of exactly 0 disables both bulk check boxes; any other count, negative
        // included, enables them.
        if (count == 0) {
            holder.cbStartConnectAll.setChecked(false)
            holder.cbStartConnectAll.setEnabled(false)
            holder.cbAutoConnectAll.setChecked(false)
            holder.cbAutoConnectAll.setEnabled(false)
        } else {
            holder.cbStartConnectAll.setEnabled(true)
            holder.cbAutoConnectAll.setEnabled(true)
        }
        // This runs after the enable step, so the final check state follows the model flags even
        // when count is 0.
        holder.cbStartConnectAll.setChecked(this.isAllConnecting)
        holder.cbStartConnectAll.setOnClickListener { onConnectAllClick(this, it) }
        holder.cbAutoConnectAll.setChecked(this.isAllAutoConnected)
        holder.cbAutoConnectAll.setOnClickListener { onAutoConnectAllClick(this, it) }
    }

    /**
     * Drops the three click listeners, whose lambdas capture this model, and clears both check
     * marks.
     */
    open fun unbindHolder(holder: ConnectAllViewHolder) {
        holder.tvSortBtn.setOnClickListener(null)
        holder.cbStartConnectAll.setOnClickListener(null)
        holder.cbAutoConnectAll.setOnClickListener(null)
        holder.cbStartConnectAll.setChecked(false)
        holder.cbAutoConnectAll.setChecked(false)
    }

    private fun onSortClick(connectAllModel: ConnectAllModel, view: View) {
        connectAllModel.sortClickListener?.showSortOptions()
    }

    /**
     * A CompoundButton toggles before its click listener runs, so isChecked already holds the new
     * state: checked asks to connect all, unchecked to disconnect all. A view that is not a
     * CheckBox is ignored.
     */
    private fun onConnectAllClick(connectAllModel: ConnectAllModel, view: View) {
        val checkBox = view as? CheckBox
        checkBox?.let {
            if (it.isChecked) {
                connectAllModel.bulkActionsListener?.onConnectAll()
            } else {
                connectAllModel.bulkActionsListener?.onDisconnectAll()
            }
        }
    }

    /**
     * Uses the same pattern as onConnectAllClick, turning the new state into auto-connect on or
     * off.
     */
    private fun onAutoConnectAllClick(connectAllModel: ConnectAllModel, view: View) {
        val checkBox = view as? CheckBox
        checkBox?.let {
            if (it.isChecked) {
                connectAllModel.bulkActionsListener?.onAutoConnectOn()
            } else {
                connectAllModel.bulkActionsListener?.onAutoConnectOff()
            }
        }
    }
}

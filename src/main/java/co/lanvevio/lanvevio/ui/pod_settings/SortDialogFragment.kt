/*
 * Shows the sort orders in a wheel picker and reports the chosen order when the dialog closes.
 * onCreateView inflates the layout. onViewCreated fills the wheel with PodSortOrder labels and
 * selects the current order. Each wheel selection updates currentSort, and onDismiss passes the
 * last value to sortSelectedListener.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import com.zyyoona7.wheel.WheelView
import base.BaseDialogFragment

class SortDialogFragment(private var currentSort: PodSortOrder, private val sortSelectedListener: SortSelectedListener) : BaseDialogFragment() {

    private var wheelView: WheelView<String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wheelView = view.findViewById(R.id.wheelView)
        wheelView!!.setTypeface(ResourcesCompat.getFont(view.context, R.font.lato_bold))
        val textSize = wheelView!!.resources.getDimension(R.dimen.wheel_text_size)
        wheelView!!.setTextSize(textSize)
        wheelView!!.setData(PodSortOrder.getLabels())
        wheelView!!.setOnItemSelectedListener { picker, data, position ->
            onWheelItemSelected(
                picker,
                data as String,
                position
            )
        }
        // The ordinal works as a list position because getLabels lists the entries in declaration
        // order.
        wheelView!!.setSelectedItemPosition(currentSort.ordinal)
    }

    private fun onWheelItemSelected(picker: WheelView<*>?, data: String?, position: Int) {
        // The wheel position is read as a code; for example, position 2 gives
        // SORT_BY_AUTO_CONNECT, because codes equal positions.
        currentSort = PodSortOrder.fromCode(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_sort, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismiss, so closing without moving the wheel still reports the order
        // the dialog started with.
        sortSelectedListener.onItemSelected(currentSort)
    }
}

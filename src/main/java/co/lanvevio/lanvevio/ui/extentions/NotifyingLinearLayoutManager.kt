/*
 * A non-reversed LinearLayoutManager that runs an optional callback each time RecyclerView
 * finishes a layout pass, after the superclass has completed its own work.
 */
package co.lanvevio.lanvevio.ui.extentions

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NotifyingLinearLayoutManager(context: Context, orientation: Int, private val onLayoutCompleted: (() -> Unit)?) :
    LinearLayoutManager(context, orientation, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutCompleted?.invoke()
    }
}

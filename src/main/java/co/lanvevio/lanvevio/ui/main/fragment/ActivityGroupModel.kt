/*
 * Epoxy model for a titled, horizontally scrolling group of content items shown in a nested
 * RecyclerView. Each bind builds a fresh SeeAllListController and grid layout, then observes
 * liveData so every emission is copied into that controller and rebuilt. Scrolling reports the
 * first visible position under key to positionListener. Unbind removes the scroll listener and
 * observer, so each bind must be paired with an unbind or listeners pile up.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.see_all.SeeAllItemClickListener
import co.lanvevio.lanvevio.ui.see_all.SeeAllSelectionListener
import co.lanvevio.lanvevio.ui.see_all.SeeAllListController
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_main_home)
abstract class ActivityGroupModel : EpoxyModelWithHolder<ActivityGroupModel.ActivityGroupHolder>() {

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var key: String = ""

    @EpoxyAttribute
    var spanCount: Int = 0

    @EpoxyAttribute
    var liveData: LiveData<MutableList<BPContentListItem?>?>? = null

    @EpoxyAttribute
    var lifecycleOwner: LifecycleOwner? = null

    @EpoxyAttribute
    var factory: SeeAllItemClickListener? = null

    @EpoxyAttribute
    var positionListener: SeeAllSelectionListener? = null

    /**
     * hash = false means a change to items alone does not mark the model as changed.
     */
    @EpoxyAttribute(hash = false)
    var items: Array<BPContentListItem>? = null

    /**
     * Replaced on every bind; updateActivities does nothing while it is still null.
     */
    private var controller: SeeAllListController? = null

    class ActivityGroupHolder : BaseHolder() {

        val groupTitle by bindView<TextView>(R.id.groupTitle)

        val groupActivitiesList by bindView<RecyclerView>(R.id.groupActivitiesList)
    }

    override fun bind(holder: ActivityGroupHolder) {
        super.bind(holder)
        holder.groupTitle.text = title
        holder.groupActivitiesList.apply {
            setHasFixedSize(true)
            // Added on each bind and removed in unbind, so paired calls leave one listener
            // attached.
            addOnScrollListener(scrollListener)
            // In a horizontal grid the span count is the number of rows; any value except 1,
            // including the default 0 or 3, gives 2.
            val spanCount: Int = when (spanCount) {
                1 -> 1
                else -> 2
            }
            layoutManager = GridLayoutManager(this.rootView.context, spanCount, LinearLayoutManager.HORIZONTAL, false)

            // The controller receives the raw attribute, not the clamped row count.
            val controller = SeeAllListController(factory, true, title, this@ActivityGroupModel.spanCount)
            adapter = controller.adapter
            controller.requestModelBuild()

            this@ActivityGroupModel.controller = controller
        }
        // Nothing is observed without a lifecycle owner; LiveData hands its latest value to the
        // new observer once the owner is active, filling the new controller.
        lifecycleOwner?.let {
            liveData?.observe(it, observer)
        }
    }

    override fun unbind(holder: ActivityGroupHolder) {
        super.unbind(holder)
        holder.groupActivitiesList.removeOnScrollListener(scrollListener)
        liveData?.removeObserver(observer)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set
            // in bind.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            positionListener?.onSelected(key, layoutManager.findFirstVisibleItemPosition())
        }
    }

    /**
     * A single instance per model, so removeObserver in unbind matches the observer added in bind.
     */
    private val observer = Observer<MutableList<BPContentListItem?>?> {
        updateActivities(it)
    }

    private fun updateActivities(items: MutableList<BPContentListItem?>?) {
        // Copies into a new list so later changes to the emitted list don't alter the controller's
        // data; a null emission sets activities to null.
        controller?.activities = items?.let { ArrayList(it) }
        controller?.requestModelBuild()
    }
}

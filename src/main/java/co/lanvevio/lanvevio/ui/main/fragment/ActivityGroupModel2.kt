/*
 * Epoxy model for one horizontal row on the home screen: a header with a title and an optional
 * see-all button, above a nested RecyclerView driven by its own HomeController. The first bind on
 * a holder creates the controller, the horizontal layout and, for DISCOVER lists, a scroll
 * listener. Later binds reuse these and only push the new list type, content and cursor before
 * asking for a rebuild. unbind removes the listener, adapter, layout manager and controller, so
 * the next bind starts fresh. boundHolder tracks the live holder so findViewInHolder can reach its
 * views between bind and unbind.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.gating.AppUtils
import holders.BaseHolder
import app.navigation.ViewUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.ui.main.MainTabs.ContentListType as ListType
import player.video.PlayerManager
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPSeeAll

abstract class ActivityGroupModel2 : EpoxyModelWithHolder<ActivityGroupModel2.ActivityGroupHolder>() {

    /**
     * Decides whether the scale-on-scroll listener is attached, which happens only for DISCOVER.
     * It is also passed to the controller and set as the item view's tag.
     */
    @JvmField
    var listType: ListType? = null
    @JvmField
    var withTopPadding: Boolean = false
    /**
     * Its title decides whether the see-all button shows. onSeeAllClicked asserts it is non-null,
     * which holds because the button only gets a click listener when that title is non-empty.
     */
    @JvmField
    var seeAll: BPSeeAll? = null
    var seeAllListener: SeeAllListener? = null
    /**
     * When true, bind shows the skeleton group and hides the title and see-all button without
     * setting their text.
     */
    @JvmField
    var showSkeleton: Boolean = false
    var index: Int = 0
    var itemClickListener: ItemClickListener? = null
    @JvmField
    var cursor: String? = null
    /** The list's key, by which the home screen finds the row. */
    @JvmField
    var listKey: String? = null
    /** Changed to make the row bind again with the same content. */
    @JvmField
    var rebuild: Int = 0
    @JvmField
    var videoPlayerManager: PlayerManager? = null
    @JvmField
    var showTHVideoStrip: Boolean = false
    @JvmField
    var isNested: Boolean = false

    /**
     * Set in bind and cleared in unbind; findViewInHolder returns null outside that window.
     */
    private var boundHolder: ActivityGroupHolder? = null

    /**
     * Only elements that are BPContentListItem reach the controller; others are dropped by the
     * filter in bind. The see-all callback receives the count of the unfiltered list.
     */
    var contentItems: List<Any> = emptyList()

    var title: String = ""
    var seeAllText: String = ""

    override fun bind(holder: ActivityGroupHolder) {
        super.bind(holder)

        boundHolder = holder

        //reset fragment layout skeleton/normal
        if (showSkeleton) {
            ViewUtils.show(holder.infoGroupSkeleton)
            ViewUtils.hide(holder.groupTitle)
            ViewUtils.hide(holder.seeAllBtn)
        } else {
            holder.groupTitle.text = title

            // An empty or missing see-all title hides the button and removes its listener, so a
            // recycled view does not keep an earlier click target.
            with(holder.seeAllBtn) {
                val seeAllTitle = seeAll?.title ?: ""
                if (seeAllTitle.isNotEmpty()) {
                    ViewUtils.show(this)
                    text = seeAllTitle
                    setOnClickListener { onSeeAllClicked(it) }
                } else {
                    ViewUtils.hide(this)
                    setOnClickListener(null)
                }
            }

            ViewUtils.hide(holder.infoGroupSkeleton)
            ViewUtils.show(holder.groupTitle)
        }

        // getDimensionPixelSize already returns pixels, so the value is used as is.
        // Without top padding the bottom padding is 0.
        val paddingTop = if (withTopPadding) holder.itemView.context.resources.getDimensionPixelSize(R.dimen.space_06) else 0
        // Only the bottom padding is set; the other sides keep their defaults
        ViewUtils.setPadding(holder.itemView, bottom = paddingTop)

        val activityListData = contentItems

        // The controller lives on the holder, so this setup block runs only on the first bind
        // after the holder is created or after unbind has cleared it.
        val controller = holder.controller ?: let {
            val ctrl = HomeController(seeAllListener, videoPlayerManager, showTHVideoStrip)
            holder.controller = ctrl

            val groupRecyclerView = holder.groupActivitiesList
            groupRecyclerView.setHasFixedSize(true)
            groupRecyclerView.layoutManager = LinearLayoutManager(
                groupRecyclerView.rootView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            groupRecyclerView.adapter = ctrl.adapter

            // The null check stops a second listener being added. The callback forwards the
            // selected position to itemClickListener with true.
            if (listType == ListType.DISCOVER && holder.scrollListener == null) {
                holder.scrollListener = ItemScaleScrollListener.create(
                    groupRecyclerView,
                    0.85f
                ) { onItemSelected(it) }.also {
                    // The !! throws if create returned null.
                    groupRecyclerView.addOnScrollListener(it!!)
                }
            }

            ctrl
        }

        // Runs on every bind, including reuse, so changed content or a changed cursor on an
        // existing holder reaches the nested list.
        controller.apply {
            listType = this@ActivityGroupModel2.listType
            contentItems = activityListData.filterIsInstance<com.lanvevio.blazepodnetwork.model.BPContentListItem>()
            cursor = this@ActivityGroupModel2.cursor
            requestModelBuild()
        }

        // Tags the row view with its list type; unbind sets the tag back to null.
        holder.itemView.tag = listType
    }

    fun findViewInHolder(id: Int): View? {
        return boundHolder?.let { holder ->
            holder.itemView?.findViewById<View>(id)
        }
    }

    private fun onItemSelected(position: Int) {
        itemClickListener?.onItemClicked(position, true)
    }


    /**
     * Undoes every piece of bind state, so a recycled holder gets a new controller, layout manager
     * and scroll listener on its next bind.
     */
    override fun unbind(holder: ActivityGroupHolder) {
        super.unbind(holder)
        boundHolder = null
        holder.itemView.tag = null
        holder.seeAllBtn.setOnClickListener(null)
        holder.scrollListener?.let {
            holder.groupActivitiesList.removeOnScrollListener(it)
        }
        holder.scrollListener = null

        with(holder.groupActivitiesList) {
            adapter = null
            layoutManager = null
        }

        holder.controller = null
    }

    private fun onSeeAllClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // listKey falls back to an empty string. The count passed is the size of the unfiltered
        // contentItems.
        seeAllListener?.openSeeAll(seeAll!!, listKey.orEmpty(), title, contentItems.count())
    }

    /**
     * scrollListener and controller are per-holder state that bind creates and unbind drops.
     */
    inner class ActivityGroupHolder : BaseHolder() {
        val groupTitle by bindView<TextView>(R.id.groupTitle)
        val seeAllBtn by bindView<TextView>(R.id.seeAllButton)
        val groupActivitiesList by bindView<RecyclerView>(R.id.groupActivitiesList)
        val infoGroupSkeleton by bindView<Group>(R.id.infoGroupSkeleton)
        var scrollListener: RecyclerView.OnScrollListener? = null
        var controller: HomeController? = null
    }
}

/*
 * Keeps the carousel options in fields and installs a fresh CarouselLayoutManager built from them
 * whenever an option or the adapter changes. The listeners are kept too and attached again to
 * every new manager. The fling factor is not part of the manager and is applied directly in fling.
 */
package co.lanvevio.lanvevio.ui.views.carousel_recycler_view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView laid out by a [CarouselLayoutManager]. The options are kept here and a new layout
 * manager is built whenever one changes, because the manager resets its options when the adapter
 * is replaced.
 */
class CarouselRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var infinite = false
    private var flat = false
    private var rotateItems = false
    private var intervalRatio = 0.75f
    private var flingXFactor = 1.0
    private var itemSelectListener: CarouselLayoutManager.OnItemSelectedListener? = null
    private var scrollStateListener: CarouselLayoutManager.OnScrollListener? = null

    /**
     * Returns the installed carousel manager, or builds and installs one when another manager or
     * none is set.
     */
    val carouselLayoutManager: CarouselLayoutManager
        get() = layoutManager as? CarouselLayoutManager ?: buildLayoutManager()

    /** Adapter position of the item at the centre. */
    val selectedPosition: Int
        get() = carouselLayoutManager.currentItem

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Runs after super.setAdapter, so the freshly built manager is the one left in place for
        // the new adapter.
        buildLayoutManager()
    }

    fun setInfinite(infinite: Boolean) {
        this.infinite = infinite
        buildLayoutManager()
    }

    fun setFlat(flat: Boolean) {
        this.flat = flat
        buildLayoutManager()
    }

    /** Turns the side items in 3D around the centre one. */
    fun set3DItem(is3D: Boolean) {
        rotateItems = is3D
        buildLayoutManager()
    }

    fun setIntervalRatio(ratio: Float) {
        intervalRatio = ratio
        // intervalRatio is passed to the builder as its scale factor.
        buildLayoutManager()
    }

    fun setFlingXFactor(factor: Double) {
        // The factor is read only in fling, so no rebuild is needed.
        flingXFactor = factor
    }

    fun setItemSelectListener(listener: CarouselLayoutManager.OnItemSelectedListener) {
        itemSelectListener = listener
        // Stored as well, so that a later rebuild keeps the listener.
        carouselLayoutManager.setOnItemSelectedListener(listener)
    }

    fun setOnScrollStateChanged(listener: CarouselLayoutManager.OnScrollListener) {
        scrollStateListener = listener
        carouselLayoutManager.setScrollListener(listener)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean =
        super.fling((velocityX * flingXFactor).toInt(), velocityY)

    private fun buildLayoutManager(): CarouselLayoutManager {
        val manager = CarouselLayoutManager.Builder()
            .setCircular(infinite)
            .setFlat(flat)
            .setRotateItems(rotateItems)
            .setScaleFactor(intervalRatio)
            .build()
        // A fresh manager has no listeners, so the stored ones are attached before it is
        // installed.
        itemSelectListener?.let { manager.setOnItemSelectedListener(it) }
        scrollStateListener?.let { manager.setScrollListener(it) }
        // Assigning replaces the previous manager, so each setter call leaves a newly built one in
        // place.
        layoutManager = manager
        return manager
    }
}

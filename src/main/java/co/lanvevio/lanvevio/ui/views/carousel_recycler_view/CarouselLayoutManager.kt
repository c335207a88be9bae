/*
 * Lays out a horizontal carousel in which same-sized items sit side by side in a virtual strip,
 * and scrollOffset slides a window across that strip. onLayoutChildren measures item 0, centres
 * the first slot and stores the recycler and state. fillLayout then recycles children that left
 * the window and adds the ones that entered it. Scrolling by drag, by position or by animation
 * changes scrollOffset and calls fillLayout again. When scrolling goes idle, the layout snaps to
 * the nearest item; a completed animation updates currentItem and notifies the selection listener.
 * In circular mode virtual positions run past both ends and are wrapped onto adapter positions.
 */
package co.lanvevio.lanvevio.ui.views.carousel_recycler_view

import animation.AnimatorListener
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.Recycler
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Gives each item a virtual position. Item i's frame starts at firstItemOffset + i * itemDistance,
 * and the on-screen x is that start minus scrollOffset.
 */
class CarouselLayoutManager constructor(
    /**
     * Feature to make infinite items
     */
    private var circular: Boolean,
    private var rotateItems: Boolean,
    scale: Float,
    flat: Boolean,
    fadeItems: Boolean,
    predictiveAnimations: Boolean
) : RecyclerView.LayoutManager() {
    /**
     * Captured at the end of onLayoutChildren; the scroll and animation paths reuse them and check
     * isInitialized before a layout has happened.
     */
    private lateinit var recycler: Recycler
    private lateinit var state: RecyclerView.State

    private var onItemSelectedListener: OnItemSelectedListener? = null
    private var scrollListener: OnScrollListener? = null

    /**
     * Current selected item position
     */
    var currentItem: Int = 0
        private set
    private var lastCenteredItem: Int = 0

    /**
     * Set when a position arrives before the first layout; onLayoutChildren consumes it.
     */
    private var pendingScroll = false
    private var predictiveAnimations: Boolean = false
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Left edge of the centred slot: for a width of 1080 and an item 600 wide, (1080 - 600) / 2 =
     * 240.
     */
    private var firstItemOffset = 0
    /**
     * Virtual pixel offset of the viewport. At 0, item 0 is centred; it may be negative or exceed
     * maxScrollOffset only in circular mode.
     */
    private var scrollOffset = 0
    /**
     * Spacing ratio rather than a view scale: itemDistance is itemWidth * scaleFactor.
     */
    private var scaleFactor = 0.5f
    /**
     * Frame cache keyed by virtual position, filled only for positions 0 to 99 during layout.
     */
    private val itemRects = SparseArray<Rect>()
    /**
     * Marks which virtual positions currently have an attached child, so fillLayout doesn't add an
     * item twice.
     */
    private val visibleItems = SparseBooleanArray()
    private var scrollAnimator: ValueAnimator? = null
    private var fadeItems: Boolean = false
    private var flat: Boolean = false

    init {
        this.circular = circular
        this.rotateItems = rotateItems
        this.fadeItems = fadeItems
        this.predictiveAnimations = predictiveAnimations
        // A scale outside 0..1 keeps the default 0.5. Flat mode then overrides any scale with 1.1,
        // so a 600-px item gets a 660-px step and a 60-px gap.
        if (scale in 0.0f..1.0f) {
            this.scaleFactor = scale
        }
        this.flat = flat
        if (flat) {
            this.scaleFactor = 1.1f
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    /**
     * A new adapter clears views, caches and offset, and also resets circular, rotation, flat,
     * fading and scaleFactor to 0.75, whatever the constructor received.
     */
    override fun onAdapterChanged(oldAdapter: Adapter<*>?, newAdapter: Adapter<*>?) {
        removeAllViews()
        this.scrollOffset = 0

        visibleItems.clear()
        itemRects.clear()

        this.circular = false
        this.rotateItems = false
        this.flat = false
        this.fadeItems = false
        this.scaleFactor = 0.75f
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?,
        position: Int
    ) {
        // Both properties are set only after onLayoutChildren ran; before that the call does
        // nothing.
        if (this::recycler.isInitialized && this::state.isInitialized) {
            animateScrollTo(scrollOffset, getOffsetForPosition(position))
        }
    }

    /**
     * Positions outside 0..itemCount-1 are ignored. Once laid out, the jump is immediate, with no
     * animation, and it updates currentItem and fires the selection listener.
     */
    override fun scrollToPosition(position: Int) {
        if (position < 0 || position > itemCount - 1) return
        if (::recycler.isInitialized && ::state.isInitialized) {
            scrollOffset = getOffsetForPosition(position)
            fillLayout(
                recycler,
                state,
                if (position > currentItem) LayoutDirection.END else LayoutDirection.START
            )
            updateCurrentItem()
            return
        }
        // Not laid out yet: apply the position on the next layout pass
        pendingScroll = true
        currentItem = position
        requestLayout()
    }

    /**
     * Returns the virtual position nearest to scrollOffset, rounding half away from zero. With d =
     * 300 and scrollOffset 750: 750 / 300 = 2, remainder 150 >= 150, giving 3. With -750 it gives
     * -3. It returns 0 before layout, when d is 0.
     */
    fun getNearestItemPosition(): Int {
        val d = itemDistance
        if (d == 0) return d
        var position = scrollOffset / d
        val offset = scrollOffset % d

        if (abs(offset) >= d * 0.5f) {
            if (offset >= 0) position++ else position--
        }

        return position
    }

    /**
     * Returns the virtual position from the PositionTag when present, otherwise the adapter
     * position, and Int.MIN_VALUE when there is no child at that index.
     */
    fun getChildPosition(index: Int): Int {
        val child = getChildAt(index) ?: return Int.MIN_VALUE
        child.tag?.let {
            tag -> getPositionTag(tag)?.let { posTag -> return posTag.position }
        }
        return getPosition(child)
    }

    /**
     * Maps scrollOffset to an adapter position. Integer division truncates toward zero before the
     * rounding call, so 750 / 300 gives 2. For negatives with 5 items: -750 / 300 = -2, plus 1
     * cycle of 5 gives 3, and 3 % 5 = 3.
     */
    fun getRealCurrentPosition(): Int {
        val distance = itemDistance
        if (distance == 0) return 0

        var currPos = (scrollOffset / distance).toFloat().roundToInt()
        if (currPos < 0){
            val cycleCount = getCycleCount(currPos)
            currPos += cycleCount * itemCount
        }
        currPos = abs(currPos % itemCount)
        return currPos
    }

    /**
     * Counts the whole item cycles to add so a negative position becomes non-negative. With 5
     * items, -2 gives 1 and -7 gives 2, so -7 + 10 = 3.
     */
    fun getCycleCount(currPos: Int): Int {
        return abs(currPos / itemCount) + 1
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: Recycler?, state: RecyclerView.State?) {
        if (state == null || recycler == null) return
        // Pre-layout passes lay out nothing and keep the scroll; an empty adapter drops the views
        // and returns to the start.
        if (state.itemCount <= 0 || state.isPreLayout) {
            if (state.isPreLayout) return
            removeAndRecycleAllViews(recycler)
            scrollOffset = 0
            return
        }
        itemRects.clear()
        visibleItems.clear()

        //calculate initial width, height and offset
        val firstChild = recycler.getViewForPosition(0)
        addView(firstChild)
        measureChildWithMargins(firstChild, 0, 0)
        this.itemWidth = getDecoratedMeasuredWidth(firstChild)
        this.itemHeight = getDecoratedMeasuredHeight(firstChild)
        var initialOffset: Int = (0.5f * (availableWidth - itemWidth)).roundToInt()
        this.firstItemOffset = initialOffset

        // Only the first 100 frames are cached; getItemRect computes the rest with the same
        // formula. With offset 240 and distance 300, item 2 gets the frame 840..1440.
        for (i in 0..<itemCount) {
            if (i < 100) {
                var frame: Rect? = itemRects.get(i)
                if (frame == null) {
                    frame = Rect()
                }
                frame.set(
                    initialOffset,
                    0,
                    initialOffset + this.itemWidth,
                    this.itemHeight
                )
                itemRects.put(i, frame)
                visibleItems.put(i, false)
                initialOffset += itemDistance
            }
            else{
                break
            }
        }

        //clear all attached views into scrap for recycling
        detachAndScrapAttachedViews(recycler)

        // Applies a position stored by scrollToPosition or onRestoreInstanceState. With item 0,
        // the flag stays set and scrollOffset is kept.
        if (pendingScroll&& this.currentItem != 0) {
            pendingScroll = false
            scrollOffset = getOffsetForPosition(currentItem)
            updateCurrentItem()
        }
        //fill layout with items
        fillLayout(recycler, state, LayoutDirection.END)

        // These are stored last, so the first scrollToPosition call that arrives before this point
        // takes the pending path.
        this.recycler = recycler
        this.state = state
    }

    /**
     * Fill viewport with items
     */
    private fun fillLayout(recycler: Recycler, state: RecyclerView.State, direction: Int) {
        if (state.isPreLayout) return

        //populate visible area views
        val viewportRect =
            Rect(scrollOffset, 0, availableWidth + scrollOffset, availableHeight)
        var position = 0

        val count = childCount
        for (j in 0 ..< count) {
            val view = getChildAt(j)
            if (view == null)
                break

            if(view.tag != null){
                val tag = getPositionTag(view.tag)
                tag?.let {
                    position = tag.position
                }
            }
            else{
                position = getPosition(view)
            }

            // A tagged child is placed by its virtual position, so a wrapped copy in circular mode
            // keeps its own frame.
            val frame = getItemRect(position)
            if (!Rect.intersects(viewportRect, frame)) {
                removeAndRecycleView(view, recycler) //Scrap the view, as it is no longer visible
                visibleItems.delete(position)
            } else {
                layoutItem(view, frame) //Item is visible
                visibleItems.put(position, true)
            }
        }

        // After the loop, position holds the last child's position. A 0, which means no children
        // or a last child at 0, falls back to the item nearest the scroll.
        if (position == 0) position = getNearestItemPosition()

        // Only 20 positions on each side are scanned. Outside circular mode the range is clamped
        // to 0..itemCount-1, so the range for 5 items is 0 until 5.
        var lb = position - 20
        var ub = position + 20
        if (!circular) {
            if(lb < 0){
                lb = 0
            }
            if(ub > itemCount){
                ub = itemCount
            }
        }

        for (i in lb..<ub) {
            val rect = getItemRect(i)
            if (Rect.intersects(viewportRect, rect)) {
                // Wraps the virtual position onto the adapter: with 5 items, -1 % 5 = -1, plus 5
                // gives 4, and 7 gives 2.
                var adapterPosition = i % itemCount
                if(adapterPosition < 0){
                    adapterPosition += itemCount
                }
                if (!visibleItems.get(i)) {
                    val scrap = recycler.getViewForPosition(adapterPosition)

                    // Rejects recycled views that carry a foreign tag
                    getPositionTag(scrap.tag)
                    // The tag is replaced by the virtual position, which is what later passes read
                    // instead of the adapter position.
                    scrap.tag = PositionTag(i)

                    measureChildWithMargins(scrap, 0, 0)
                    // START adds new views before existing children and END after them, matching
                    // the direction the content moves.
                    if (direction == LayoutDirection.START) { // beginning
                        addView(scrap, 0)
                    } else {
                        addView(scrap)
                    }
                    layoutItem(scrap, rect) //Item is visible
                    visibleItems.put(i, true)
                }
            }
        }

    }

    /**
     * Animates scrollOffset from one value to another with a decelerating curve, 400 ms by
     * default, and re-fills on every frame. It relies on recycler and state already being
     * initialised.
     */
    private fun animateScrollTo(from: Int, to: Int, duration: Long = 400, onEnd: (() -> Unit)? = null) {
        // Cancelling the running animation invokes its listeners, including its onEnd callback
        // (once), before the new animation starts.
        if (scrollAnimator != null && scrollAnimator!!.isRunning) scrollAnimator!!.cancel()
        val direction = if ((from < to)) LayoutDirection.END else LayoutDirection.START
        scrollAnimator = ValueAnimator.ofFloat(
            from * 1.0f,
            to * 1.0f
        )
        scrollAnimator?.let {
            it.duration = duration
        }
        scrollAnimator?.let {
            it.interpolator = DecelerateInterpolator()
        }
        scrollAnimator?.let {
            it.addUpdateListener { animation ->
                scrollOffset = (animation.animatedValue as Float).roundToInt()
                fillLayout(recycler, state, direction)
            }
        }
        scrollAnimator?.let {
            it.addListener(object : AnimatorListener {
                private var cancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    onEnd?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The selection is updated only when the animation completes. A cancelled
                    // animation, which also ends, leaves currentItem unchanged.
                    if (cancelled) return
                    updateCurrentItem()
                    onEnd?.invoke()
                }
            })
        }
        scrollAnimator?.let {
            it.start()
        }
    }

    /**
     * Like smoothScrollToPosition, with a caller-chosen duration and completion callback. The
     * position is virtual and isn't clamped, so circular mode can target any value.
     */
    fun smoothScrollToItem(
        position: Int, duration: Long,
        onEnd: (() -> Unit)?
    ){
        if (::recycler.isInitialized && ::state.isInitialized) {
            animateScrollTo(scrollOffset, getOffsetForPosition(position), duration, onEnd)
        }
    }

    /**
     * Calculate anchor position and align views on scrolling.
     *
     * @return scrolled values.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: Recycler?, state: RecyclerView.State?): Int {
        // The listener receives the requested dx before clamping, even when recycler or state is
        // null.
        if (scrollListener != null) {
            scrollListener!!.onScrolled(dx, recycler, state)
        }
        // A drag stops any running snap or programmatic animation, which then leaves currentItem
        // unchanged.
        if (scrollAnimator != null && scrollAnimator!!.isRunning) scrollAnimator!!.cancel()
        if (recycler == null || state == null) return 0

        var scrolled = dx
        // Outside circular mode the scroll is kept in 0..maxScrollOffset. At offset 100, a dx of
        // -300 becomes -100, and returning less than dx tells RecyclerView that the edge was
        // reached.
        if (!circular) {
            // Check if the scroll is trying to go negative
            if (scrollOffset + dx < 0) {
                // Adjust the scroll so the offset doesn't go below zero
                scrolled = -scrollOffset
            } else if (scrollOffset + dx > maxScrollOffset) {
                // Limit the scroll so we don't scroll past the last item
                scrolled = maxScrollOffset - scrollOffset
            }
        }
        scrollOffset += scrolled

        fillLayout(recycler, state, if (dx > 0) LayoutDirection.END else LayoutDirection.START)

        val viewportRect =
            Rect(scrollOffset, 0, availableWidth + scrollOffset, availableHeight)
        var position = 0

        val count = childCount
        // Re-applies the distance-based scale to every visible child, since scrolling alone
        // doesn't run layoutItem on children that stayed attached.
        for (j in 0 ..< count) {
            val view = getChildAt(j)
            if (view == null)
                break

            if(view.tag != null){
                val tag = getPositionTag(view.tag)
                tag?.let {
                    position = tag.position
                }
            }
            else{
                position = getPosition(view)
            }

            val frame = getItemRect(position)

            if(Rect.intersects(viewportRect, frame)){
                if(!flat){
                    // getScaleForPosition returns 0..1, so scale ranges from 0.8 at a distance to
                    // 1.0 in the centre slot.
                    val scale = 0.8f + 0.2f * min(1f, getScaleForPosition(frame.left - scrollOffset))
                    view.apply {
                        scaleX = scale
                        scaleY = scale
                    }
                }
            }
        }

        return scrolled

    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (scrollListener != null){
            scrollListener!!.onScrollStateChanged(state)
        }
        // Each time scrolling comes to rest, the layout animates to the nearest item, and that
        // animation's end updates the selection.
        if(state == RecyclerView.SCROLL_STATE_IDLE) {
            snapToNearestItem()
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return predictiveAnimations
    }

    /**
     * Return item offset position for scrolling
     *
     * @param itemPosition The item position
     * @return The item offset in px relative
     * to absolute item list
     */
    private fun getOffsetForPosition(itemPosition: Int): Int {
        return (itemDistance * itemPosition).toFloat().roundToInt()
    }

    /**
     * Returns predefined and calculated distance between items
     *
     * @return The value in the px
     */
    private val itemDistance: Int
        get() = (itemWidth * scaleFactor).roundToInt()

    /**
     * Returns the scroll offset of the last item
     *
     * @return The value in the px
     */
    private val maxScrollOffset: Int
        get() = (itemCount - 1) * itemDistance

    /**
     * Returns total list width
     * with respecting of paddings
     *
     * @return The value in the px
     */
    private val availableWidth: Int
        get() = width - paddingLeft - paddingRight

    /**
     * Returns total list height
     * with respecting of paddings
     *
     * @return The value in the px
     */
    private val availableHeight: Int
        get() = height - paddingTop - paddingBottom

    /**
     * Restore current item position after rotate events or
     * some other re-creation of adapter.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state is SavedState) {
            pendingScroll = true
            currentItem = state.position
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Only the selected item is saved, so a restore recentres on it rather than on any partial
        // scroll.
        return SavedState(currentItem)
    }

    /**
     * Update current selected item position
     * from 0 to last.
     */
    private fun updateCurrentItem() {
        val distance = itemDistance
        if (distance == 0) {
            return
        }

        var currItem = (scrollOffset / distance).toFloat().roundToInt()
        if (currItem < 0){
            val cycleCount = getCycleCount(currItem)
            currItem += cycleCount * itemCount
        }
        currItem = currItem.absoluteValue % itemCount
        currentItem = currItem

        onItemSelectedListener?.onItemSelected(currentItem)

        lastCenteredItem = currentItem
    }

    /**
     * Align current item center relative to view center
     */
    private fun snapToNearestItem() {
        val distance = itemDistance
        if (distance == 0) {
            return
        }
        // Truncates toward zero, and the remainder takes scrollOffset's sign. With distance 300
        // and offset 460, target 1 with remainder 160 > 150 becomes 2, giving 600 px. Unlike
        // getNearestItemPosition, an exact half (150) doesn't advance.
        var targetPosition = (scrollOffset * 1f / distance).toInt()

        val offset = (scrollOffset % distance).toFloat()

        if (abs(offset) > distance * 0.5f) {
            if (offset > 0) {
                targetPosition++
            } else {
                targetPosition--
            }
        }
        targetPosition *= distance

        // Smooth scroll to the nearest item
        animateScrollTo(scrollOffset, targetPosition)
    }

    /**
     * Layout item by frame and animate if needed.
     *
     * @param child The item
     * @param frame The item layout
     */
    private fun layoutItem(child: View, frame: Rect) {
        // The frame is in virtual coordinates, so subtracting scrollOffset turns it into screen x;
        // the vertical position is unchanged.
        layoutDecorated(
            child,
            frame.left - scrollOffset,
            frame.top,
            frame.right - scrollOffset,
            frame.bottom
        )
        if (!flat) {
            val scale = 0.8f + 0.2f * min(1f, getScaleForPosition(frame.left - scrollOffset))
            child.apply {
                scaleX = scale
                scaleY = scale
            }
        }
        if (rotateItems) {
            applyRotation(child, frame)
        }
        if (fadeItems) {
            child.alpha = getAlphaForPosition(frame.left - scrollOffset)
        }
    }

    /**
     * Turns each item toward the centre around the Y axis by 50 * sqrt(distance from centre /
     * (itemCount * itemDistance)) degrees, negative to the right. With 5 items at 300 px, an item
     * 300 px right of centre gets -50 * sqrt(0.2), about -22.4.
     */
    private fun applyRotation(child: View, frame: Rect) {
        val offset = (frame.left + frame.right - 2 * scrollOffset) / 2f
        val viewCenter = firstItemOffset + itemWidth / 2f
        val currentOffsetRatio = 1f * (offset - viewCenter)
        val totalOffsetRatio = (itemCount * itemDistance).toFloat()
        val normalizedInterpolatedOffset = (currentOffsetRatio / totalOffsetRatio)
        var rotateY: Float
        val sqrtOffset = sqrt(normalizedInterpolatedOffset.absoluteValue)
        if(offset > viewCenter){
            rotateY = -1f
        }
        else{
            rotateY = 1f
        }
        rotateY *= 50*sqrtOffset

        child.rotationY = rotateY
    }

    /**
     * Takes the item's left edge on screen. With offset 240, width 600 and scaleFactor 0.5, the
     * divisor is 240 + 1200 = 1440, so one step of 300 px gives 1 - 300/1440, about 0.79, clamped
     * to 0..1.
     */
    private fun getScaleForPosition(position: Int): Float {
        val value =
            (1 - abs((position - firstItemOffset).toFloat()) * 1f / abs(firstItemOffset + itemWidth / scaleFactor))
        if (value < 0f) {
            return 0f
        } else if (value > 1f) {
            return 1f
        }
        return value
    }

    /**
     * Uses the same ratio as the scale. Values under 0.3 hide the item entirely; with the divisor
     * 1440, that is beyond 1008 px from the centre slot.
     */
    private fun getAlphaForPosition(position: Int): Float {
        val value =
            (1 - abs((position - firstItemOffset).toFloat()) * 1f / abs(firstItemOffset + itemWidth / scaleFactor))
        var alpha = value
        if (value < 0.3f) {
            alpha = 0f
        } else if (value > 1f) {
            alpha = 1f
        }
        return alpha
    }

    /**
     * Frames past the cache, including negative circular positions, are built on each call and not
     * stored.
     */
    private fun getItemRect(position: Int): Rect {
        var frame: Rect? = itemRects[position]
        if (frame == null) {
            frame = Rect()
            val left = firstItemOffset + (this.itemDistance * position)
            frame.set(left, 0, left + this.itemWidth, this.itemHeight)
        }
        return frame
    }

    /**
     * Set item selection listener for implement some actions
     * when item was selected.
     *
     * @param listener The listener of item change
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        onItemSelectedListener = listener
    }

    fun setScrollListener(listener: OnScrollListener) {
        this.scrollListener = listener
    }

    /**
     * Returns null for a null tag and the tag for a PositionTag. Any other tag on a child throws,
     * because both layout passes read every child's tag through this method.
     */
    private fun getPositionTag(any: Any?): PositionTag? {
        var res: PositionTag? = null
        any.let {
            if (any != null){
                if(any is PositionTag) {
                    res = any as PositionTag
                }
                else {
                    throw IllegalArgumentException("You should use the set tag with the position")
                }
            }
        }
        return res
    }

    /**
     * Holds a child's virtual position. Equality and hash use only that number.
     */
    class PositionTag(
        val position: Int
    ) {
        override fun toString(): String {
            return "TAG(pos=$position)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PositionTag) return false
            return position == other.position
        }

        override fun hashCode(): Int {
            return position.hashCode()
        }
    }

    /**
     * Defaults are non-circular, unrotated, not flat, unfaded, with predictive animations on and
     * scale 0.75. A scale outside 0..1 reaches the constructor and falls back to 0.5.
     */
    class Builder() {
        private var circular = false
        private var rotateItems = false
        private var scaleFactor = 0.75f
        private var flat: Boolean = false
        private var fadeItems: Boolean = false
        private var predictiveAnimations: Boolean = true
        fun setCircular(circular: Boolean): Builder {
            this.circular = circular
            return this
        }

        fun setRotateItems(rotateItems: Boolean): Builder {
            this.rotateItems = rotateItems
            return this
        }

        fun setScaleFactor(scale: Float): Builder {
            this.scaleFactor = scale
            return this
        }

        fun setFlat(flat: Boolean): Builder {
            this.flat = flat
            return this
        }

        fun setFadeItems(fade: Boolean): Builder {
            this.fadeItems = fade
            return this
        }

        fun setPredictiveAnimations(predictiveAnimations: Boolean): Builder {
            this.predictiveAnimations = predictiveAnimations
            return this
        }


        fun build(): CarouselLayoutManager {
            return CarouselLayoutManager(
                circular, rotateItems, scaleFactor, flat, fadeItems,
                predictiveAnimations
            )
        }
    }

    /**
     * Direction of iteration while laying out
     */
    object LayoutDirection {
        const val START: Int = 1
        const val END: Int = 2
    }

    /**
     * Interface definition for a callback to be invoked when an item in this
     * `CarouselLayoutManager` has been selected.
     *
     * @see CarouselLayoutManager.onItemSelectedListener
     */
    fun interface OnItemSelectedListener {
        /**
         * Callback method to be invoked when an item has been selected.
         * This callback can be useful to use inside user logic sequence.
         *
         * @param position Adapter item position.
         */
        fun onItemSelected(position: Int)
    }

    /**
     * Saved state for handle rotation of device
     */
    class SavedState(position: Int = 0) : Parcelable {
        var position: Int = position
            private set

        /**
         * Reads the single int in the order writeToParcel writes it.
         */
        constructor(`in`: Parcel) : this() {
            this.position = `in`.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(position)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(
                    size
                )
            }
        }
    }

    /**
     * The listener for listen scrolling events deeply to make some callbacks
     */
    interface OnScrollListener {
        /**
         * Called from scrollHorizontallyBy before clamping or any null check, so recycler and
         * state may be null.
         */
        fun onScrolled(dx: Int, recycler: Recycler?, state: RecyclerView.State?)
        fun onScrollStateChanged(newState: Int)
    }

    companion object
}

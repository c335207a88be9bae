/*
 * Android view helpers written as extension functions: visibility and layout setters, keyboard and
 * focus handling for text fields, click throttling, a debounced text listener, press-scale touch
 * feedback and Compose bounds lookup. The ViewUtils object at the end forwards to these extensions
 * through static methods so Java callers can use them, and adds a few helpers of its own such as
 * highlight and disableClipping. The touch helpers install their own OnTouchListener that returns
 * true, so they replace any listener set earlier, consume every event and call performClick
 * themselves. Handlers and closure variables created inside a helper belong to that one call and
 * that one view.
 */
package app.navigation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import app.gating.AppUtils
import kotlin.math.abs

/**
 * The defaults reread the current layout params, so passing only one dimension keeps the other.
 * With no params at all, the missing dimension becomes 0: setLayoutSize(newHeight = 100) on a view
 * without params gives 100 high by 0 wide.
 */
fun View.setLayoutSize(
    newHeight: Int = layoutParams?.height ?: 0, newWidth: Int = layoutParams?.width ?: 0
) {
    // A view without params gets plain ViewGroup.LayoutParams. Reassigning layoutParams afterwards
    // requests a new layout, which changing the fields alone would not do.
    val params = layoutParams ?: ViewGroup.LayoutParams(newWidth, newHeight)
    params.height = newHeight
    params.width = newWidth
    layoutParams = params
}

/**
 * Only MarginLayoutParams are changed. A view whose params are of another type or null is left
 * untouched, and the call does nothing. Sides left out keep their current margins.
 */
fun View.setMargins(
    start: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
    end: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.marginStart = start
        params.marginEnd = end
        params.topMargin = top
        params.bottomMargin = bottom
        // Reassigning the same object makes the view request layout, so the new margins take
        // effect.
        layoutParams = params
    }
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Calls onTextChanged once typing has paused for 500 ms, with the text from the last accepted
 * change. Typing a, ab and abc with less than 500 ms between them gives a single call with abc. A
 * null textValidation accepts every change.
 */
fun EditText.addDebouncedTextListener(
    textValidation: (() -> Boolean)?,
    onTextChanged: ((String) -> Unit)?
) {
    // Both the watcher and the runnable capture this variable, so the runnable reads the newest
    // accepted text when it finally runs.
    var latestEnteredText = ""
    val debounceHandler = Handler(Looper.getMainLooper())
    val debounceRunnable = Runnable {
        onTextChanged?.invoke(latestEnteredText)
    }

    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // The check is != false so that a null validator passes. A rejected change neither
            // records text nor resets the timer, so a callback that is already scheduled still
            // fires with the previous text.
            if (textValidation?.invoke() != false) {
                latestEnteredText = s?.toString().orEmpty()
                // Cancelling before reposting is what restarts the 500 ms window on every accepted
                // change.
                debounceHandler.removeCallbacks(debounceRunnable)
                debounceHandler.postDelayed(debounceRunnable, 500)
            }
        }
    }
    addTextChangedListener(watcher)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        // Dropping the pending runnable here keeps the callback from firing after the field has
        // left the window.
        override fun onViewDetachedFromWindow(v: View) {
            debounceHandler.removeCallbacks(debounceRunnable)
        }
    })
}

/**
 * Blocks further clicks for timeToWait ms, 300 by default. The re-enable is posted through the
 * view, so it runs on the UI thread.
 */
fun View.avoidDoubleClick(timeToWait: Long = 300) {
    isClickable = false
    postDelayed({ isClickable = true }, timeToWait)
}

private const val DEFAULT_WEBVIEW_PREFIX = "android.webkit."

/**
 * Walks up from v through its ancestors. A CoordinatorLayout or the frame with id
 * android.R.id.content ends the walk at once. Every other FrameLayout passed overwrites the
 * result, so the outermost plain FrameLayout below any stopping point wins. Returns null if v is
 * null or no ancestor qualifies.
 */
fun findContainer(v: View?): ViewGroup? {
    var current = v
    var parent: ViewGroup? = null
    while (current != null) {
        if (current is CoordinatorLayout) {
            parent = current
            break
        } else if (current is FrameLayout && current.id == android.R.id.content) {
            parent = current
            break
        } else if (current is FrameLayout) {
            parent = current
        }
        // The walk ends when the parent is not a View, as at the root of the hierarchy.
        current = current.parent as? View
    }
    return parent
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * Hides the keyboard, empties the field and drops focus, in that order.
 */
fun EditText.clearText() {
    AppUtils.hideSoftKeyboardFromView(this)
    setText("")
    clearFocus()
}

/**
 * Expects touch events from an outer dispatcher. Only text fields whose class is outside the
 * android.webkit package react.
 */
fun View.clearFocusOnOutsideTouch(ev: MotionEvent) {
    if ((this is EditText || this is androidx.appcompat.widget.AppCompatAutoCompleteTextView) && !javaClass.name.startsWith(
            DEFAULT_WEBVIEW_PREFIX
        )
    ) {
        val location = IntArray(2)
        getLocationOnScreen(location)

        // Turns the screen coordinate into the parent's coordinate space so it can be compared
        // with left, right, top and bottom. With the view at screen x 100, left 20 and right 220,
        // a touch at raw x 350 gives 350 + 20 - 100 = 270, which is outside.
        val x = ev.rawX + left - location[0]
        val y = ev.rawY + top - location[1]

        if (x < left || x > right || y < top || y > bottom) {
            AppUtils.hideSoftKeyboardFromView(this)
            clearFocus()
        }
    }
}


fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * True only for VISIBLE. INVISIBLE and GONE both give false, and the visibility of ancestors is
 * not considered.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun EditText.focusAndShow() {
    AppUtils.showSoftKeyboard(this)
    requestFocus()
}

/**
 * Returning false from onCreateActionMode keeps the selection action bar from appearing. Turning
 * off long click removes the other way to start a selection.
 */
fun EditText.disableSelectionActions() {
    val actionMode = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
    customSelectionActionModeCallback = actionMode
    isLongClickable = false
}

/**
 * Sets this view first and then every descendant, depth first, to the same state.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        children.forEach {
            it.setEnabledRecursive(enabled)
        }
    }
}

/**
 * Runs onLongClickCallback once the finger has stayed down for delayMillis. Before that it
 * vibrates for 100 ms when the device has a vibrator, then calls performClick on the view. Lifting
 * or cancelling earlier removes the pending action.
 */
fun View.setOnLongPressVibrate(delayMillis: Long, onLongClickCallback: () -> Unit) {
    // Each call gets its own handler, so removeCallbacksAndMessages(null) below clears only what
    // this listener posted.
    val handler = Handler(Looper.getMainLooper())

    setOnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.postDelayed({
                    val vibrator = view.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                    if (vibrator != null && vibrator.hasVibrator()) {
                        // Any exception from vibrate is swallowed, so the click and the callback
                        // still run.
                        try {
                            vibrator.vibrate(100)
                        } catch (e: Exception) {
                        }
                    }
                    view.performClick()
                    onLongClickCallback.invoke()
                }, delayMillis)
            }

            // Moves are not handled, so the action still fires if the finger slides while held.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacksAndMessages(null)
            }
        }
        // Returning true consumes every event, so ordinary click and long-click listeners on this
        // view never see them.
        true
    }
}

/**
 * Gives press-shrink feedback. The view scales to 0.95 while pressed and back to 1 on release
 * after a long press, on movement, on cancel or on a confirmed single tap. Every lift calls
 * performClick. x1, y1 and isLongPress are shared between the listener below and the gesture
 * callbacks, for this view only.
 */
fun View.setupGestures() {
    var x1 = 0f
    var y1 = 0f
    var isLongPress = false
    val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // The detector calls this once a press has lasted a short while without moving. A quick
        // tap shrinks through onSingleTapUp instead.
        override fun onShowPress(e: MotionEvent) {
            scaleDown()
        }

        // Shrinks on a tap's release. onSingleTapConfirmed restores the size once the detector
        // rules out a double tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            scaleDown()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return true
        }

        // Only sets the flag. The ACTION_UP branch in the touch listener does the restore.
        override fun onLongPress(e: MotionEvent) {
            isLongPress = true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return true
        }
    })

    // Of this listener, only onSingleTapConfirmed is used, to undo the shrink.
    gestureDetector.setOnDoubleTapListener(object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            scaleUp()
            return true
        }
    })

    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            // The down point is kept to measure drift on later moves.
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }

            // This when block runs before the detector sees the event. On a tap, the detector's
            // onSingleTapUp shrink therefore comes after this branch.
            MotionEvent.ACTION_UP -> {
                if (isLongPress) {
                    isLongPress = false
                    scaleUp()
                }
                // The listener consumes events, so the click is raised here on every lift,
                // including after a long press.
                v?.performClick()
            }

            MotionEvent.ACTION_MOVE -> {
                val x2 = event.x
                val y2 = event.y
                val dx = x2 - x1
                val dy = y2 - y1
                // Movement over 5 px in any direction triggers scaleUp here.
                if (abs(dx) > 5 || abs(dy) > 5) {
                    scaleUp()
                }
            }

            // A cancelled gesture never reaches ACTION_UP, so the flag is reset and the size
            // restored here.
            MotionEvent.ACTION_CANCEL -> {
                isLongPress = false
                scaleUp()
            }


        }
        gestureDetector.onTouchEvent(event)
        true
    }
}

/**
 * Returns bounds relative to the Compose root, from positionInRoot plus the measured size.
 * Position (10, 40) with size 100 by 50 gives (10, 40, 110, 90). If positionInRoot throws
 * IllegalStateException, Rect.Zero is returned instead.
 */
fun LayoutCoordinates.toRect(): Rect = try {
    val position = this.positionInRoot()
    Rect(
        left = position.x,
        top = position.y,
        right = position.x + this.size.width,
        bottom = position.y + this.size.height
    )
} catch (e: IllegalStateException) {
    Rect.Zero
}

/** Shrinks the view a little while it is pressed; [scaleUp] brings it back. */
fun View.scaleDown() {
    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_ANIMATION_MS).start()
}

/**
 * Returns to full size over the same 100 ms. Starting it replaces a running shrink on the same
 * properties.
 */
fun View.scaleUp() {
    animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIMATION_MS).start()
}

/**
 * The pressed size as a fraction of normal, 5 percent smaller.
 */
private const val PRESSED_SCALE = 0.95f
/**
 * Duration of each scale animation and of each leg of ViewUtils.highlight.
 */
private const val PRESS_ANIMATION_MS = 100L

/**
 * show and visible are aliases of setVisible, hide and gone of setGone, and invisible of
 * setInvisible.
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space, like [gone]; [invisible] keeps the space. */
fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The view helpers in the form the screens call them: ViewUtils.setGone(view). */
object ViewUtils {

    /**
     * JvmStatic lets Java call these as ViewUtils.method(view) without going through INSTANCE.
     * Several members are aliases that forward to the same extension.
     */
    @JvmStatic
    fun setVisible(view: View) = view.setVisible()

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun showView(view: View) = view.show()

    @JvmStatic
    fun setGone(view: View) = view.setGone()

    @JvmStatic
    fun gone(view: View) = view.gone()

    @JvmStatic
    fun hideGone(view: View) = view.gone()

    /** Hides the view but keeps its space; [hideGone] frees it. */
    @JvmStatic
    fun hide(view: View) = view.invisible()

    @JvmStatic
    fun setInvisible(view: View) = view.setInvisible()

    @JvmStatic
    fun invisible(view: View) = view.invisible()

    @JvmStatic
    fun makeInvisible(view: View) = view.invisible()

    @JvmStatic
    fun isVisible(view: View): Boolean = view.isVisible()

    /**
     * JvmOverloads also emits a form without timeToWait for Java, which uses 300 ms.
     */
    @JvmStatic
    @JvmOverloads
    fun avoidDoubleClick(view: View, timeToWait: Long = 300) = view.avoidDoubleClick(timeToWait)

    /**
     * Always uses the 300 ms default.
     */
    @JvmStatic
    fun preventDoubleClick(view: View) = view.avoidDoubleClick()

    /** [left] and [right] are the start and end margins; a side not given keeps its margin. */
    @JvmStatic
    @JvmOverloads
    fun setMargins(
        view: View,
        left: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
        right: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0,
        topMargin: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        bottomMargin: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    ) = view.setMargins(left, right, topMargin, bottomMargin)

    /**
     * Height comes before width. An omitted trailing argument keeps its current value, or becomes
     * 0 when the view has no layout params.
     */
    @JvmStatic
    @JvmOverloads
    fun setLayoutSize(
        view: View,
        newHeight: Int = view.layoutParams?.height ?: 0,
        newWidth: Int = view.layoutParams?.width ?: 0
    ) = view.setLayoutSize(newHeight, newWidth)

    /** Sets the given sides of the padding; the sides not given keep their value. */
    @JvmStatic
    @JvmOverloads
    fun setPadding(
        view: View,
        left: Int = view.paddingLeft,
        top: Int = view.paddingTop,
        right: Int = view.paddingRight,
        bottom: Int = view.paddingBottom
    ) = view.setPadding(left, top, right, bottom)

    /**
     * Posted through the view, so the action runs on the UI thread after delayMillis.
     */
    @JvmStatic
    fun runAfterDelay(view: View, delayMillis: Long, action: () -> Unit) {
        view.postDelayed({ action() }, delayMillis)
    }

    /** Lays the view out without showing it, so it can be drawn off screen. */
    @JvmStatic
    fun prepare(view: View) = view.invisible()

    /** A short fade that marks the view as touched. */
    @JvmStatic
    fun highlight(view: View) {
        // Fades to half opacity over 100 ms, then the end action fades back to full over another
        // 100 ms, about 200 ms in all.
        view.animate().alpha(HIGHLIGHT_ALPHA).setDuration(PRESS_ANIMATION_MS)
            .withEndAction { view.animate().alpha(1f).setDuration(PRESS_ANIMATION_MS).start() }
            .start()
    }

    /** Lets the view draw outside its parent's bounds and padding. */
    @JvmStatic
    fun disableClipping(view: View) {
        (view.parent as? ViewGroup)?.apply {
            // Set on the parent because the parent clips a child's drawing.
            clipChildren = false
            clipToPadding = false
        }
        (view as? ViewGroup)?.apply {
            // Also set on the view itself when it is a container, so its own children can draw
            // outside it too.
            clipChildren = false
            clipToPadding = false
        }
    }

    @JvmStatic
    fun hideKeyboardOnOutsideTouch(view: View, ev: MotionEvent) = view.clearFocusOnOutsideTouch(ev)

    @JvmStatic
    fun setupGestures(view: View) = view.setupGestures()

    @JvmStatic
    fun toRect(coordinates: LayoutCoordinates): Rect = coordinates.toRect()

    /**
     * The fully qualified name calls the top-level findContainer rather than this method itself.
     */
    @JvmStatic
    fun findContainer(view: View?): ViewGroup? = app.navigation.findContainer(view)

    @JvmStatic
    fun clearText(editText: EditText) = editText.clearText()

    @JvmStatic
    fun focusAndShow(editText: EditText) = editText.focusAndShow()

    @JvmStatic
    fun addDebouncedTextListener(
        editText: EditText,
        textValidation: (() -> Boolean)?,
        onTextChanged: ((String) -> Unit)?
    ) = editText.addDebouncedTextListener(textValidation, onTextChanged)

    /**
     * Half opacity at the lowest point of highlight.
     */
    private const val HIGHLIGHT_ALPHA = 0.5f
}

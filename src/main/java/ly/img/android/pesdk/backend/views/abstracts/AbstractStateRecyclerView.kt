package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerProvider

/**
 * {@link AbstractStateRecyclerView} is an base class for a more efficient io between
 * the [StateHandler] and the UI.
 */
abstract class AbstractStateRecyclerView : RecyclerView, StateHandlerProvider {

    /**
     * The [StateHandler] related to the [AbstractStateRecyclerView].
     */
    override val stateHandler: StateHandler = if (isInEditMode)
        /**
         * In the layout editor a standalone StateHandler is created, because there is no editor
         * context to search.
         */
        StateHandler(context) else StateHandler.findViewContext(context)

    /**
     * The pixel density of the UI.
     */
    protected var uiDensity: Float = resources.displayMetrics.density

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Called on every attach to a window, so it may run several times for one instance.
     */
    protected open fun onAttachStateHandler(stateHandler: StateHandler) {
    }

    protected open fun onDetachStateHandler(stateHandler: StateHandler) {
    }

    /**
     * The subclass hook runs before registration. Detach does the reverse order, so the hook
     * always brackets the registered period.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachStateHandler(stateHandler)
        stateHandler.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler.unregister(this)
        onDetachStateHandler(stateHandler)
    }
}

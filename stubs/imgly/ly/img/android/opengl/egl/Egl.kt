/* Stands in for the EGL views of the img.ly editor SDK (ly.img.android.opengl.egl). There is no rendering engine. */
package ly.img.android.opengl.egl

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext

/**
 * The surface the editor preview renders on. It finds the editor's state handler through its
 * context and tells the subclass when the view attaches to it and detaches; without a GL engine
 * nothing is rendered.
 */
abstract class EglSurfaceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    SurfaceView(context, attrs, defStyleAttr) {

    protected var uiDensity = 1f
    private var renderEnabled = false
    private var handler: StateHandler? = null

    val stateHandler: StateHandler
        get() = handler ?: (context as ImgLyContext).stateHandler.also { handler = it }

    @JvmName("getStateHandlerOfView")
    fun getStateHandler(): StateHandler = stateHandler

    protected val showState: EditorShowState get() = stateHandler.getStateModel(EditorShowState::class.java)

    /** True while the view is attached to a state handler and may render. */
    val isInRenderMode: Boolean get() = isAttachedToWindow && handler != null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachStateHandler(stateHandler)
    }

    override fun onDetachedFromWindow() {
        handler?.let { onDetachStateHandler(it) }
        super.onDetachedFromWindow()
    }

    open fun onAttachStateHandler(stateHandler: StateHandler) = Unit
    open fun onDetachStateHandler(stateHandler: StateHandler) = Unit

    /** Sets up the rendering of the preview; false when the preview has no size yet. */
    open fun setupRoxOperator(): Boolean = false
    open fun onOperatorUpdate() = Unit
    open fun onFinished() = Unit
    open fun getAllowBackgroundRender(): Boolean = false
    open fun prepareGlContext() = Unit

    open fun setRenderEnabled(enabled: Boolean) {
        renderEnabled = enabled
    }

    fun setFrameRate(frameRate: Float) = Unit
    fun requestDraw(force: Boolean) = Unit
    fun forceSchedule() = Unit
    fun forceRender() = Unit
}

/** The thread GL work runs on. */
open class GlThread : Thread()

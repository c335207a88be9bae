package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.egl.EglSurfaceView

/**
 * {@link BaseView} is a base class for canvas views.
 * It provides some basic functionality.
 */
@Suppress("LeakingThis")
abstract class BaseView : EglSurfaceView, SurfaceHolder.Callback {
    /**
     * Cleared when the surface is created and set when it is destroyed; starts false.
     */
    private val surfaceDestroyed = AtomicBoolean(false)

    /**
     * If you whant the view to draw the UI part of layers.
     */
    protected var willDrawUi = true

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        uiDensity = resources.displayMetrics.density
        // SurfaceView sets willNotDraw to true by default, so without this onDraw would never be
        // called.
        setWillNotDraw(false)
        // Needed so the surfaceCreated and surfaceDestroyed callbacks below are delivered.
        holder.addCallback(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Cleared before the draw is requested so the new surface is not still flagged as
        // destroyed.
        surfaceDestroyed.set(false)
        requestDraw(true)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceDestroyed.set(true)
    }
}

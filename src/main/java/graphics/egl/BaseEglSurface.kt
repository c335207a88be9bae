package graphics.egl

import core.EglCore
import surfaces.EglSurface
import surfaces.EglSurfaces

/**
 * Base class for EGL surfaces.
 */
abstract class BaseEglSurface
(
        /**
         * Returns the [EglCore] that was used to create this surface.
         */
        val eglCore: EglCore,

        eglSurface: EglSurface)
{
    // -1 marks the size as unknown; release resets both back to -1.
    private var cachedWidth = -1
    private var cachedHeight = -1

    /**
     * The underlying EGL surface.
     */
    var eglSurface: EglSurface
        private set

    init {
        this.eglSurface = eglSurface
    }

    fun makeCurrent()
    {
        // Binds this surface on the shared core; draw calls go to whichever surface was made
        // current last.
        eglCore.makeCurrent(eglSurface)
    }


    open fun release()
    {
        eglCore.releaseSurface(eglSurface)
        // After releasing, the field holds the no-surface value so later calls do not reuse the
        // released surface.
        eglSurface = EglSurfaces.noSurface()

        cachedHeight = -1
        cachedWidth = -1
    }


    /**
     * Sets the presentation time stamp in nanoseconds.
     */
    fun setPresentationTime(nsecs: Long)
    {
        eglCore.setPresentationTime(eglSurface, nsecs)
    }

}

package graphics.egl

import android.view.Surface
import core.EglCore

/**
 * Creates an EGL surface associated with a Surface.
 *
 * If [releaseSurfaceOnRelease] is set, the Surface is released together with this EGL surface.
 */
open class WindowEglSurface// Create a window surface, and attach it to the Surface we received.
    (eglCore: EglCore, surface: Surface,
     private val releaseSurfaceOnRelease: Boolean) : SwappableEglSurface(eglCore, eglCore.createWindowSurface(surface)) {
    private var surface: Surface?

    init {
        // Kept only so release can release it when releaseSurfaceOnRelease is set; nulled
        // afterwards so a second release does not release it again.
        this.surface = surface
    }

    public override fun release() {
        // The EGL surface is released before the Surface it was created from.
        super.release()
        if (releaseSurfaceOnRelease) {
            surface?.release()
            surface = null
        }
    }
}

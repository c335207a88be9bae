package graphics.egl

import core.EglCore
import surfaces.EglSurface

/**
 * Base class for EGL surfaces that can swap their buffers.
 */
abstract class SwappableEglSurface(eglCore: EglCore, eglSurface: EglSurface) : EglSurfaceCommon(eglCore, eglSurface) {


    /**
     * Returns the core's result, so callers can detect a failed swap.
     */
    fun swapBuffers(): Boolean = eglCore.swapBuffers(eglSurface)
}

/*
 * Adds to BaseEglSurface only a private tag, taken from EglSurface's simple class name.
 */
package graphics.egl

import core.EglCore
import surfaces.EglSurface

/**
 * Base class for EGL surfaces.
 */
abstract class EglSurfaceCommon(eglCore: EglCore, eglSurface: EglSurface) : BaseEglSurface(eglCore, eglSurface) {

    companion object {
        private val TAG = EglSurface::class.java.simpleName
    }

}

/* Stands in for the GL layer of the img.ly editor SDK (ly.img.android.opengl). There is no rendering engine: these objects hold their settings and draw nothing. */
package ly.img.android.opengl.canvas

import geometry.MultiRect
import ly.img.android.opengl.programs.GlProgramShapeDraw

/** An object that lives in the GL context. */
abstract class GlObject {
    /** The GL context was lost; the object lets go of what it held there. */
    open fun onRelease() = Unit

    /** A new GL context is there. */
    open fun onRebound() = Unit

    /** Lets go of what the object holds in the GL context. */
    fun releaseGlContext() = onRelease()
}

/** A rectangle shape to draw a texture in. */
open class GlRect : GlObject() {
    private var shape: MultiRect? = null
    private var program: GlProgramShapeDraw? = null

    fun setShape(rect: MultiRect) {
        shape = rect
    }

    /** The shape of [rect] in [bounds]. */
    fun setShape(rect: MultiRect, transformation: Any?, bounds: MultiRect) = setShape(rect)

    fun enable(program: GlProgramShapeDraw) {
        this.program = program
    }

    fun draw() = Unit

    fun disable() {
        program = null
    }
}

/** The GL state of the editor. */
object GlState {
    @JvmStatic
    fun setClearColor(red: Float, green: Float, blue: Float, alpha: Float) = Unit
}

/** Runs work on the GL thread; without a GL engine, on a thread of its own. */
object GlThreadRunner {
    @JvmStatic
    fun runOnGlThread(runnable: Runnable) {
        Thread(runnable, "GlThreadRunner").start()
    }
}

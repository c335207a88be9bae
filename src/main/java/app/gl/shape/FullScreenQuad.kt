/*
 * Fills a float buffer once at construction with the four corners of a quad spanning -1 to 1, then
 * draws all its vertices in the mode GlConstants.triangleStripMode() returns, checking for GL
 * errors before and after the draw.
 */
package app.gl.shape

import android.opengl.GLES20
import app.gl.core.GlConstants
import app.gl.log.GlLog
import buffers.BufferAllocator
import java.nio.Buffer
import java.nio.FloatBuffer

/**
 * Full-screen quad spanning clip space from -1 to 1 on both axes.
 */
open class FullScreenQuad : BoundedVertexData() {
    private var vertexBuffer: FloatBuffer

    init {
        val data = QUAD_VERTICES
        vertexBuffer = BufferAllocator.allocateFloatBuffer(data.size).apply {
            // clear() puts the position back to 0 after put, so reads start at the first
            // coordinate.
            put(data)
            (this as Buffer).clear()
        }
    }

    override fun getVertexBuffer(): FloatBuffer {
        return vertexBuffer
    }

    override fun draw() {
        GlLog.checkGlError("glDrawArrays start")
        GLES20.glDrawArrays(GlConstants.triangleStripMode(), 0, getVertexCount())
        GlLog.checkGlError("glDrawArrays end")
    }

    private companion object {
        /**
         * In a triangle strip, this corner order makes two triangles that cover the whole
         * rectangle.
         */
        private val QUAD_VERTICES = floatArrayOf(
            -1f, -1f,   // Lower left.
            +1f, -1f,   // Lower right.
            -1f, +1f,   // Upper left.
            +1f, +1f
        )   // Upper right.
    }
}

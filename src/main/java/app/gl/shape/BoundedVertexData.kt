package app.gl.shape

import android.graphics.RectF
import java.nio.Buffer
import kotlin.math.max
import kotlin.math.min

/**
 * Base class for vertex data that contains geometry to be drawn. Augments [LegendItem] with code
 * to calculate the bounds of the geometry.
 */
abstract class BoundedVertexData : LegendItem() {
    private val COORDS_PER_VERTEX = 2

    final override fun getCoordsPerVertex(): Int {
        return COORDS_PER_VERTEX
    }

    fun computeBounds(outRect: RectF) {
        var minX = Float.MAX_VALUE
        // -Float.MAX_VALUE, because Float.MIN_VALUE is the smallest positive float. An empty
        // buffer leaves these extremes in the result.
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        var i = 0
        // Reads from the current position. Even indices are x and odd ones y, matching
        // COORDS_PER_VERTEX.
        while (getVertexBuffer().hasRemaining()) {
            val elem = getVertexBuffer().get()
            if (i % 2 == 0) {
                minX = min(minX.toDouble(), elem.toDouble()).toFloat()
                maxX = max(maxX.toDouble(), elem.toDouble()).toFloat()
            } else {
                minY = min(minY.toDouble(), elem.toDouble()).toFloat()
                maxY = max(maxY.toDouble(), elem.toDouble()).toFloat()
            }
            i++
        }
        (getVertexBuffer() as Buffer).rewind()
        // Sets left=minX, top=maxY, right=maxX, bottom=minY, so top exceeds bottom in y-up
        // coordinates.
        outRect[minX, maxY, maxX] = minY
    }
}

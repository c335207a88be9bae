/*
 * Allocates direct buffers in native byte order; float buffers take four bytes per element.
 */
package buffers

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun allocateByteBuffer(size: Int): ByteBuffer =
    ByteBuffer.allocateDirect(size).apply {
        order(ByteOrder.nativeOrder())
        limit(capacity())
    }

fun allocateFloatBuffer(size: Int): FloatBuffer = 
    allocateByteBuffer(4 * size).asFloatBuffer()

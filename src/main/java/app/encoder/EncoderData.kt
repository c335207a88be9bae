/*
 * Pairs an optional ByteBuffer with an integer id and a timeUs value; EMPTY holds null and zeros.
 */
package app.encoder

import java.nio.ByteBuffer

data class EncoderData(
    val buffer: ByteBuffer?,
    val id: Int,
    val timeUs: Long
) {
    companion object {
        val EMPTY = EncoderData(null, 0, 0)
    }
}

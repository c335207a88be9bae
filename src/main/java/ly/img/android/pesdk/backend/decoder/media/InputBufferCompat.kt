/*
 * Wraps a MediaCodec so input buffers are fetched by index, returning null for negative indices
 * instead of calling the codec.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.annotation.SuppressLint
import android.media.MediaCodec
import androidx.annotation.RequiresApi
import java.nio.ByteBuffer
import audio.AudioCodec

/**
 * Provides access to the input buffers of a decoder.
 */
@SuppressLint("NewApi")
internal class InputBufferCompat(
    var currentDecoder: MediaCodec
) {
    @RequiresApi(21)
    constructor(audioCodec: AudioCodec) : this(audioCodec.mediaCodec)

    /**
     * A negative index, such as the -1 that dequeueInputBuffer returns when no buffer is free,
     * yields null.
     */
    operator fun get(index: Int): ByteBuffer? =
        if (index >= 0) {
            currentDecoder.getInputBuffer(index)
        } else {
            null
        }
}

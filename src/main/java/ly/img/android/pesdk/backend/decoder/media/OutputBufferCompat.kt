/*
 * Wraps a MediaCodec so decoded output buffers are fetched by index through the get operator.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.annotation.SuppressLint
import android.media.MediaCodec
import androidx.annotation.RequiresApi
import java.nio.ByteBuffer
import audio.AudioCodec

/**
 * Provides access to the output buffers of a decoder.
 */
@SuppressLint("NewApi")
internal class OutputBufferCompat(
    private val decoder: MediaCodec
) {

    @RequiresApi(21)
    constructor(audioCodec: AudioCodec) : this(audioCodec.mediaCodec)

    /**
     * The index is passed to the codec unchecked, unlike the input wrapper, which guards negative
     * values.
     */
    operator fun get(index: Int): ByteBuffer? =
        decoder.getOutputBuffer(index)
}

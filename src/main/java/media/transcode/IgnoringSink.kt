/*
 * Wraps a sink so that, while the ignore predicate returns true, samples are forwarded with the
 * end-of-stream flag cleared; when it returns false, every sample goes to the wrapped sink
 * unchanged.
 */
package media.transcode

import track.TrackType
import android.media.MediaCodec
import sink.MediaSink
import java.nio.ByteBuffer

private class IgnoringSink(
    private val sink: MediaSink,
    private val ignore: () -> Boolean
) : MediaSink by sink {

    private val buffer = MediaCodec.BufferInfo()

    override fun writeSample(type: TrackType, byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        if (ignore.invoke()) {
            // Repackage the buffer with end of stream flag removed.
            val flags = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM.inv()
            // A zero-size sample whose only flag was end of stream is dropped entirely.
            if (bufferInfo.size > 0 || flags != 0) {
                buffer.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, flags)
                sink.writeSample(type, byteBuffer, buffer)
            }
        } else {
            sink.writeSample(type, byteBuffer, bufferInfo)
        }
    }
}

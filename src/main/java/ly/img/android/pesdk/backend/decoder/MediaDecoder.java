package ly.img.android.pesdk.backend.decoder;

import callback.SuspendFunction;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Streams media data: raw pulls go through a suspend callback, samples fill caller buffers.
 */
public interface MediaDecoder {

    boolean pullNextRawData(SuspendFunction callback);

    void pullNextSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info);

    MediaFormat streamingFormat();

    void release();

    ByteBuffer createSampleBuffer();
}

package media.subtitle;

import V1.y_2;

import Y1.I_2;
import Y1.x_2;

import java.io.EOFException;
import java.io.IOException;

import flac.O_2;

/**
 * When a decoder is set, sample bytes are buffered and turned into encoded cues. Otherwise every
 * call passes straight through to trackOutput.
 */
final class SubtitleTrackOutput implements O_2 {

    private final O_2 trackOutput;

    private final MediaState.ImageMedia decoderFactory;

    private final ViewProperty cueEncoder;

    private int bufferFilledLength;
    private int readPosition;

    private byte[] buffer;

    private V1.r_2 format;

    private MediaState decoder;

    private final x_2 scratch;

    public SubtitleTrackOutput(O_2 trackOutput, MediaState.ImageMedia decoderFactory) {
        this.trackOutput = trackOutput;
        this.decoderFactory = decoderFactory;
        cueEncoder = new ViewProperty();
        readPosition = 0;
        bufferFilledLength = 0;
        buffer = I_2.f;
        scratch = new x_2();
    }

    /**
     * Moves the unread bytes to the front of the buffer, and grows it only if they plus length do
     * not fit.
     */
    private void ensureBufferCapacity(int length) {
        if (buffer.length - bufferFilledLength >= length) {
            return;
        }

        int bufferedDataLength = bufferFilledLength - readPosition;
        // For example, 10 unread bytes needing 30 more gives max(20, 40) = 40.
        int targetLength = Math.max(bufferedDataLength * 2, bufferedDataLength + length);
        // The same array is reused when the target fits, so the copy below only shifts data down.
        byte[] newBuffer = targetLength <= buffer.length ? buffer : new byte[targetLength];

        System.arraycopy(buffer, readPosition, newBuffer, 0, bufferedDataLength);

        readPosition = 0;
        bufferFilledLength = bufferedDataLength;
        buffer = newBuffer;
    }

    private void outputSample(
        long timeUs, int sampleFlags, CollectionScreenListener sample) {

        writeSample(sample, timeUs, sampleFlags);
    }

    private void writeSample(
        CollectionScreenListener input, long timeUs, int flags) {

        Y1.a_2.i(format);

        byte[] sampleData = cueEncoder.encode(input.data, input.length);

        scratch.R(sampleData);
        trackOutput.a(scratch, sampleData.length);

        // The value -9223372036854775807L (Long.MIN_VALUE + 1) marks a cue with no start time.
        // That is only allowed when the format has no subsample offset.
        long outputSampleTimeUs = input.startTimeUs;
        if (outputSampleTimeUs == -9223372036854775807L) {

            Y1.a_2.g(format.s == Long.MAX_VALUE);
            outputSampleTimeUs = timeUs;
        } else {

            long subsampleOffsetUs = format.s;
            // A Long.MAX_VALUE offset means cue times are relative to the sample time. Any other
            // offset is added to the cue's own time.
            if (subsampleOffsetUs == Long.MAX_VALUE) {

                outputSampleTimeUs = timeUs + outputSampleTimeUs;
            } else {

                outputSampleTimeUs += subsampleOffsetUs;
            }
        }

        trackOutput.d(
            outputSampleTimeUs, flags, sampleData.length, 0, /* cryptoData= */ null);
    }

    @Override
    public void b(x_2 input, int length, int sampleDataPart) {
        // With no decoder, bytes go downstream untouched.
        if (decoder == null) {
            trackOutput.b(input, length, sampleDataPart);
            return;
        }
        ensureBufferCapacity(length);
        input.l(buffer, bufferFilledLength, length);
        bufferFilledLength += length;
    }

    @Override
    public int c(
        V1.i_2 input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        if (decoder == null) {
            return trackOutput.c(input, length, allowEndOfInput, sampleDataPart);
        }
        ensureBufferCapacity(length);
        // This may read fewer than length bytes, so only bytesRead is added.
        int bytesRead = input.read(buffer, bufferFilledLength, length);
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        bufferFilledLength += bytesRead;
        return bytesRead;
    }

    @Override
    public void d(long timeUs, int flags, int size, int offset, O_2.a_2 cryptoData) {
        if (decoder == null) {
            trackOutput.d(timeUs, flags, size, offset, cryptoData);
            return;
        }
        Y1.a_2.b(
            cryptoData == null,
            "DRM on subtitles is not supported");
        // The sample ends offset bytes before the end of the buffered data.
        int startOfSampleInBuffer = bufferFilledLength - offset - size;
        decoder.decode(
            buffer,
            startOfSampleInBuffer,
            size,
            MediaState.VideoMedia.defaultMode(),
            sample -> outputSample(timeUs, flags, sample));
        // Bytes before the end of this sample are consumed. Once everything is consumed, both
        // indexes go back to zero so the buffer is reused from the start.
        readPosition = startOfSampleInBuffer + size;
        if (readPosition == bufferFilledLength) {

            readPosition = 0;
            bufferFilledLength = 0;
        }
    }

    @Override
    public void e(V1.r_2 format) {
        Y1.a_2.e(format.n);
        Y1.a_2.a(y_2.i(format.n) == 3);
        // The decoder is only recreated when the format actually changes.
        if (!format.equals(this.format)) {
            this.format = format;
            decoder =
                decoderFactory.supports(format)
                    ? decoderFactory.create(format)
                    : null;
        }
        if (decoder == null) {
            trackOutput.e(format);
        } else {
            // Downstream sees a cues format with a Long.MAX_VALUE offset, because the sample times
            // above already include the offset.
            trackOutput.e(
                format
                    .a()
                    .o0("application/x-media3-cues")
                    .O(format.n)
                    .s0(Long.MAX_VALUE)
                    .S(decoderFactory.outputEncoding(format))
                    .K());
        }
    }

    public void resetDecoder() {
        if (decoder != null) {
            decoder.reset();
        }
    }
}

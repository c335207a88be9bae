/*
 * Wraps a media3 TrackOutput for text tracks. When the factory supports a format, sample bytes are
 * buffered, each sample is decoded once its metadata arrives, and every decoded result is
 * re-encoded and written downstream as a cue sample. For any other format, every call passes
 * straight through to the wrapped output. format must come before samples, because it chooses the
 * decoder and declares the cue format downstream. buffer, readPosition and bufferFilledLength hold
 * the bytes not yet decoded and are compacted when space runs out.
 */
package media.subtitle;

import androidx.media3.common.MimeTypes;

import androidx.media3.common.util.Util;
import androidx.media3.common.util.ParsableByteArray;

import java.io.EOFException;
import java.io.IOException;

import androidx.media3.extractor.TrackOutput;

final class SubtitleTrackOutput implements TrackOutput {

    private final TrackOutput trackOutput;

    /**
     * Decides per format whether to decode, creates the decoder and gives the cue replacement
     * behavior.
     */
    private final MediaState.ImageMedia decoderFactory;

    private final ViewProperty cueEncoder;

    /**
     * Bytes between readPosition and bufferFilledLength belong to samples whose metadata has not
     * arrived yet.
     */
    private int bufferFilledLength;
    private int readPosition;

    private byte[] buffer;

    private androidx.media3.common.Format format;

    /**
     * Null while the current format is unsupported, which switches every call to pass-through.
     */
    private MediaState decoder;

    private final ParsableByteArray scratch;

    public SubtitleTrackOutput(TrackOutput trackOutput, MediaState.ImageMedia decoderFactory) {
        this.trackOutput = trackOutput;
        this.decoderFactory = decoderFactory;
        cueEncoder = new ViewProperty();
        readPosition = 0;
        bufferFilledLength = 0;
        buffer = Util.EMPTY_BYTE_ARRAY;
        scratch = new ParsableByteArray();
    }

    /**
     * Makes room for length bytes after bufferFilledLength. Unread bytes are moved to the front,
     * reusing the array if the target fits, otherwise growing to the larger of double the unread
     * size or unread plus length. Example: with a 10-byte array, filled 8 and read 6, a request
     * for 5 gives 2 unread bytes and a target of max(4, 7) = 7. That fits, so the same array is
     * compacted with 8 bytes free.
     */
    private void ensureBufferCapacity(int length) {
        if (buffer.length - bufferFilledLength >= length) {
            return;
        }

        int bufferedDataLength = bufferFilledLength - readPosition;
        int targetLength = Math.max(bufferedDataLength * 2, bufferedDataLength + length);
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

        // A format must already have been set, because the timing rules below read it.
        androidx.media3.common.util.Assertions.checkStateNotNull(format);

        byte[] sampleData = cueEncoder.encode(input.data, input.length);

        // Wraps the encoded bytes so the downstream output reads exactly this sample.
        scratch.reset(sampleData);
        trackOutput.sampleData(scratch, sampleData.length);

        long outputSampleTimeUs = input.startTimeUs;
        // C.TIME_UNSET: the cue has no start time of its own, so it takes the container sample
        // time; this is allowed only when the format has no fixed subsample offset.
        if (outputSampleTimeUs == -9223372036854775807L) {

            androidx.media3.common.util.Assertions.checkState(format.subsampleOffsetUs == Long.MAX_VALUE);
            outputSampleTimeUs = timeUs;
        } else {

            long subsampleOffsetUs = format.subsampleOffsetUs;
            // Long.MAX_VALUE means cue times are relative to the sample, for example 5,000,000
            // plus 200,000 gives 5,200,000 µs; otherwise the format's offset is added to the cue's
            // start.
            if (subsampleOffsetUs == Long.MAX_VALUE) {

                outputSampleTimeUs = timeUs + outputSampleTimeUs;
            } else {

                outputSampleTimeUs += subsampleOffsetUs;
            }
        }

        // Offset is 0 because this sample's bytes were the last ones written.
        trackOutput.sampleMetadata(
            outputSampleTimeUs, flags, sampleData.length, 0, /* cryptoData= */ null);
    }

    @Override
    public void sampleData(ParsableByteArray input, int length, int sampleDataPart) {
        if (decoder == null) {
            trackOutput.sampleData(input, length, sampleDataPart);
            return;
        }
        ensureBufferCapacity(length);
        // Appends after the existing data; the bytes stay there until sampleMetadata decodes the
        // sample they belong to.
        input.readBytes(buffer, bufferFilledLength, length);
        bufferFilledLength += length;
    }

    @Override
    public int sampleData(
        androidx.media3.common.DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        if (decoder == null) {
            return trackOutput.sampleData(input, length, allowEndOfInput, sampleDataPart);
        }
        ensureBufferCapacity(length);
        // read may return fewer bytes than requested, so only the bytes actually read are counted.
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
    public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        if (decoder == null) {
            trackOutput.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            return;
        }
        androidx.media3.common.util.Assertions.checkArgument(
            cryptoData == null,
            "DRM on subtitles is not supported");
        // offset counts bytes written after this sample ended. Example: filled 120, size 50,
        // offset 10 gives a start of 60, so the sample spans 60 to 109.
        int startOfSampleInBuffer = bufferFilledLength - offset - size;
        decoder.decode(
            buffer,
            startOfSampleInBuffer,
            size,
            MediaState.VideoMedia.defaultMode(),
            sample -> outputSample(timeUs, flags, sample));
        // Marks the sample as consumed; any later bytes, 10 in that example, stay buffered.
        readPosition = startOfSampleInBuffer + size;
        // Once everything is consumed, the indexes rewind so the next sample is written at the
        // front without copying.
        if (readPosition == bufferFilledLength) {

            readPosition = 0;
            bufferFilledLength = 0;
        }
    }

    @Override
    public void format(androidx.media3.common.Format format) {
        // Requires a sample MIME type whose track type is C.TRACK_TYPE_TEXT.
        androidx.media3.common.util.Assertions.checkNotNull(format.sampleMimeType);
        androidx.media3.common.util.Assertions.checkArgument(MimeTypes.getTrackType(format.sampleMimeType) == 3);
        // The decoder is replaced only when the format changes, so repeating the same format keeps
        // the decoder and its state.
        if (!format.equals(this.format)) {
            this.format = format;
            decoder =
                decoderFactory.supports(format)
                    ? decoderFactory.create(format)
                    : null;
        }
        if (decoder == null) {
            trackOutput.format(format);
        } else {
            // Downstream sees the cue MIME type, with the original MIME type kept as codecs and
            // sample-relative timing matching writeSample.
            trackOutput.format(
                format
                    .buildUpon()
                    .setSampleMimeType("application/x-media3-cues")
                    .setCodecs(format.sampleMimeType)
                    .setSubsampleOffsetUs(Long.MAX_VALUE)
                    .setCueReplacementBehavior(decoderFactory.outputEncoding(format))
                    .build());
        }
    }

    /**
     * Resets only the decoder's state; the buffered bytes and indexes are left as they are.
     */
    public void resetDecoder() {
        if (decoder != null) {
            decoder.reset();
        }
    }
}

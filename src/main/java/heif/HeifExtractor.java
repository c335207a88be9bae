/*
 * Recognizes a HEIF image by peeking at its header and passes seek, init and read straight to a
 * SingleSampleExtractor built with the "image/heif" container type. Only sniff reads the input
 * itself, and release does nothing.
 */
package heif;

import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

public final class HeifExtractor implements Extractor {
    private final SingleSampleExtractor imageReader;
    private final ParsableByteArray scratch;

    /**
     * Peeks the next 4 bytes without consuming them and compares them, read as a big-endian
     * unsigned int, with brand. The peek position moves forward by 4, so back-to-back calls check
     * consecutive words.
     */
    private final boolean matchesBrand(ExtractorInput $this$matchesBrand, int brand) throws IOException {
        boolean matches;
        this.scratch.reset(4);
        $this$matchesBrand.peekFully(this.scratch.getData(), 0, 4);
        if (this.scratch.readUnsignedInt() == brand) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    @Override
    public void seek(long timeUs, long timeOffsetUs) {
        this.imageReader.seek(timeUs, timeOffsetUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        this.imageReader.init(output);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // The first 4 bytes are skipped, and the words at offsets 4 and 8 must match the two
        // constants in order; the second peek happens only if the first matches.
        input.advancePeekPosition(4);
        return this.matchesBrand(input, 1718909296) && this.matchesBrand(input, 1751476579);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return this.imageReader.read(input, seekPosition);
    }

    @Override
    public void release() {
    }

    public HeifExtractor() {
        this.scratch = new ParsableByteArray(4);
        this.imageReader = new SingleSampleExtractor(-1, -1, "image/heif");
    }
}

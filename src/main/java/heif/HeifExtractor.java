package heif;

import Y1.x_2;

import java.io.IOException;

import flac.I_2;
import flac.L_2;
import flac.p_2;
import flac.q_2;
import flac.r_2;

public final class HeifExtractor implements p_2 {
    private final L_2 imageReader;
    private final x_2 scratch;

    /**
     * The scratch buffer is reset to four bytes before each read. The four bytes read from input
     * are compared as one int with the expected value.
     */
    private final boolean matchesBrand(q_2 $this$matchesBrand, int brand) throws IOException {
        boolean matches;
        this.scratch.Q(4);
        $this$matchesBrand.o(this.scratch.e(), 0, 4);
        if (this.scratch.J() == brand) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    @Override
    public void a(long timeUs, long timeOffsetUs) {
        this.imageReader.a(timeUs, timeOffsetUs);
    }

    @Override
    public void h(r_2 output) {
        this.imageReader.h(output);
    }

    @Override
    public boolean i(q_2 input) throws IOException {
        // The first four bytes are stepped over. Then two consecutive four-byte values must match
        // in order. The second is read only if the first matched.
        input.j(4);
        return this.matchesBrand(input, 1718909296) && this.matchesBrand(input, 1751476579);
    }

    @Override
    public int k(q_2 input, I_2 seekPosition) throws IOException {
        return this.imageReader.k(input, seekPosition);
    }

    @Override
    public void release() {
    }

    public HeifExtractor() {
        this.scratch = new x_2(4);
        // All reading and output work is delegated to this reader, configured for "image/heif".
        this.imageReader = new L_2(-1, -1, "image/heif");
    }
}

/*
 * Returns a random int from start inclusive to end exclusive. For example, (3, 7) gives 3 to 6,
 * and start comes back unchanged when end is not greater than start.
 */
package app.timing;

import java.util.Random;

public abstract class RandomUtil {

    public static final Random r = new Random();

    public static int randomInRange(int start, int end) {
        return start < end ? start + r.nextInt(end - start) : start;
    }
}

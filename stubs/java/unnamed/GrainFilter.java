// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

import java.util.Random;

/**
 * Film grain: adds the same random offset, up to amount either way, to the three channels.
 */
public class GrainFilter extends ImageFilter {
    private final int amount;
    private final Random random = new Random();

    public GrainFilter(int amount) {
        this.amount = amount;
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        int offset = random.nextInt(2 * amount + 1) - amount;
        return mapChannels(argb, c -> clamp(c + offset));
    }
}

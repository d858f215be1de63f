// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

/**
 * Brightens by an exposure given in tenths of a stop: each channel times 2^(value / 10).
 */
public class ExposureFilter extends ImageFilter {
    private final float gain;

    public ExposureFilter(float value) {
        gain = (float) Math.pow(2, value / 10);
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        return mapChannels(argb, c -> clamp(c * gain));
    }
}

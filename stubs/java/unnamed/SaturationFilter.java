// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

/**
 * Moves each channel away from the pixel's luma by level: 0 is grey, 1 unchanged, above 1 more
 * saturated.
 */
public class SaturationFilter extends ImageFilter {
    private final float level;

    public SaturationFilter(float level) {
        this.level = level;
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        float luma = 0.299f * ((argb >> 16) & 0xff) + 0.587f * ((argb >> 8) & 0xff)
                + 0.114f * (argb & 0xff);
        return mapChannels(argb, c -> clamp(luma + (c - luma) * level));
    }
}

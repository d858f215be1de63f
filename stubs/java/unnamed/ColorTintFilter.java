// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

/**
 * Adds depth times each colour factor to that channel: (100, 0.2f, 0.2f, 0) adds 20 to red and
 * green.
 */
public class ColorTintFilter extends ImageFilter {
    private final int red, green, blue;

    public ColorTintFilter(int depth, float red, float green, float blue) {
        this.red = Math.round(depth * red);
        this.green = Math.round(depth * green);
        this.blue = Math.round(depth * blue);
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        return argb & 0xff000000 | clamp(((argb >> 16) & 0xff) + red) << 16
                | clamp(((argb >> 8) & 0xff) + green) << 8 | clamp((argb & 0xff) + blue);
    }
}

// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

/**
 * Tone curves through control points, joined by straight lines: the rgb curve maps all three
 * channels, then the red, green and blue curves map their own; a null curve changes nothing.
 */
public class ToneCurveFilter extends ImageFilter {
    private final int[] rgb, red, green, blue;

    public ToneCurveFilter(ControlPoint[] rgb, ControlPoint[] red, ControlPoint[] green,
                           ControlPoint[] blue) {
        this.rgb = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
    }

    /** The curve's output for each input level, points taken in order of x. */
    private static int[] table(ControlPoint[] points) {
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            table[level] = level;
            if (points == null) {
                continue;
            }
            for (int i = 1; i < points.length; i++) {
                ControlPoint a = points[i - 1], b = points[i];
                if (level >= a.x && level <= b.x) {
                    table[level] = clamp(a.y + (level - a.x) * (b.y - a.y) / (b.x - a.x));
                    break;
                }
            }
        }
        return table;
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        return argb & 0xff000000 | red[rgb[(argb >> 16) & 0xff]] << 16
                | green[rgb[(argb >> 8) & 0xff]] << 8 | blue[rgb[argb & 0xff]];
    }
}

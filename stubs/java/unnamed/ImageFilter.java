// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

/**
 * A chain of filters. Each filter subclass changes one pixel at a time in filterPixel.
 */
public class ImageFilter {
    private final ArrayList<ImageFilter> filters = new ArrayList<>();

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    /**
     * Returns a new bitmap with the filters applied in the order they were added.
     */
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (ImageFilter filter : filters) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filter.filterPixel(pixels[i], i % w, i / w, w, h);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** The pixel at (x, y) of a width by height image, filtered. */
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        return argb;
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The pixel with its colour channels mapped by channel, alpha kept. */
    static int mapChannels(int argb, IntUnaryOperator channel) {
        return argb & 0xff000000 | channel.applyAsInt((argb >> 16) & 0xff) << 16
                | channel.applyAsInt((argb >> 8) & 0xff) << 8 | channel.applyAsInt(argb & 0xff);
    }
}

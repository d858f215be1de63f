package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Returns a new bitmap in which each pixel is the mean of the pixels of the (2 * radius + 1)
     * square around it that lie in the image; the source is not changed.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, rows, w, h, radius, 1, w);
        boxBlur(rows, pixels, h, w, radius, w, 1);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Averages each channel over a window sliding along lines of length pixels: pixel i of line l
     * is at l * lineStride + i * step.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step,
                                int lineStride) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int j = -radius; j < length; j++) {
                int enters = j + radius, leaves = j - radius - 1;
                if (enters < length) {
                    int p = in[base + enters * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                if (leaves >= 0) {
                    int p = in[base + leaves * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    n--;
                }
                if (j >= 0) {
                    out[base + j * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }
}

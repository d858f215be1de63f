// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

import android.content.Context;

/**
 * Darkens towards the corners with the square of the distance from the centre; a corner loses
 * strength / 255 of its brightness (all of it from 255 up).
 */
public class VignetteFilter extends ImageFilter {
    private final float strength;

    public VignetteFilter(Context context, int strength) {
        this.strength = Math.min(strength, 255) / 255f;
    }

    @Override
    protected int filterPixel(int argb, int x, int y, int width, int height) {
        float dx = (x - (width - 1) / 2f) / (width / 2f);
        float dy = (y - (height - 1) / 2f) / (height / 2f);
        float keep = 1 - strength * Math.min(1, (dx * dx + dy * dy) / 2);
        return mapChannels(argb, c -> clamp(c * keep));
    }
}

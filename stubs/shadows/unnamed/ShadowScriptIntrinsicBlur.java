// Stand-in for the device's RenderScript blur, which Robolectric runs without doing anything: a
// Robolectric shadow, registered for the whole project in robolectric.properties, whose forEach
// writes a real blur of the input allocation's bitmap into the output allocation's bitmap.
package unnamed;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private Allocation input;
    private float radius;

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    /** Allocations made from bitmaps keep them in mBitmap. */
    @Implementation
    protected void forEach(Allocation output) {
        Bitmap source = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap target = ReflectionHelpers.getField(output, "mBitmap");
        Bitmap blurred = BitmapUtils.blur(source, Math.round(radius));
        int w = blurred.getWidth();
        int h = blurred.getHeight();
        int[] pixels = new int[w * h];
        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
        target.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}

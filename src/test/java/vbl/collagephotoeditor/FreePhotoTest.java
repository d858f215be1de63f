/*
 * Checks the free-layout collage screen: picked photos placed on the canvas, a background strip
 * that fills the canvas when tapped and scrolls when its cells overflow, and the save and back
 * buttons. Results are read by rendering the canvas or by decoding the file at
 * AppConfig.savedPath, then sampling pixels at positions worked out from the canvas size.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ShaderAdapter;

import vbl.collagephotoeditor.splash.MainActivity;

public class FreePhotoTest extends AppTest {

    @Test
    public void pickedPhotosLieOnTheCanvasAndADragMovesOne() throws Exception {
        FreePhotoActivity free = show(FreePhotoActivity.class, null);
        free.findViewById(R.id.add_photo).performClick();
        pick(free, solid(Color.RED, 100));
        free.findViewById(R.id.add_photo).performClick();
        pick(free, solid(Color.BLUE, 40));
        ViewGroup canvas = (ViewGroup) free.findViewById(R.id.free_canvas);
        int middle = canvas.getWidth() / 2;
        Bitmap shown = render(canvas);
        // The red photo is 100 wide and the blue one 40, so the middle shows the blue on top,
        // while 40 pixels left of it, beyond blue's half-width of 20 but within red's 50, shows
        // red.
        assertEquals(Color.BLUE, shown.getPixel(middle, middle));
        assertEquals(Color.RED, shown.getPixel(middle - 40, middle));

        // Dragging child 0 from the middle by (100,100) moves the blue photo there and uncovers
        // red at the middle.
        drag(canvas.getChildAt(0), middle, middle, middle + 100, middle + 100);
        shown = render(canvas);
        assertEquals(Color.RED, shown.getPixel(middle, middle));
        assertEquals(Color.BLUE, shown.getPixel(middle + 100, middle + 100));
    }

    @Test
    public void tappedBackgroundFillsTheCanvas() {
        FreePhotoActivity free = show(FreePhotoActivity.class, null);
        View strip = free.findViewById(R.id.backgrounds);
        View second = ((ViewGroup) strip).getChildAt(1);
        // The tap lands at the horizontal centre of the strip's second cell; after 400 ms of
        // looper time the canvas background must show textureResIds[1].
        int x = (second.getLeft() + second.getRight()) / 2;
        touch(strip, MotionEvent.ACTION_DOWN, x, 5);
        touch(strip, MotionEvent.ACTION_UP, x, 5);
        shadowOf(free.getMainLooper()).idleFor(Duration.ofMillis(400));
        BitmapDrawable background = (BitmapDrawable) free.findViewById(R.id.free_canvas).getBackground();
        assertEquals(EditorTest.colorOf(AppConfig.textureResIds[1]), background.getBitmap().getPixel(1, 1));
    }

    @Test
    public void aStripWiderThanTheScreenScrollsWithTheFinger() {
        FreePhotoActivity free = show(FreePhotoActivity.class, null);
        HorizontalListView strip = (HorizontalListView) free.findViewById(R.id.backgrounds);
        // Swapping in the emoji list gives the strip more cells than fit its width, so it can
        // scroll.
        strip.setAdapter(new ShaderAdapter(free, AppConfig.emojiResIds));
        shadowOf(free.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A 100-pixel drag to the left, followed by 400 ms of looper time for the motion to
        // settle.
        drag(strip, 300, 5, 200, 5);
        shadowOf(free.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The drag flings the strip to its end, where the last cell meets the right edge.
        assertEquals(strip.getWidth(), strip.getChildAt(strip.getChildCount() - 1).getRight());
    }

    @Test
    public void saveWritesTheCanvasAndOpensShareAndBackGoesHome() throws Exception {
        FreePhotoActivity free = show(FreePhotoActivity.class, null);
        free.findViewById(R.id.add_photo).performClick();
        pick(free, solid(Color.RED, 100));
        free.findViewById(R.id.save).performClick();
        File saved = new File(AppConfig.savedPath);
        assertEquals(AppConfig.folderName, saved.getParentFile().getName());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has red at its centre and white at (2,2), outside the photo.
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertEquals(Color.WHITE, image.getPixel(2, 2));
        // Save also opens the share screen; back then starts the home screen.
        nextStarted(free, ShareActivity.class);
        free.findViewById(R.id.back).performClick();
        nextStarted(free, MainActivity.class);
    }
}

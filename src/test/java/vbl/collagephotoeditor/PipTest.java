/*
 * Tests PIPActivity through its views. pip() puts a 64-pixel checkerboard into Global's shared
 * bitmap before showing the screen, and the movable photo is asserted to be that same bitmap.
 * Results are read from the preview ImageView's bitmap, the movable ImageView's matrix and toasts
 * and started activities.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

import vbl.collagephotoeditor.splash.MainActivity;

public class PipTest extends AppTest {

    /** Opens the screen as the home screen does, with the picked photo in Global. */
    static PIPActivity pip() {
        ((Global) app()).setSharedBitmap(checkerboard(64));
        // The shared bitmap is set before show, so it is in place when the activity is created.
        return show(PIPActivity.class, null);
    }

    /**
     * The cast needs the preview drawable to be a BitmapDrawable; any other drawable throws
     * ClassCastException and fails the test.
     */
    static Bitmap preview(PIPActivity pip) {
        return ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.imageview_id)).getDrawable()).getBitmap();
    }

    @Test
    public void previewBlursThePhotoAroundStyleOnesHoleWithTheSharpPhotoInIt() {
        PIPActivity pip = pip();
        Bitmap preview = preview(pip);
        // Inside the hole the preview is transparent; the corner is opaque but blurred, so it
        // matches neither LEFT nor RIGHT.
        assertEquals(0, Color.alpha(preview.getPixel(150, 150)));
        assertEquals(255, Color.alpha(preview.getPixel(5, 5)));
        assertNotEquals(LEFT, preview.getPixel(5, 5));
        assertNotEquals(RIGHT, preview.getPixel(5, 5));
        assertNotNull(pip.findViewById(R.id.mFrameIv).getBackground());

        ImageView movable = (ImageView) pip.findViewById(R.id.iv_mov);
        assertSame(((Global) app()).getSharedBitmap(), ((BitmapDrawable) movable.getDrawable()).getBitmap());
        // The same coordinates are sampled in the movable view and in the rl drawing area; equal
        // pixels show the sharp photo drawn there.
        int middle = movable.getWidth() / 2;
        assertEquals(render(movable).getPixel(middle, middle), render(pip.findViewById(R.id.rl)).getPixel(middle, middle));
    }

    @Test
    public void galleryTapAppliesThatStyle() {
        PIPActivity pip = pip();
        // Style 1 cuts a circle, style 2 a square whose corner lies outside that circle.
        assertEquals(255, Color.alpha(preview(pip).getPixel(69, 69)));
        ((AdapterView<?>) pip.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
        // After clicking position 1, the second gallery item, (69, 69) turns transparent, so the
        // preview was rebuilt with the other hole.
        assertEquals(0, Color.alpha(preview(pip).getPixel(69, 69)));
    }

    @Test
    public void pickedPipImageReplacesTheMovablePhotoThatDragsAndPinches() throws Exception {
        PIPActivity pip = pip();
        // The pipimg click comes first, so the picked 50-wide photo goes to the movable image
        // rather than the background.
        pip.findViewById(R.id.pipimg).performClick();
        pick(pip, photo(50, 40));
        ImageView movable = (ImageView) pip.findViewById(R.id.iv_mov);
        assertEquals(50, ((BitmapDrawable) movable.getDrawable()).getBitmap().getWidth());

        float[] start = values(movable);
        // Dragging from (100, 100) to (130, 90) should shift the translation by +30 and -10; the
        // pinch should then double the x scale.
        drag(movable, 100, 100, 130, 90);
        float[] moved = values(movable);
        assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] - 10, moved[Matrix.MTRANS_Y], 0.01);
        pinch(movable, 150, 150, 100, 200);
        assertEquals(moved[Matrix.MSCALE_X] * 2, values(movable)[Matrix.MSCALE_X], 0.01);
    }

    /**
     * A fresh nine-entry array is filled on each call, so start and moved stay separate snapshots
     * indexed by Matrix constants.
     */
    static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pickedBackgroundIsBlurredUnderTheCurrentStyle() throws Exception {
        PIPActivity pip = pip();
        ((AdapterView<?>) pip.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
        pip.findViewById(R.id.pipbg).performClick();
        pick(pip, photo(100, 100));
        assertEquals(100, ((Global) app()).getSharedBitmap().getWidth());
        // The 100-wide pick replaced Global's bitmap, and the preview corner now equals LEFT
        // exactly.
        assertEquals(LEFT, preview(pip).getPixel(5, 5));
        assertEquals(0, Color.alpha(preview(pip).getPixel(69, 69)));
    }

    @Test
    public void saveWritesTheDrawingAreaAndOpensShareAndBackGoesHome() throws Exception {
        PIPActivity pip = pip();
        // A save with the folder blocked must fail before the next click succeeds.
        saveFailsWhileTheFolderIsBlocked(pip, R.id.save);
        pip.findViewById(R.id.save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(AppConfig.savedPath);
        assertEquals(AppConfig.folderName, saved.getParentFile().getName());
        // The decoded width equals rl's, so the saved file is the drawing area at its on-screen
        // size, inside AppConfig.folderName.
        assertEquals(pip.findViewById(R.id.rl).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Share must be started by the save, and the back click then starts MainActivity.
        nextStarted(pip, ShareActivity.class);
        pip.findViewById(R.id.back).performClick();
        nextStarted(pip, MainActivity.class);
    }
}

/*
 * Drives the blur and overlay tools from the photo editor and checks the bitmaps they show and
 * hand back. Each test opens a tool by clicking its button in an editor built on a
 * checkerboard(64) photo. That click must finish the editor. The tool's save or back button then
 * starts the editor again, and the bitmap in its picimg view is compared with the tool's original,
 * blurred or texture bitmaps. EditPhotosActivity.sourceBitmap is static state read by both
 * screens, so each check of it depends on the clicks made before it.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BlurOverlayTest extends AppTest {

    /** Opens the tool from an editor that shows a checkerboard photo. */
    static <T extends Activity> T openFromEditor(int tool, Class<T> screen) {
        EditPhotosActivity editor = EditorTest.editor(checkerboard(64));
        editor.findViewById(tool).performClick();
        // The tool click must finish the editor; the intent it started is then read and shown as
        // the requested screen type.
        assertTrue(editor.isFinishing());
        return show(screen, nextStarted(editor, screen));
    }

    static Bitmap shownInEditor(Activity tool) {
        // Follows the intent the tool started back to the editor, shows that editor and returns
        // the bitmap in its picimg view; a drawable that is not a BitmapDrawable fails the cast.
        EditPhotosActivity editor = show(EditPhotosActivity.class, nextStarted(tool, EditPhotosActivity.class));
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.picimg)).getDrawable()).getBitmap();
    }

    static int gray(int color) {
        // Returns 1 when red, green and blue are equal and 0 otherwise, ignoring alpha: 0xFF808080
        // gives 1, 0xFF808081 gives 0.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color) ? 1 : 0;
    }

    @Test
    public void blurShowsTheShapeSharpOverABlurredOrGrayPhotoAndSavesTheComposite() {
        BlurActivity blur = openFromEditor(R.id.lin_back_blur, BlurActivity.class);
        View shape = blur.shapeView;
        Bitmap original = blur.originalBitmap;
        drag(shape, 10, 10, 160, 160);
        // At full size the shape still covers the corner, so (5,5) matches the original.
        assertEquals(original.getPixel(5, 5), render(shape).getPixel(5, 5));

        // Two pinches shrink the shape from reaching the corners to a small circle around the
        // centre, which a drag brings back.
        pinch(shape, 160, 160, 1000, 175);
        pinch(shape, 160, 160, 1000, 175);
        drag(shape, 10, 10, 160, 160);
        Bitmap shown = render(shape);
        // After shrinking, (160,160) lies inside the shape and stays sharp, while (18,18) is
        // outside it and must show the blurred bitmap, which differs from the original there.
        assertEquals(original.getPixel(160, 160), shown.getPixel(160, 160));
        assertEquals(blur.blurredBitmap.getPixel(18, 18), shown.getPixel(18, 18));
        assertNotEquals(original.getPixel(18, 18), shown.getPixel(18, 18));

        // Keeps the old blurred bitmap so the seek bar change can be shown to replace it with a
        // new one that the shape view then draws.
        Bitmap before = blur.blurredBitmap;
        ((SeekBar) blur.findViewById(R.id.seekbar)).setProgress(3);
        assertNotEquals(before.getPixel(18, 18), blur.blurredBitmap.getPixel(18, 18));
        assertEquals(blur.blurredBitmap.getPixel(18, 18), render(shape).getPixel(18, 18));

        // Gray mode turns the area outside the shape gray, while the centre keeps the original
        // colour.
        blur.findViewById(R.id.btn_gray).performClick();
        shown = render(shape);
        assertEquals(1, gray(shown.getPixel(5, 5)));
        assertEquals(original.getPixel(160, 160), shown.getPixel(160, 160));

        List<Bitmap> cutOuts = new ArrayList<>();
        // Each shape button must give a cut-out unlike every earlier one, compared pairwise with
        // Bitmap.sameAs.
        for (int button : new int[]{R.id.imgoval, R.id.imgcircle, R.id.imgrect, R.id.imgtryangle, R.id.imgpolygon}) {
            blur.findViewById(button).performClick();
            Bitmap cutOut = render(shape);
            for (Bitmap other : cutOuts) {
                assertTrue(!cutOut.sameAs(other));
            }
            cutOuts.add(cutOut);
        }

        blur.findViewById(R.id.btn_save).performClick();
        Bitmap saved = shownInEditor(blur);
        // The composite comes back as the very object in the static sourceBitmap, keeping the gray
        // outside and the sharp centre.
        assertSame(EditPhotosActivity.sourceBitmap, saved);
        assertEquals(1, gray(saved.getPixel(5, 5)));
        assertEquals(original.getPixel(160, 160), saved.getPixel(160, 160));
    }

    @Test
    public void ovalCutOutFollowsTheFinger() {
        BlurActivity blur = openFromEditor(R.id.lin_back_blur, BlurActivity.class);
        View shape = blur.shapeView;
        blur.findViewById(R.id.imgoval).performClick();
        pinch(shape, 160, 160, 1000, 175);
        pinch(shape, 160, 160, 1000, 175);
        // The shrunk oval dragged to (160,60) makes that point sharp, while (160,155) below it
        // shows the blur.
        drag(shape, 10, 10, 160, 60);
        Bitmap shown = render(shape);
        assertEquals(blur.originalBitmap.getPixel(160, 60), shown.getPixel(160, 60));
        assertEquals(blur.blurredBitmap.getPixel(160, 155), shown.getPixel(160, 155));
    }

    @Test
    public void blurBackReturnsWithoutTheEffect() {
        BlurActivity blur = openFromEditor(R.id.lin_back_blur, BlurActivity.class);
        blur.findViewById(R.id.lyback).performClick();
        // Back hands the editor the untouched original object, not a blurred copy.
        assertSame(blur.originalBitmap, shownInEditor(blur));
    }

    @Test
    public void overlayLaysATextureOverThePhotoAndSavesTheBlend() {
        OverlayActivity overlay = openFromEditor(R.id.overlay, OverlayActivity.class);
        ImageView texture = (ImageView) overlay.findViewById(R.id.imgoverlay);
        Bitmap photo = ((BitmapDrawable) ((ImageView) overlay.findViewById(R.id.imgbk)).getDrawable()).getBitmap();
        // The overlay draws over the editor's source bitmap itself, with the texture starting at
        // alpha 100 and the first noise drawable.
        assertSame(EditPhotosActivity.sourceBitmap, photo);
        assertEquals(100, texture.getImageAlpha());
        assertEquals(EditorTest.colorOf(R.drawable.noise_001), textureColor(texture));
        // Buttons i2 to i15 are found by name and each must show noise_00 plus its number, so i12
        // maps to noise_0012.
        for (int i = 2; i <= 15; i++) {
            overlay.findViewById(EditorTest.id("i" + i)).performClick();
            assertEquals(EditorTest.colorOf(app().getResources().getIdentifier("noise_00" + i, "drawable",
                    app().getPackageName())), textureColor(texture));
        }
        ((SeekBar) overlay.findViewById(R.id.seekbar)).setProgress(150);
        // Seek bar progress goes straight to image alpha: 150 gives 150.
        assertEquals(150, texture.getImageAlpha());

        overlay.findViewById(R.id.imgsave).performClick();
        int blended = shownInEditor(overlay).getPixel(150, 150);
        // The saved pixel must differ from the last texture and from both LEFT and RIGHT, so it is
        // a blend rather than either layer alone.
        assertNotEquals(EditorTest.colorOf(R.drawable.noise_0015), blended);
        assertNotEquals(LEFT, blended);
        assertNotEquals(RIGHT, blended);
    }

    @Test
    public void overlayBackReturnsWithoutTheTexture() {
        OverlayActivity overlay = openFromEditor(R.id.overlay, OverlayActivity.class);
        Bitmap source = EditPhotosActivity.sourceBitmap;
        overlay.findViewById(R.id.ly_back).performClick();
        // Back returns the same source object the overlay started with.
        assertSame(source, shownInEditor(overlay));
    }

    static int textureColor(ImageView texture) {
        // Samples (1,1) of the texture's bitmap; the tests compare it with colorOf, which samples
        // a drawable's centre instead.
        return ((BitmapDrawable) texture.getDrawable()).getBitmap().getPixel(1, 1);
    }
}

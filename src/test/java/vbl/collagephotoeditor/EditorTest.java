/*
 * Exercises the main photo editor: picking and cropping a photo, frames, filters, emoji and text
 * stickers, saving, and how each tool behaves with no photo. The static
 * EditPhotosActivity.sourceBitmap carries the photo between screens. editor sets it before showing
 * the editor, and crop sets it before showing Crop_activity and reads the result back from it
 * after Done. The helpers id and colorOf turn resource names and drawables into an id or a single
 * sample colour, so assertions compare pixels rather than resources. Rendered views and decoded
 * saved files are checked at single pixels chosen to fall inside one known layer.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

public class EditorTest extends AppTest {

    static EditPhotosActivity editor(Bitmap photo) {
        // The photo is stored before the activity starts; null gives the empty editor that the
        // no-photo checks need.
        EditPhotosActivity.sourceBitmap = photo;
        return show(EditPhotosActivity.class, null);
    }

    static int id(String name) {
        // Resolves an id from its name, such as Filter7; Resources.getIdentifier returns 0 when no
        // such id exists.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    static int colorOf(int drawableId) {
        Bitmap art = BitmapFactory.decodeResource(app().getResources(), drawableId);
        // Takes the centre pixel as the art's colour: (50,50) for a 100 x 100 drawable.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    Bitmap shown(EditPhotosActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.picimg)).getDrawable()).getBitmap();
    }

    /** Crops a 60 x 40 photo in the given mode after the given rotation. */
    Bitmap crop(int modeButton, int rotateButton) {
        // Every call starts from a fresh 60 x 40 photo, so crops never chain; the rotation is
        // clicked before the mode, and Done must finish the screen and leave the result in
        // sourceBitmap.
        EditPhotosActivity.sourceBitmap = photo(60, 40);
        Crop_activity crop = show(Crop_activity.class, null);
        crop.findViewById(rotateButton).performClick();
        crop.findViewById(modeButton).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        assertTrue(crop.isFinishing());
        return EditPhotosActivity.sourceBitmap;
    }

    @Test
    public void pickedPhotoIsCroppedAndShown() throws Exception {
        EditPhotosActivity editor = editor(null);
        editor.findViewById(R.id.lin_gallery).performClick();
        // The first gallery pick is cancelled and only toasts; the second picks a 30 x 20 photo,
        // which must start the cropper and set sourceBitmap to that width.
        cancelPick(editor);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.lin_gallery).performClick();
        pick(editor, photo(30, 20));
        nextStarted(editor, Crop_activity.class);
        assertEquals(30, EditPhotosActivity.sourceBitmap.getWidth());

        // Turned right, the left half comes on top; turned left, it goes to the bottom.
        Bitmap circle = crop(R.id.buttonCircle, R.id.buttonRotateRight);
        // The circle crop comes out 40 x 40 with a transparent corner at (1,1), while (20,8) near
        // its top shows LEFT.
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(LEFT, circle.getPixel(20, 8));
        // The crop also reaches the editor's static photoView.
        assertNotNull(EditPhotosActivity.photoView.getDrawable());
        Bitmap square = crop(R.id.button1_1, R.id.buttonRotateLeft);
        // Rotated left, the 1:1 crop shows RIGHT at its top-left and LEFT low down at (20,32).
        assertEquals(RIGHT, square.getPixel(1, 1));
        assertEquals(LEFT, square.getPixel(20, 32));
        // The square crop of the circle mode has RIGHT at (1,1), matching the 1:1 crop rather than
        // the transparent corner of the circle crop.
        assertEquals(RIGHT, crop(R.id.buttonShowCircleButCropAsSquare, R.id.buttonRotateLeft).getPixel(1, 1));
    }

    @Test
    public void aSecondPickReplacesTheFirstOnScreenAndInTheSave() throws Exception {
        EditPhotosActivity editor = editor(null);
        // Picks a solid LEFT photo and then a solid RIGHT one, each passed through the cropper's
        // Done and idled before the next pick.
        for (int color : new int[]{LEFT, RIGHT}) {
            editor.findViewById(R.id.lin_gallery).performClick();
            pick(editor, solid(color, 30));
            show(Crop_activity.class, nextStarted(editor, Crop_activity.class)).findViewById(R.id.buttonDone).performClick();
            idle();
        }
        assertEquals(RIGHT, shown(editor).getPixel(15, 15));
        editor.findViewById(R.id.lin_save).performClick();
        // The file decoded from AppConfig.savedPath must show the second colour at its centre, as
        // the screen does.
        Bitmap image = BitmapFactory.decodeFile(AppConfig.savedPath);
        assertEquals(RIGHT, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void frameStripShowsBordersOverThePhoto() {
        EditPhotosActivity editor = editor(photo(40, 30));
        View strip = editor.findViewById(R.id.scrollborder);
        // The frame button toggles the border strip between visible and invisible.
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());

        ImageView border = (ImageView) editor.findViewById(R.id.photoBorder);
        // Choosing bor3 shows the border with the drawable's own pixel at (8,100); bor0 hides the
        // border with GONE.
        editor.findViewById(R.id.btnbor3).performClick();
        assertEquals(View.VISIBLE, border.getVisibility());
        Bitmap shown = ((BitmapDrawable) border.getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeResource(app().getResources(), R.drawable.bor3).getPixel(8, 100),
                shown.getPixel(8, 100));
        editor.findViewById(R.id.btnbor0).performClick();
        assertEquals(View.GONE, border.getVisibility());
    }

    @Test
    public void eachFilterChangesTheUntouchedSourceAndFilter0RestoresIt() {
        Bitmap source = photo(40, 30);
        EditPhotosActivity editor = editor(source);
        for (int i = 1; i <= 20; i++) {
            // Filters 1 to 20 are found by name, and each must show a bitmap that differs from the
            // source.
            editor.findViewById(id("Filter" + i)).performClick();
            assertFalse("Filter" + i, shown(editor).sameAs(source));
        }
        // A filter starts again from the source rather than from the last result.
        int once = shown(editor).getPixel(5, 5);
        // Filter20 is applied a second time, and the pixel at (5,5) must match the first run.
        editor.findViewById(R.id.Filter20).performClick();
        assertEquals(once, shown(editor).getPixel(5, 5));
        editor.findViewById(R.id.Filter0).performClick();
        // Filter0 puts back the very source object.
        assertSame(source, shown(editor));

        EditPhotosActivity empty = editor(null);
        // With no photo, a filter only toasts.
        empty.findViewById(R.id.Filter1).performClick();
        assertEquals("Choose image first..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emojiBecomesAStickerThatADoubleTapDeletes() {
        EditPhotosActivity editor = editor(photo(40, 30));
        editor.findViewById(R.id.sticker).performClick();
        AdapterView<?> emojis = (AdapterView<?>) editor.findViewById(R.id.gview_Emogies);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // Tapping the first emoji adds a sticker whose drawn centre matches that emoji's centre
        // colour.
        emojis.performItemClick(null, 0, 0);
        View stickers = editor.stickerView;
        int x = stickers.getWidth() / 2, y = stickers.getHeight() / 2;
        assertEquals(colorOf(AppConfig.emojiResIds[0]), render(stickers).getPixel(x, y));

        // Two down-up taps at the centre, with 60 ms of main-looper time after each, open the
        // delete dialog.
        for (int tap = 0; tap < 2; tap++) {
            touch(stickers, MotionEvent.ACTION_DOWN, x, y);
            touch(stickers, MotionEvent.ACTION_UP, x, y);
            shadowOf(editor.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // Confirming with yes removes the sticker, leaving the centre transparent.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, Color.alpha(render(stickers).getPixel(x, y)));
    }

    @Test
    public void textDialogStylesThePreviewAndAddsItAsASticker() {
        EditPhotosActivity editor = editor(photo(40, 30));
        editor.findViewById(R.id.text1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("Hi");
        TextView preview = (TextView) dialog.findViewById(R.id.txtPreview);
        // The preview mirrors the typed text.
        assertEquals("Hi", preview.getText().toString());

        Typeface before = preview.getTypeface();
        ((AdapterView<?>) dialog.findViewById(R.id.lstFonts1)).performItemClick(null, 3, 3);
        assertNotSame(before, preview.getTypeface());

        dialog.findViewById(R.id.btnColor).performClick();
        AdapterView<?> colors = (AdapterView<?>) dialog.findViewById(R.id.gridview_color);
        colors.performItemClick(null, 0, 0);
        // Colour cell 0 sets 0xFF0084FF.
        assertEquals(0xFF0084FF, preview.getCurrentTextColor());
        // Cell 8 opens a colour picker; its positive button, once the looper idles, sets green.
        colors.performItemClick(null, 8, 8);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, preview.getCurrentTextColor());

        dialog.findViewById(R.id.btnShader).performClick();
        AdapterView<?> shaders = (AdapterView<?>) dialog.findViewById(R.id.gridview_shader);
        // For each shader tab, picking a plain colour first clears any shader, and then the tab's
        // second shader puts one on the preview paint.
        for (int tab : new int[]{R.id.candy, R.id.metal, R.id.text}) {
            colors.performItemClick(null, 1, 1);
            assertNull(preview.getPaint().getShader());
            dialog.findViewById(tab).performClick();
            shaders.performItemClick(null, 1, 1);
            assertNotNull(preview.getPaint().getShader());
        }

        idle();
        // Saving adds the styled text to the sticker view, so its render gains at least one pixel
        // with alpha above zero.
        dialog.findViewById(R.id.btnSave).performClick();
        Bitmap withText = render(editor.stickerView);
        assertTrue(opaquePixels(withText) > 0);

        editor.findViewById(R.id.text1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("   ");
        idle();
        dialog.findViewById(R.id.btnSave).performClick();
        // Text of only spaces saves nothing, so the render stays identical.
        assertTrue(withText.sameAs(render(editor.stickerView)));
    }

    static int opaquePixels(Bitmap bitmap) {
        // Counts pixels with non-zero alpha over every column and row; a 2 x 2 bitmap with one
        // transparent pixel gives 3.
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void saveWritesTheCanvasToTheCreationsFolder() throws Exception {
        EditPhotosActivity editor = editor(photo(40, 30));
        // A frame and an emoji are placed first; the blocked-folder helper is then run against the
        // save button before the real save.
        editor.findViewById(R.id.btnbor1).performClick();
        ((AdapterView<?>) editor.findViewById(R.id.gview_Emogies)).performItemClick(null, 0, 0);
        idle();
        saveFailsWhileTheFolderIsBlocked(editor, R.id.lin_save);
        editor.findViewById(R.id.lin_save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        File saved = new File(AppConfig.savedPath);
        // The file lands directly in the creations folder, and the gallery screen starts next.
        assertEquals(AppConfig.folderName, saved.getParentFile().getName());
        nextStarted(editor, MyCreationActivity.class);
        View canvas = editor.findViewById(R.id.relimageo);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the canvas width, shows the bor1 pixel at its left edge and the
        // emoji at its centre.
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(BitmapFactory.decodeResource(app().getResources(), R.drawable.bor1).getPixel(8, 100),
                image.getPixel(4, image.getHeight() / 2));
        assertEquals(colorOf(AppConfig.emojiResIds[0]), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void toolsWaitForAPhoto() {
        EditPhotosActivity editor = editor(null);
        // Every tool button is clicked while the editor has no photo.
        for (int tool : new int[]{R.id.frame, R.id.effects, R.id.sticker, R.id.text1, R.id.lin_back_blur, R.id.overlay}) {
            editor.findViewById(tool).performClick();
        }
        // None of them acts: the strips stay invisible, no dialog appears and no activity starts.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.scrollborder).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.FilterEffectView).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.gview_Emogies).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}

/*
 * Checks the saved-creations gallery and the share screen against image files written into the
 * AppConfig.folderName folder. Each file gets its own width, so the width of a shown bitmap tells
 * which file a screen loaded. A tapped gallery item is followed into ShareActivity. That screen's
 * buttons must toast when the target app is absent, and send a chooser-wrapped ACTION_SEND once
 * the package is registered. AppConfig.savedPath is static state read by ShareActivity and by
 * sent, so it is set before the share screen is shown.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

import vbl.collagephotoeditor.splash.MainActivity;

public class CreationShareTest extends AppTest {

    static File creation(String name, int width) throws Exception {
        // A name with a slash such as sub/c.jpg lands one folder deeper; each photo is 20 high and
        // as wide as asked.
        return saveToStorage(photo(width, 20), AppConfig.folderName + "/" + name);
    }

    static MyCreationActivity creations() {
        return show(MyCreationActivity.class, null);
    }

    @Test
    public void myCreationsListsSavedFilesOrTheEmptyState() throws Exception {
        MyCreationActivity empty = creations();
        // Before any file exists the empty-state image and the ad viewer show and the offline
        // banner stays hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.img_mycreation).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.offline_banner).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.adviewer).getVisibility());

        creation("a.jpg", 30);
        creation("b.jpg", 40);
        creation("sub/c.jpg", 50);
        // Going offline swaps the ad viewer for the offline banner in the next gallery.
        setOnline(false);
        MyCreationActivity listed = creations();
        // Only the two files directly in the folder are listed; sub/c.jpg is not counted.
        assertEquals(2, ((AdapterView<?>) listed.findViewById(R.id.grv_mycreation)).getAdapter().getCount());
        assertEquals(View.GONE, listed.findViewById(R.id.img_mycreation).getVisibility());
        assertEquals(View.VISIBLE, listed.findViewById(R.id.offline_banner).getVisibility());
        assertEquals(View.GONE, listed.findViewById(R.id.adviewer).getVisibility());
    }

    @Test
    public void tappedCreationIsTheOneSharedAndBackFinishes() throws Exception {
        creation("a.jpg", 30);
        // savedPath points at b.jpg, but the share screen must show the tapped file, so the
        // expected width is chosen from the tapped path rather than fixed.
        AppConfig.savedPath = creation("b.jpg", 40).getPath();
        MyCreationActivity creations = creations();
        AdapterView<?> gallery = (AdapterView<?>) creations.findViewById(R.id.grv_mycreation);
        String tapped = (String) gallery.getAdapter().getItem(0);
        // Clicks position 0 with a null view, as a tap on the first cell.
        gallery.performItemClick(null, 0, 0);
        ShareActivity share = show(ShareActivity.class, nextStarted(creations, ShareActivity.class));
        assertEquals(tapped, ((TextView) share.findViewById(R.id.txtpath)).getText().toString());
        assertEquals(tapped.endsWith("a.jpg") ? 30 : 40, ((BitmapDrawable) ((ImageView) share
                .findViewById(R.id.ivshareimage)).getDrawable()).getBitmap().getWidth());

        creations.findViewById(R.id.imgback_creation).performClick();
        // Back finishes the gallery instead of starting another screen.
        assertTrue(creations.isFinishing());
    }

    @Test
    public void shareSendsTheFileToEachAppOrSaysItIsMissing() throws Exception {
        File file = creation("a.jpg", 30);
        AppConfig.savedPath = file.getPath();
        ShareActivity share = show(ShareActivity.class, null);
        assertEquals(file.getPath(), ((TextView) share.findViewById(R.id.txtpath)).getText().toString());
        assertEquals(30, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivshareimage)).getDrawable())
                .getBitmap().getWidth());

        int[] buttons = {R.id.img_fb, R.id.img_instagram, R.id.img_twitter};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        // For each of the three apps, a click first toasts that none is installed; after the
        // package is added, the same click sends a JPEG aimed at that package.
        for (int i = 0; i < 3; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
            shadowOf(share.getPackageManager()).addPackage(apps[i]);
            share.findViewById(buttons[i]).performClick();
            Intent send = sent(share);
            assertEquals("image/jpeg", send.getType());
            assertEquals(apps[i], send.getPackage());
        }
        share.findViewById(R.id.img_more).performClick();
        assertEquals("image/*", sent(share).getType());
        share.findViewById(R.id.img_home).performClick();
        // Home must start the main screen.
        nextStarted(share, MainActivity.class);
    }

    /** The ACTION_SEND of the file inside the chooser the screen started. */
    static Intent sent(ShareActivity share) {
        // Each call consumes one started intent, so it must follow each share click in turn; the
        // inner intent's stream Uri is rebuilt from AppConfig.savedPath for comparison.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(AppConfig.savedPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }
}

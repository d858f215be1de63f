/*
 * Base class for the Robolectric tests of the app's screens. Before each test it clears the static
 * state that screens share and registers a fake MediaStore provider under the media authority.
 * Helpers build known bitmaps, switch the shadow network state, answer gallery pick requests with
 * a photo file, pump the main looper and build one- and two-finger touch events, so that drags and
 * pinches reach views as a user's would.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

import vbl.collagephotoeditor.splash.MainActivity;

/**
 * What the tests share: statics reset before each test, the network switch, photos picked through
 * a MediaStore provider, touches and rendering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetSharedState() {
        // Static state lives on between tests in the same process, so without this reset one
        // test's fetched apps, source bitmap or saved path would leak into the next.
        MainActivity.topApps.clear();
        MainActivity.backupApps.clear();
        EditPhotosActivity.sourceBitmap = null;
        AppConfig.savedPath = null;
        // Registers MediaProvider for the media authority, which the content Uri in pick resolves
        // to.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is a connected Wi-Fi network; offline is no active network at all, which
        // AppConfig.isOnline reads as false.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    static final int LEFT = 0xFFC86432, RIGHT = 0xFF3278C8;

    /** A photo with an orange left half and a blue right half, in mid tones that filters change. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RIGHT);
        Paint left = new Paint();
        left.setColor(LEFT);
        // Integer division places the split at width / 2, e.g. for width 100 columns 0..49 are
        // LEFT and 50..99 are RIGHT.
        new Canvas(photo).drawRect(0, 0, width / 2, height, left);
        return photo;
    }

    /** A checkerboard of 4 px squares in the two photo colours, which a blur mixes. */
    static Bitmap checkerboard(int size) {
        Bitmap board = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Squares alternate because the 4 px cell indices x / 4 and y / 4 sum to an even
                // or odd number, e.g. pixel (5, 2) is in cell (1, 0), odd, and gets RIGHT.
                board.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? LEFT : RIGHT);
            }
        }
        return board;
    }

    static Bitmap solid(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File saveToStorage(Bitmap bitmap, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * With a plain file where the creations folder goes, a save only toasts its failure and opens
     * nothing. The file is then removed.
     */
    static void saveFailsWhileTheFolderIsBlocked(Activity screen, int saveButton) throws Exception {
        File blocked = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        blocked.getParentFile().mkdirs();
        // A plain file with the folder's name makes the activity's mkdirs fail and its
        // FileOutputStream throw, which is the failure under test.
        blocked.createNewFile();
        screen.findViewById(saveButton).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The save must not have started ShareActivity or any other screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        blocked.delete();
    }

    /** Answers the activity's last gallery request with the photo, through MediaStore. */
    static void pick(Activity activity, Bitmap photo) throws Exception {
        Intent request = galleryRequest(activity);
        // The uptime in the name gives each pick its own file; MediaProvider returns this path for
        // any query, so the content Uri below only has to reach the media authority.
        MediaProvider.path = saveToStorage(photo, "DCIM/picked" + SystemClock.uptimeMillis() + ".png").getPath();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
    }

    static void cancelPick(Activity activity) {
        Intent request = galleryRequest(activity);
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
    }

    /** Starts the screen, as the intent asks when there is one, and lays it out. */
    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Intent galleryRequest(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        return request;
    }

    static Intent nextStarted(Activity activity, Class<?> screen) {
        // Pops the next started activity and asserts its target class by name; if nothing was
        // started, the null intent makes this throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
        // round so results that background work posts to it are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Sends one touch event; xy holds x and y of each finger down. */
    static void touch(View view, int action, float... xy) {
        // Two numbers per finger: four floats give two pointers, with ids 0 and 1.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the rest is zero meta state, buttons, device,
        // edge flags, source and flags, with x and y precision 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The midpoint move makes the drag arrive in two steps, e.g. from (0, 0) to (100, 40) the
        // finger passes (50, 20).
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Two fingers on a horizontal line through (x, y) move from fromSpan apart to toSpan. */
    static void pinch(View view, float x, float y, float fromSpan, float toSpan) {
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, x - fromSpan / 2, y);
        // The second finger lands fromSpan to the right of the first, e.g. a span of 200 at x 300
        // puts the fingers at 200 and 400.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x - fromSpan / 2, y, x + fromSpan / 2, y);
        // The first move passes the pinch slop, the second scales.
        for (float span : new float[]{fromSpan - 40, toSpan}) {
            touch(view, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | second, x - toSpan / 2, y, x + toSpan / 2, y);
        touch(view, MotionEvent.ACTION_UP, x - toSpan / 2, y);
    }

    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state at its laid-out size; before layout the size is zero and
        // createBitmap throws.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** MediaStore as a gallery app answers: the picked image's file in the DATA column. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by pick before each result and returned for every query, whatever the Uri or
         * selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding the path; it fits a single-column projection such as the activity's
            // DATA query.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

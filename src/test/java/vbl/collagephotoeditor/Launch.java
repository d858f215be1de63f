/*
 * Builds whichever activity the manifest marks as launcher, found through the package manager's
 * launch intent, and takes it through setup under Robolectric. It then advances the main looper
 * until the grid has an adapter. Last, it walks the decor view for texts and draws it to a bitmap.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the suite: launches the manifest's launcher activity,
 * prints the texts the home screen shows and writes its picture to target/home.png.
 */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        GridView apps = (GridView) home.findViewById(R.id.imgGrid);
        // The app list and then Picasso's icons arrive from the app-list server.
        for (int i = 0; i < 40 && (apps.getAdapter() == null || i < 10); i++) {
            // The loop always runs at least 10 rounds and at most 40. Past round 10 it stops once
            // the adapter is set, and if none is ever set it stops after 40 anyway. Each round
            // sleeps 50 ms of real time for background threads, then advances the looper clock by
            // 250 ms.
            Thread.sleep(50);
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // The size comes from the decor view that setup laid out; a zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Depth-first, so a parent's text prints before its children's, in child order; isShown also
     * skips views hidden through an ancestor.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

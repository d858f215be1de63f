/*
 * Application subclass that keeps one bitmap, which any component holding the application object
 * can read or replace.
 */
package vbl.collagephotoeditor;

import android.app.Application;
import android.graphics.Bitmap;

public class Global extends Application {
    Bitmap sharedBitmap;

    public Bitmap getSharedBitmap() {
        return sharedBitmap;
    }

    public void setSharedBitmap(Bitmap bitmap) {
        this.sharedBitmap = bitmap;
    }

}

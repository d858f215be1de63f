// Stand-in for the SimpleCropView library's crop callback.
package unnamed;

import android.graphics.Bitmap;

public interface CropResultCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}

// Stand-in for the SimpleCropView library's save callback.
package unnamed;

import android.net.Uri;

public interface CropSaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}

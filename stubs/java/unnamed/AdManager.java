// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package unnamed;

import android.content.Context;

/** An interstitial ad. */
public class AdManager {
    private AdLoadListener listener;
    private boolean loaded;

    public AdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}

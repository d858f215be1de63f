// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package unnamed;

public abstract class AdLoadListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

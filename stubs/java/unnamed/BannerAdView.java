// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package unnamed;

import android.content.Context;

public class BannerAdView extends EmptyAdView {

    public BannerAdView(Context context) {
        super(context, null);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}

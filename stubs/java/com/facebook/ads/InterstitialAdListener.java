// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network; an ad loads at
// once, empty, and show() shows nothing.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network; an ad loads at
// once, empty, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

import unnamed.EmptyAdView;

public class AdView extends EmptyAdView implements Ad {

    public AdView(Context context, String placementId, AdSize size) {
        super(context, null);
    }

    public void loadAd() {
    }
}

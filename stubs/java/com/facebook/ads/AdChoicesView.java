// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network; an ad loads at
// once, empty, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

import unnamed.EmptyAdView;

public class AdChoicesView extends EmptyAdView {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context, null);
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network; an ad loads at
// once, empty, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}

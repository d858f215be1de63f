// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AdLoadListener;
import unnamed.AdRequest;
import unnamed.EmptyAdView;
import unnamed.VideoController;
import unnamed.VideoOptions;

public class NativeExpressAdView extends EmptyAdView {
    private final VideoController videoController = new VideoController();
    private AdLoadListener listener;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}

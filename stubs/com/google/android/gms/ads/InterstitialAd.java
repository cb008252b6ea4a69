// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that is never filled, so it
// never becomes loaded, show() has nothing to show and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad server answers, so a load never completes. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false in this stub, unlike a real ad after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}

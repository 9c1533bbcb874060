// Stand-in for Mobile Ads (play-services-ads is not served here): no ad ever loads, so isLoaded
// stays false and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Empty, unlike the real one, which shows the loaded full-screen ad.
     */
    public void show() {
    }
}

/*
 * Stand-in for Google Mobile Ads' InterstitialAd: there is no ad service here, so no ad ever
 * loads and every load tells the listener that it failed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real loadAd throws IllegalStateException if no unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

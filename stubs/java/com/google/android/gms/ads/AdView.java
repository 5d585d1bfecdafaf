/*
 * Stand-in for Google Mobile Ads' banner AdView: there is no ad service here, so every load
 * fails (ERROR_CODE_NO_FILL) and the banner stays as the layout and the code leave it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once on the calling thread; the real AdView reports the result later.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_NO_FILL);
    }
}

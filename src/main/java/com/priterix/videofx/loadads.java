/*
 * Provides a lazily created single instance that requests a fresh interstitial on every call and
 * shows it as soon as it loads. When allproduct_v1 is set nothing is requested and the callback is
 * never invoked. The callback is invoked only from a load failure, with "failed"; a shown ad does
 * not trigger it.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.priterix.videofx.iap.iapvar;

/**
 * Loads the interstitial ad while the app is unpaid and tells the caller when it is over.
 */
public class loadads {
    private static loadads instance;

    public interface MyCallback {
        void callbackCall(String time);
    }

    public static loadads getInstance() {
        if (instance == null) instance = new loadads();
        return instance;
    }

    public void loadintertialads(Activity activity, final MyCallback callback) {
        if (iapvar.allproduct_v1) return;
        // A new ad object is made per call, and only the listener's closure keeps a reference to
        // it.
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interest_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The loaded state is checked again before showing.
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("pesan", "interstitial failed=" + i);
                // The error code is only logged; the caller receives just the "failed" text.
                callback.callbackCall("failed");
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

// Stand-in for the ads SDK (not served by any registry): loads only with a network, shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdConnectivity;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        AdConnectivity.load(context, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
    }
}

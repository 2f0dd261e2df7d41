// Stand-in for the ads SDK (not served by any registry): told how RewardedAd.load ended.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public abstract void onAdLoaded(RewardedAd ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}

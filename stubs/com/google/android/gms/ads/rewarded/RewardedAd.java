// Stand-in for the ads SDK (not served by any registry): loads only with a network and shows
// once; showing it counts as a watched video and gives the reward at once, unless a test has the
// player close it first, and then reports the video closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdConnectivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean closeNextBeforeReward;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        AdConnectivity.load(context, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    /** For tests: the player closes the next video shown before it gives its reward. */
    public static void closeNextBeforeReward() {
        closeNextBeforeReward = true;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) return;
        shown = true;
        if (!closeNextBeforeReward) listener.onUserEarnedReward(new RewardItem() {});
        closeNextBeforeReward = false;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}

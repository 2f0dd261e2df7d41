// Stand-in for the ads SDK (not served by any registry): told when a full-screen ad closes.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}

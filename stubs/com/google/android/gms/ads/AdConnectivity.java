// Stand-in for the ads SDK (not served by any registry): the one rule every ad load follows.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdConnectivity {
    private AdConnectivity() {
    }

    /**
     * Reports on the main thread, after the caller has returned as a real load does: failed when
     * the device has no connected network, loaded when it has one.
     */
    @SuppressWarnings("deprecation")
    public static void load(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) loaded.run();
            else failed.accept(new LoadAdError(2, "No network connection"));
        });
    }
}

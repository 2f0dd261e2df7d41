// Stand-in for the ads SDK (not served by any registry): the status MobileAds.initialize reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

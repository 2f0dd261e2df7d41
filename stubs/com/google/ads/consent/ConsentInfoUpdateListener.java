// Stand-in for the consent SDK (not served by any registry): told how a consent update ended.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus status);

    void onFailedToUpdateConsentInfo(String reason);
}

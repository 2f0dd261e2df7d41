// Stand-in for the consent SDK (not served by any registry): one per process, holds the status
// (UNKNOWN, as no choice is ever recorded) and places the user outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private final ConsentStatus status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    ConsentStatus getConsentStatus() {
        return status;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(status);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}

// Stand-in for the consent SDK (not served by any registry): told what a ConsentForm does.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}

// Stand-in for the consent SDK (not served by any registry): draws no form; showing it opens and
// closes at once with no choice made, so the status ConsentInformation holds is reported.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onConsentFormLoaded();
    }

    public void show() {
        if (listener == null) return;
        listener.onConsentFormOpened();
        listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false);
    }

    public static final class Builder {
        private final Context context;
        private ConsentFormListener listener;

        /** The privacy policy URL is not used: the stand-in draws no form. */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}

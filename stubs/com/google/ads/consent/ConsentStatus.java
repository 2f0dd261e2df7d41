// Stand-in for the consent SDK (not served by any registry): the user's choice about ads.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}

// Stand-in for the ads SDK (not served by any registry): the key for AdMob's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

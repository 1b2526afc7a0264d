/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: the AdListener events
 * and the interstitial's display and dismissal. Ads never fill here, so only onError is ever
 * called.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

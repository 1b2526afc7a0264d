/*
 * Stand-in for the Facebook Audience Network SDK's AdListener: the events of an ad control. Ads
 * never fill here, so only onError is ever called.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

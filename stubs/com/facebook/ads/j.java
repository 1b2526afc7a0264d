/*
 * Stand-in for the Facebook Audience Network SDK's interstitial listener (obfuscated name j):
 * a(ad, error) load error, a(ad) loaded, b(ad) clicked, c(ad) displayed, d(ad) dismissed,
 * e(ad) impression logged. Ads never fill here, so only a(ad, error) is ever called.
 */
package com.facebook.ads;

public interface j {
    void a(b ad, c error);

    void a(b ad);

    void b(b ad);

    void c(b ad);

    void d(b ad);

    void e(b ad);
}

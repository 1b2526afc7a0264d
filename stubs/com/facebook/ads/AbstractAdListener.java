/*
 * Stand-in for the Facebook Audience Network SDK's AbstractAdListener (real name of a), under
 * its real member names: onError(ad, error), a(ad) loaded, b(ad) clicked. The load error that
 * the banner reports through a(b, c) arrives here as onError.
 */
package com.facebook.ads;

public abstract class AbstractAdListener extends a {
    @Override
    public void a(b ad, c error) {
        onError((Ad) ad, (AdError) error);
    }

    public void onError(Ad ad, AdError error) {
    }

    public void a(Ad ad) {
    }

    public void b(Ad ad) {
    }
}

/*
 * Stand-in for the Facebook Audience Network SDK's interstitial ad (obfuscated name i): ads never
 * fill here. a() (load) reports an error to the listener, c() (is loaded) is false, d() (show)
 * does nothing, b() (destroy) drops the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class i implements Ad {
    private j listener;

    public i(Context context, String placementId) {
    }

    public void a(j listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a(this, new AdError());
        }
    }

    public void b() {
        listener = null;
    }

    public boolean c() {
        return false;
    }

    public void d() {
    }
}

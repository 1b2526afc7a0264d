/*
 * Stand-in for the Facebook Audience Network SDK's banner view (obfuscated name g): an empty
 * RelativeLayout. Ads never fill here: a() (load) reports an error to the listener, b() (destroy)
 * drops the listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class g extends RelativeLayout implements Ad {
    private a listener;

    public g(Context context, String placementId, f size) {
        super(context);
    }

    public void setAdListener(a listener) {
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
}

/*
 * Stand-in for the Facebook Audience Network SDK's AdView (real name of g): the same empty
 * banner view, whose load always reports an error. Ads never fill here.
 */
package com.facebook.ads;

import android.content.Context;

public class AdView extends g {
    public AdView(Context context, String placementId, f size) {
        super(context, placementId, size);
    }
}

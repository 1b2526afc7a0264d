/*
 * Stand-in for Google Play services' +1 button (com.google.android.gms.plus.PlusOneButton): a
 * plain, empty FrameLayout. a(url, requestCode) (initialize) does nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(String url, int requestCode) {
    }
}

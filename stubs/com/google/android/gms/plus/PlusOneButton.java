/*
 * Stand-in for Google Play services' +1 button (com.google.android.gms.plus.PlusOneButton): a
 * plain, empty FrameLayout. initialize(url, activityRequestCode) does nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
    }
}

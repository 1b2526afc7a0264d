package com.pelravo.qlib.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * The number progress bar under the name the layouts use; it is only inflated and given progress.
 */
public class MovieCreatorNumberProgressBar extends NumberProgressBar {

    public MovieCreatorNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

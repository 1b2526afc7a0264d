package com.pelravo.qlib.coolviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose background switches between enabledColor and a fixed grey, and which keeps
 * redrawing while animating.
 */
public class MovieCreatorCustomView extends RelativeLayout {
    public boolean selected;
    /**
     * Never assigned here, so it stays 0 (transparent) unless set within the package.
     */
    int enabledColor;
    final int disabledColor = Color.parseColor("#E2E2E2");
    boolean animating;

    public MovieCreatorCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = false;
        animating = false;

    }

    /**
     * Also calls invalidate so the new background shows at once.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.setBackgroundColor(enabledColor);
        } else {
            this.setBackgroundColor(disabledColor);
        }
        this.invalidate();
    }


    /**
     * Called when the animation starts. Marks animating true.
     */
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    /**
     * Called when the animation stops. Marks animating false.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    /**
     * While an animation is running, keeps requesting redraws.
     *
     * @param canvas The canvas to be drawn on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Asking for another frame from onDraw keeps drawing continuously until onAnimationEnd
        // clears the flag.
        if (animating) invalidate();
    }
}

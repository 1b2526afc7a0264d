/*
 * Draws a pressed-state color overlay on top of its children. The two-argument constructor reads
 * the color from the SelectorOptions styleable and builds a StateListDrawable whose only entry is
 * the pressed state. dispatchDraw paints that drawable over the whole view, and
 * drawableStateChanged keeps its state in step with the view's own. A press that arrives while the
 * parent is already pressed is dropped.
 */
package com.jpardogo.listbuddies.lib.views.containers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelravo.videoeditor.R;

/**
 * FrameLayout that draws a color over its content while pressed, and ignores
 * the pressed state while its parent is pressed.
 */
public class FrameLayoutFeedback extends FrameLayout {


    public FrameLayoutFeedback(Context context) {
        super(context);
    }
    /**
     * Set only by the two-argument constructor. Views built with the other constructors keep it
     * null, so they draw no overlay.
     */
    private StateListDrawable selector;

    public FrameLayoutFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read once in setSelector and then recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorOptions, 0, 0);
        setSelector(a);
        a.recycle();
    }

    private void setSelector(TypedArray a) {
        selector = new StateListDrawable();
        Drawable pressedDrawable = createPressedDrawable(a);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    }

    private Drawable createPressedDrawable(TypedArray a) {
        // Without a selectorColor the overlay falls back to the darker_gray color.
        ColorDrawable pressedDrawable = new ColorDrawable(a.getColor(0, getResources().getColor(android.R.color.darker_gray)));

        return pressedDrawable;
    }

    public FrameLayoutFeedback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only switching pressed on is blocked. Releasing always reaches super, so the view can
        // still leave the pressed state. The parent must be a View for the cast to hold.
        if (pressed && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the overlay lands on top of them. When no state entry
        // matches, for example when the view is not pressed, the drawable draws nothing.
        super.dispatchDraw(canvas);
        if (selector != null) {
            selector.setBounds(0, 0, getWidth(), getHeight());
            selector.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        if (selector != null) {
            selector.setState(getDrawableState());
            // Invalidating makes the next dispatchDraw repaint with the newly selected state.
            invalidate();
        }
        super.drawableStateChanged();
    }
}

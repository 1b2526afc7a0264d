/*
 * Maps a horizontal touch position onto an integer range and draws it as a track with a ball.
 * Touch handling and drawing use one geometry: the ball's centre runs from ballRadius to width
 * minus ballRadius, so a value and the x it is drawn at convert into each other the same way in
 * both directions.
 */
package com.pelravo.qlib.coolviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelravo.videoeditor.R;

/**
 * Horizontal slider from min to max (layout attributes min, max and value). Dragging the ball
 * reports each new value to the listener; setValue only moves the ball.
 */
public class MovieCreatorSlider extends MovieCreatorCustomView {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private int min;
    private int max;
    private int value;
    private OnValueChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovieCreatorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAttributes);
        min = a.getInt(R.styleable.CustomAttributes_min, 0);
        max = a.getInt(R.styleable.CustomAttributes_max, 100);
        value = a.getInt(R.styleable.CustomAttributes_value, min);
        a.recycle();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * This is a third of the height, so the ball's diameter is two thirds of the view's height and
     * both track ends are inset by this much.
     */
    private float ballRadius() {
        return getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Keeps a scrolling parent from taking the gesture; down, move and up are all handled the
        // same way.
        getParent().requestDisallowInterceptTouchEvent(true);
        float r = ballRadius();
        // Example: width 300 and height 60 give r 20. Then x 160 gives (160 - 20) / 260, about
        // 0.54, which with min 0 and max 100 rounds to 54. Touches past either end are clamped to
        // min or max.
        float fraction = (event.getX() - r) / (getWidth() - 2 * r);
        fraction = Math.max(0f, Math.min(1f, fraction));
        int newValue = min + Math.round(fraction * (max - min));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = ballRadius();
        float cy = getHeight() / 2f;
        // When max equals min this would divide by zero, so the ball is drawn at the left end
        // instead.
        float fraction = max == min ? 0f : (float) (value - min) / (max - min);
        float cx = r + Math.max(0f, Math.min(1f, fraction)) * (getWidth() - 2 * r);
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.parseColor("#B0B0B0"));
        canvas.drawLine(cx, cy, getWidth() - r, cy, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawLine(r, cy, cx, cy, paint);
        canvas.drawCircle(cx, cy, r, paint);
    }
}

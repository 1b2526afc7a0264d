package com.pelravo.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a sub-range between a minimum and a maximum value. Values
 * keep the number type of the range given to setRangeValues. Touching the bar moves the nearer
 * thumb; neither thumb can pass the other.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int NONE = 0;
	private static final int MIN_THUMB = 1;
	private static final int MAX_THUMB = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;
	private T absoluteMin;
	private T absoluteMax;
	// Thumb positions as fractions of the range: 0 is the minimum, 1 the maximum.
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;
	private int pressedThumb = NONE;
	private boolean notifyWhileDragging = false;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		lineHeight = 4 * density;
	}

	/**
	 * Sets the range and moves the thumbs to its two ends.
	 */
	public void setRangeValues(T min, T max) {
		absoluteMin = min;
		absoluteMax = max;
		normalizedMin = 0d;
		normalizedMax = 1d;
		invalidate();
	}

	/**
	 * When true the listener hears every move of a thumb; otherwise only the value where it is
	 * let go.
	 */
	public void setNotifyWhileDragging(boolean flag) {
		notifyWhileDragging = flag;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double min = absoluteMin.doubleValue();
		double value = min + normalized * (absoluteMax.doubleValue() - min);
		if (absoluteMin instanceof Integer)
			return (T) Integer.valueOf((int) Math.round(value));
		if (absoluteMin instanceof Long)
			return (T) Long.valueOf(Math.round(value));
		if (absoluteMin instanceof Float)
			return (T) Float.valueOf((float) value);
		return (T) Double.valueOf(value);
	}

	private float toScreen(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalized(float x) {
		float width = getWidth() - 2 * thumbRadius;
		if (width <= 0)
			return 0d;
		return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float left = toScreen(normalizedMin);
		float right = toScreen(normalizedMax);
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius,
				centerY + lineHeight / 2, paint);
		paint.setColor(0xff3f51b5);
		canvas.drawRect(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2, paint);
		// A thumb being dragged is drawn in the accent colour.
		paint.setColor(pressedThumb == MIN_THUMB ? 0xffff4081 : 0xff3f51b5);
		canvas.drawCircle(left, centerY, thumbRadius, paint);
		paint.setColor(pressedThumb == MAX_THUMB ? 0xffff4081 : 0xff3f51b5);
		canvas.drawCircle(right, centerY, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || absoluteMin == null) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Where the thumbs lie together, the side of the touch picks the one that can move.
			float toMin = Math.abs(x - toScreen(normalizedMin));
			float toMax = Math.abs(x - toScreen(normalizedMax));
			pressedThumb = toMin < toMax || (toMin == toMax && x < toScreen(normalizedMin))
					? MIN_THUMB : MAX_THUMB;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveThumb(x);
			break;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			if (notifyWhileDragging) {
				notifyListener();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveThumb(x);
			pressedThumb = NONE;
			invalidate();
			notifyListener();
			break;
		default:
			break;
		}
		return true;
	}

	private void moveThumb(float x) {
		double value = toNormalized(x);
		if (pressedThumb == MIN_THUMB) {
			normalizedMin = Math.min(value, normalizedMax);
		} else if (pressedThumb == MAX_THUMB) {
			normalizedMax = Math.max(value, normalizedMin);
		}
		invalidate();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onRangeChanged(this, toValue(normalizedMin), toValue(normalizedMax));
		}
	}
}

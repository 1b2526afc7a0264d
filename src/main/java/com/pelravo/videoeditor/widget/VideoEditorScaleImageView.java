package com.pelravo.videoeditor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view and zooms it with a pinch or a double tap. A
 * double tap on a zoomed image fits it again; while zoomed, one finger drags it.
 */
public class VideoEditorScaleImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted image: 1 is fitted, MAX_ZOOM the closest.
	 */
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public VideoEditorScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (zoom > 1f) {
					fitImage();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (zoom > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	/**
	 * Scales around (x, y), keeping the zoom between 1 and MAX_ZOOM; reaching 1 fits the image
	 * again, so a pinch back out also recentres it.
	 */
	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		if (target == 1f) {
			fitImage();
			return;
		}
		matrix.postScale(target / zoom, target / zoom, x, y);
		zoom = target;
		setImageMatrix(matrix);
	}

	private void fitImage() {
		zoom = 1f;
		matrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}

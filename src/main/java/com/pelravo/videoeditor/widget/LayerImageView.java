/*
 * An ImageView layer that the user drags, pinch-scales and twists by touch, all through one image
 * Matrix in MATRIX scale mode. handleTouch copies the matrix into savedMatrix when a gesture
 * starts and rebuilds it from that copy on every move, so a move always applies the total change
 * since the gesture began. On the first measure pass with a drawable, the view sizes itself from
 * that drawable and fitDrawable sets the starting matrix. That matrix either fills the parent
 * layout, fits and centers in it, or scales by hand when the layout had no size yet. When hosted
 * by VideoEditorPhotoEditActivity, touches hide and show that screen's controls and mark its work
 * as not saved.
 */
package com.pelravo.videoeditor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;

public class LayerImageView extends ImageView {

	/**
	 * The current transform applied to the drawable; both the touch handling and fitDrawable write
	 * it.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a finger goes down; each move restarts from it.
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * True until onMeasure has sized the view and fitted the drawable once; setFirst(true) makes
	 * the next measure fit again.
	 */
	private boolean isFirst;
	private int imageWidth;
	private int imageHeight;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Set to DRAG on DOWN, to ZOOM on a wide enough POINTER_DOWN, and back to NONE on either UP;
	 * MOVE does nothing while it is NONE.
	 */
	int touchMode = NONE;
	private Context context;

	// Remember some things for zooming
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;

	/**
	 * Non-null only after a second finger went down; MOVE applies rotation only then.
	 */
	float[] touchCoords = null;
	float startRotation = 0, rotation = 0;
	/**
	 * Parent size read once in the constructor; it is zero if the parent has not been laid out
	 * yet, which sends fitDrawable to its manual scaling path.
	 */
	int layoutWidth, layoutHeight;
	private boolean fitEnable = true;
	private boolean fullScreen = false;

	public LayerImageView(Context context, FrameLayout layout, boolean fitEnable) {
		super(context);
		matrix.setTranslate(1f, 1f);
		isFirst = true;
		this.context = context;
		layoutWidth = layout.getWidth();
		layoutHeight = layout.getHeight();
		setImageMatrix(matrix);
		setBackgroundColor(Color.TRANSPARENT);
		setFitEnable(fitEnable);
		setScaleType(ScaleType.MATRIX);
		// Returning true consumes every touch, so this view receives the whole gesture.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (LayerImageView.this.context instanceof VideoEditorPhotoEditActivity) {
					((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideOpacitySlider();
					((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideControls();
				}
				LayerImageView.this.handleTouch(v, event);
				return true;

			}
		});
	}

	/**
	 * Same as the other constructor, but sets fullScreen before the drawable is fitted, so
	 * fitDrawable stretches it over the whole layout.
	 */
	public LayerImageView(Context context, FrameLayout layout, boolean fitEnable, boolean fullScreen) {
		super(context);
		matrix.setTranslate(1f, 1f);
		isFirst = true;
		this.context = context;
		layoutWidth = layout.getWidth();
		layoutHeight = layout.getHeight();
		setFullScreen(fullScreen);
		setImageMatrix(matrix);
		setBackgroundColor(Color.TRANSPARENT);
		setFitEnable(fitEnable);
		setScaleType(ScaleType.MATRIX);
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (LayerImageView.this.context instanceof VideoEditorPhotoEditActivity) {
					((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideOpacitySlider();
					((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideControls();
				}
				LayerImageView.this.handleTouch(v, event);
				return true;

			}
		});
	}

	public void setFirst(boolean value) {
		isFirst = value;
	}

	public void setFitEnable(boolean value) {
		fitEnable = value;
	}

	/**
	 * Passing false removes the listener, so the layer ignores touches until it is enabled again.
	 */
	public void setTouch(boolean value) {
		if (value) {
			this.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (LayerImageView.this.context instanceof VideoEditorPhotoEditActivity) {
						((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideOpacitySlider();
						((VideoEditorPhotoEditActivity) LayerImageView.this.context).hideControls();
					}
					LayerImageView.this.handleTouch(v, event);
					return true;

				}
			});
		} else this.setOnTouchListener(null);
	}

	@SuppressLint("NewApi")
	public void handleTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// Masking strips the pointer index bits, so a second finger's events match POINTER_DOWN
		// and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			touchCoords = null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// Only a finger spacing above 10 px switches to ZOOM; otherwise the mode stays DRAG,
			// but the start angle is still recorded.
			oldDistance = spacing(event);
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = ZOOM;
			}

			touchCoords = new float[4];
			touchCoords[0] = event.getX(0);
			touchCoords[1] = event.getX(1);
			touchCoords[2] = event.getY(0);
			touchCoords[3] = event.getY(1);
			startRotation = calculateAngle(event);

			break;
		case MotionEvent.ACTION_UP:

		// ACTION_UP falls through to here, so lifting any finger ends the gesture; with one finger
		// left, MOVE does nothing until the next DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			touchCoords = null;
			if (context instanceof VideoEditorPhotoEditActivity) {
				((VideoEditorPhotoEditActivity) context).showControls();

			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				// Rebuilding from savedMatrix makes dx and dy the total offset since DOWN, not
				// since the last move.
				matrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x;
				float dy = event.getY() - startPoint.y;
				matrix.postTranslate(dx, dy);

				if (context instanceof VideoEditorPhotoEditActivity) {
					((VideoEditorPhotoEditActivity) context).setSaveDone(false);

				}

			} else if (touchMode == ZOOM) {
				float newDist = spacing(event);

				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the start spacing: fingers 100 px apart moving to 150
					// px give 1.5, applied about the midpoint recorded at the start.
					float scale = (newDist / oldDistance);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					if (context instanceof VideoEditorPhotoEditActivity) {
						((VideoEditorPhotoEditActivity) context).setSaveDone(false);
					}

				}
				// With the fingers too close the matrix keeps the last move's turn, which is not
				// added again.
				if (touchCoords != null && newDist > 10f) {
					rotation = calculateAngle(event);
					// The turn is the change in the angle of the finger line since POINTER_DOWN,
					// applied about the view's center rather than the finger midpoint.
					float r = rotation - startRotation;
					matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
					if (context instanceof VideoEditorPhotoEditActivity) {
						((VideoEditorPhotoEditActivity) context).setSaveDone(false);

					}

				}

			}

			break;
		}

		// Every event, handled or not, reapplies the matrix and redraws the view.
		view.setImageMatrix(matrix);
		view.invalidate();

	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Calculate the degree to be rotated by. */
	private float calculateAngle(MotionEvent event) {
		// Difference in x, difference in y.
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		// atan2 gives an angle from -180 to 180 degrees for the line from finger 1 to finger 0.
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Only the first measure with a usable drawable sizes the view itself; later passes use
		// ImageView's normal measuring.
		if (isFirst) {
			Drawable drawable = getDrawable();
			if ((drawable == null) || (drawable.getIntrinsicWidth() == 0) || (drawable.getIntrinsicHeight() == 0)) {
				// With no drawable or a zero intrinsic size, isFirst stays true, so a later
				// measure tries again.
				setMeasuredDimension(0, 0);
			} else {
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrinsicHeight = drawable.getIntrinsicHeight();
				int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
				int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
				int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
				int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
				// Calls the private three-argument resolveSize below, not View's.
				int width = resolveSize(widthSpecMode, widthSpecSize, intrinsicWidth);
				int height = resolveSize(heightSpecMode, heightSpecSize, intrinsicHeight);
				imageWidth = width;
				imageHeight = height;
				setMeasuredDimension(imageWidth, imageHeight);
				isFirst = false;

				fitDrawable(drawable, imageWidth, imageHeight, fitEnable, true);

			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * EXACTLY keeps the spec size, AT_MOST caps the intrinsic size at the spec, and UNSPECIFIED
	 * uses the intrinsic size; for example, a 400 px drawable under AT_MOST 300 gives 300.
	 */
	private int resolveSize(int mode, int spec, int minimum) {
		switch (mode) {
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.AT_MOST:
			spec = Math.min(minimum, spec);
			break;
		case MeasureSpec.UNSPECIFIED:
			spec = minimum;
			break;
		}
		return spec;
	}

	/**
	 * Sets the drawable and replaces matrix from scratch, so any earlier user transform is lost.
	 * The isFirst parameter shadows the field and alone decides whether the centering offset
	 * applies.
	 */
	public void fitDrawable(Drawable drawable, int imageWidth, int imageHeight, boolean fitLayer, boolean isFirst) {
		float scale = 1;
		super.setImageDrawable(drawable);
		if (fullScreen) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst;
			dst = new RectF(0, 0, layoutWidth, layoutHeight);
			// FILL scales each axis on its own, so the drawable's aspect ratio can change.
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);

		} else {
			if (fitLayer) {
				if ((layoutWidth > 0) && (layoutHeight > 0)) {

					RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					RectF dst;
					dst = new RectF(0, 0, layoutWidth, layoutHeight);
					// CENTER keeps the aspect ratio and centers the drawable inside the layout.
					matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
				} else {
					// scale is the smaller of the two ratios. A 400×300 drawable in 200×200 gives
					// ratios 0.5 and 0.667, so scale = 0.5.
					if ((float) imageHeight / drawable.getIntrinsicHeight() >= (float) imageWidth / drawable.getIntrinsicWidth()) {
						scale = (float) imageWidth / drawable.getIntrinsicWidth();
					} else {
						scale = (float) imageHeight / drawable.getIntrinsicHeight();
					}
					matrix.setScale(scale, scale);
				}
			}
			// When fitLayer is false, scale stays 1, so the centering below uses the drawable's
			// own size.
			if (isFirst) {
				if ((layoutWidth == 0) || (layoutHeight == 0)) {
					float extraHeight = (imageHeight - (scale * drawable.getIntrinsicHeight()));
					float extraWidth = (imageWidth - (scale * drawable.getIntrinsicWidth()));
					// Continuing the example: extraHeight = 200 − 150 = 50 and extraWidth = 0,
					// giving an offset of (0, 25). Vertical space above 100 px is first reduced by
					// 100, so 300 gives an offset of 100.
					if (extraHeight > 100) extraHeight = extraHeight - 100;
					matrix.postTranslate(extraWidth / 2, extraHeight / 2);
				}
			}
		}

		savedMatrix.set(matrix);

		matrix.set(savedMatrix);
		setImageMatrix(matrix);
		invalidate();

	}

	/**
	 * Read only in fitDrawable, so a change takes effect at the next fit.
	 */
	public void setFullScreen(boolean value) {
		fullScreen = value;
	}

}

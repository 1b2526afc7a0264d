package com.pelravo.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.pelravo.videoeditor.R;

/**
 * Finger painting on a transparent canvas. Strokes use the current color, width (in dp) and
 * opacity (0-100 %); in erase mode strokes clear the canvas instead.
 */
public class VideoEditorDrawingView extends View {

	private final Path path = new Path();
	private final Paint strokePaint = new Paint();
	private Bitmap canvasBitmap;
	private Canvas drawCanvas;
	private int color = Color.BLACK;
	private int alpha = 255;
	private float lastBrushSize;
	private boolean erase = false;

	public VideoEditorDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(color);
		// Until a brush size is picked, a color pick returns to the medium width.
		lastBrushSize = getResources().getInteger(R.integer.medium_size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, null);
		// An eraser stroke is applied to the bitmap as it moves, so only paint strokes are
		// previewed here.
		if (!erase) {
			canvas.drawPath(path, strokePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			if (erase) {
				drawCanvas.drawPath(path, strokePaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			drawCanvas.drawPath(path, strokePaint);
			path.reset();
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	/**
	 * color is a "#AARRGGBB" or "#RRGGBB" string; the current opacity is kept.
	 */
	public void setColor(String newColor) {
		color = Color.parseColor(newColor);
		strokePaint.setColor(color);
		strokePaint.setAlpha(alpha);
	}

	public void setBrushSize(float size) {
		strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
				getResources().getDisplayMetrics()));
	}

	public void setLastBrushSize(float size) {
		lastBrushSize = size;
	}

	public float getLastBrushSize() {
		return lastBrushSize;
	}

	public void setErase(boolean isErase) {
		erase = isErase;
		strokePaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	/**
	 * Clears the whole drawing.
	 */
	public void startNew() {
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	/**
	 * Opacity in percent: 100 is opaque.
	 */
	public int getPaintAlpha() {
		return Math.round(alpha * 100 / 255f);
	}

	public void setPaintAlpha(int percent) {
		alpha = Math.round(percent * 255 / 100f);
		strokePaint.setColor(color);
		strokePaint.setAlpha(alpha);
	}
}

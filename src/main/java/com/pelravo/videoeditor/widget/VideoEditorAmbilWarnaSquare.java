package com.pelravo.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation and brightness square of ColorPickerDialog for one hue: saturation grows from
 * left to right and brightness falls from top to bottom.
 */
public class VideoEditorAmbilWarnaSquare extends View {

	private final Paint paint = new Paint();
	private final float[] hsv = { 0f, 1f, 1f };

	public VideoEditorAmbilWarnaSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two gradients composed in one shader need software drawing on older versions.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setHue(float hue) {
		hsv[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		Shader brightness = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0, 0, w, h, paint);
	}
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

	/**
	 * Returns a new bitmap the size of base, with top drawn over it from the top-left corner.
	 * Neither input is changed.
	 */
	public static Bitmap overlay(Bitmap base, Bitmap top) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		canvas.drawBitmap(top, 0, 0, null);
		return result;
	}
}

/*
 * Draws a drag shadow from a view that it holds only weakly. While drawing, it removes a
 * FrameLayout's foreground drawable and then puts it back; the shadow's size and touch point come
 * from PointShadowBuilder.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 
 * Shadow builder which draws the view without its FrameLayout foreground drawable, then re-sets the foreground.
 *
 */
public class FrameShadowBuilder extends PointShadowBuilder {
	
	private final WeakReference<View> viewRef;
	
	public FrameShadowBuilder(View view, Point point) {
		super(view, point);
		// The weak reference lets the shadow builder avoid keeping a detached view alive for the
		// length of a drag.
		viewRef = new WeakReference<>(view);
	}
	
	@Override
	public void onDrawShadow(Canvas canvas) {
		View view = viewRef.get();
		if(view != null) {
			Drawable foreground = null;
			if(view instanceof FrameLayout && ((FrameLayout) view).getForeground() != null) {
				foreground = ((FrameLayout) view).getForeground();
				((FrameLayout) view).setForeground(null);
			}
			
			// The draw happens between removal and restore, so the shadow omits the foreground but
			// the live view keeps it.
			view.draw(canvas);
			
			
			if(foreground != null) {
				((FrameLayout) view).setForeground(foreground);
			}
		} else {
			Log.e(TAG, "Asked to draw drag shadow but no view");
		}
	}

}

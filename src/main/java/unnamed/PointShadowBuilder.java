package unnamed;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of the whole row view, held under the finger at the point where the drag began
 * instead of at the view's centre.
 */
public class PointShadowBuilder extends View.DragShadowBuilder {
	public static final String TAG = PointShadowBuilder.class.getSimpleName();

	private final Point touchPoint;

	public PointShadowBuilder(View view, Point touchPoint) {
		super(view);
		this.touchPoint = touchPoint;
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		View view = getView();
		shadowSize.set(view.getWidth(), view.getHeight());
		shadowTouchPoint.set(touchPoint.x, touchPoint.y);
	}
}

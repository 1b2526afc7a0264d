package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Local state of a drag started by DragSortAdapter.DragViewHolder: the dragged item's id, the
 * shadow's size and the touch point inside it, and where the touch is now in the list. The shadow
 * reaching past an edge of the list is what asks the list to scroll that way.
 */
final class DragPayload {
	private final long itemId;
	private final Point shadowSize;
	private final Point shadowTouchPoint;
	private final PointF dragPoint;

	public DragPayload(long itemId, Point shadowSize, Point shadowTouchPoint, PointF dragPoint) {
		this.itemId = itemId;
		this.shadowSize = new Point(shadowSize);
		this.shadowTouchPoint = new Point(shadowTouchPoint);
		this.dragPoint = new PointF(dragPoint.x, dragPoint.y);
	}

	public long getItemId() {
		return itemId;
	}

	public void setLocation(float x, float y) {
		dragPoint.set(x, y);
	}

	boolean shouldScrollLeft() {
		return dragPoint.x - shadowTouchPoint.x < 0;
	}

	boolean shouldScrollRight(int width) {
		return dragPoint.x - shadowTouchPoint.x + shadowSize.x > width;
	}

	boolean shouldScrollUp() {
		return dragPoint.y - shadowTouchPoint.y < 0;
	}

	boolean shouldScrollDown(int height) {
		return dragPoint.y - shadowTouchPoint.y + shadowSize.y > height;
	}
}

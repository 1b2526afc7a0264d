/*
 * Handles drag-and-drop reordering for one RecyclerView and ignores events for other views or with
 * a different local state. On each location event it stores the payload's position and asks the
 * adapter to autoscroll. A move is scheduled through the item animator: once running animations
 * finish, it finds the row under the latest touch point and posts notifyItemMoved. touchPoint set
 * to Float.MIN_VALUE marks "no pending move"; it is cleared after each move attempt and by every
 * autoscroll step. On drag end it clears its state and waits for animations to settle before
 * rebinding the item and calling onDropFinished.
 */
package unnamed;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drag listener set on the RecyclerView: moves the dragged item while it is dragged over other rows
 * and autoscrolls the list near its edges.
 */
final class RecyclerDragListener implements View.OnDragListener {
	private final WeakReference<RecyclerView> recyclerView;
	private final DragSortAdapter<?> adapter;
	/**
	 * A value of -1 means no drag is in progress; it is set on ACTION_DRAG_STARTED and reset on
	 * ACTION_DRAG_ENDED.
	 */
	private long draggedId = -1;
	private DragPayload draggingItem;
	/**
	 * Float.MIN_VALUE is the smallest positive float, not a negative number, and the pair serves
	 * only as the "no pending move" marker.
	 */
	private final PointF touchPoint = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
	
	public RecyclerDragListener(RecyclerView recycler, DragSortAdapter<?> adapter) {
		this.recyclerView = new WeakReference<>(recycler);
		this.adapter = adapter;
	}
	
	
	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Returning false to ACTION_DRAG_STARTED makes Android stop sending further events for
		// that drag to this view.
		if(v != recyclerView.get()) {
			return false;
		}
		if(!(event.getLocalState() instanceof DragPayload)) {
			return false;
		}
		
		final RecyclerView list = (RecyclerView) v;
		final DragPayload localState = (DragPayload) event.getLocalState();
		final long itemId = localState.getItemId();

		switch(event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			draggedId = itemId;
			RecyclerView.ViewHolder starter = list.findViewHolderForItemId(itemId);
			if(starter != null) {
				// Rebinds the dragged row as soon as draggedId is set, so the adapter can render
				// it with the new dragged state.
				adapter.notifyItemChanged(starter.getAdapterPosition());
			}
			break;
            
		case DragEvent.ACTION_DRAG_LOCATION:
			final float x = event.getX();
			final float y = event.getY();
			
			// The current position comes from the adapter's data, and the target comes from the
			// row under the finger; the target stays -1 over empty space.
			int currentPosition = adapter.getPositionForId(itemId);
			int targetPosition = -1;
			
			final View underTouch = list.findChildViewUnder(event.getX(), event.getY());
			if(underTouch != null) {
				final RecyclerView.ViewHolder touchedHolder = list.getChildViewHolder(underTouch);
				// where's the item I'm touching
				targetPosition = touchedHolder.getAdapterPosition();
			}
			if(targetPosition < 0 || currentPosition == targetPosition) {
				
			} else {
				final RecyclerView.ItemAnimator animator = list.getItemAnimator();
				
				// The marker is read before being overwritten, so only the first location event
				// after a clear schedules a callback.
				final boolean lastTouchNull = touchPoint.equals(Float.MIN_VALUE, Float.MIN_VALUE);
				touchPoint.set(x, y);
				
				// only the first pending location schedules a move; later ones just update the touch point
				if(lastTouchNull) {
					// isRunning(listener) calls back at once if no animations are running,
					// otherwise when they finish.
					animator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
						@Override
						public void onAnimationsFinished() {
							// An autoscroll step or an earlier callback has cleared the point in
							// the meantime, so this stale request is skipped.
							if(touchPoint.equals(Float.MIN_VALUE, Float.MIN_VALUE)) {
								// already handled
								return;
							}
							
							final int dragStartPosition = adapter.getPositionForId(itemId);
							
							// find where we're hovering now
							final View touchedView = list.findChildViewUnder(touchPoint.x, touchPoint.y);
							if(touchedView != null) {
								final int newPosition = list.getChildViewHolder(touchedView).getAdapterPosition();
								// For example, dragging item 3 over row 5 posts notifyItemMoved(3,
								// 5) only if canMoveItem(3, 5) returns true.
								if(adapter.canMoveItem(dragStartPosition, newPosition)) {
									
									// figure out if we need to scroll to the start
									if(dragStartPosition == 0 || newPosition == 0) {
										list.scrollToPosition(0);
									}
									
									// The notification is posted to a later main-thread pass
									// instead of running inside the animator callback.
									list.post(new Runnable() {
										@Override
										public void run() {
											adapter.notifyItemMoved(dragStartPosition, newPosition);
										}
									});
								}
							} 
							// The point is cleared whether or not a move happened, so the next
							// location event schedules a fresh check.
							clearTouchPoint();
						}					
					});
				}
			}
            // This runs for every location event, including ones with no move; shouldScroll* reads
            // the stored coordinates.
            draggingItem = localState;
			draggingItem.setLocation(x, y);
			adapter.autoScrollStep(list, localState);
			break;
			
		case DragEvent.ACTION_DROP:
			// A drop only calls the subclass hook; cleanup waits for ACTION_DRAG_ENDED, which
			// follows a drop or a cancel.
			adapter.onDragCancelled();
			break;
			
		case DragEvent.ACTION_DRAG_ENDED:
			draggedId = -1;
			draggingItem = null;
			
			finishDropWhenSettled(itemId, list);
			
			break;
            
		}
		return true;
	}
	
	private void finishDropWhenSettled(final long itemId, final RecyclerView list) {
		list.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
			@Override
			public void onAnimationsFinished() {
				// if the dragged item's view is not yet at its adapter position, wait for the running animations first
				final int itemPosition = adapter.getPositionForId(itemId);
				RecyclerView.ViewHolder finishedDragView = list.findViewHolderForItemId(itemId);
				// If the item's view still sits at a different position, the code waits one more
				// posted pass and another animation cycle before finishing.
				if (finishedDragView != null && finishedDragView.getAdapterPosition() != itemPosition) {
					list.post(new Runnable() {
						@Override
						public void run() {
							list.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
								@Override
								public void onAnimationsFinished() {
									adapter.notifyItemChanged(adapter.getPositionForId(itemId));
									adapter.onDropFinished();
								}
							});
						}
					});
				} else {
					adapter.notifyItemChanged(adapter.getPositionForId(itemId));
					adapter.onDropFinished();
				}
			}
		});
	}
	

	/**
	 * Calling this makes any pending animator callback return early, and the next location event
	 * schedules a new move check.
	 */
	void clearTouchPoint() {
		touchPoint.set(Float.MIN_VALUE, Float.MIN_VALUE);
	}
	

	long getDraggedId() {
		return draggedId;
	}
	

    /**
     * This is null outside a drag, so scrollWhileDragging does nothing then.
     */
    DragPayload getDraggingItem() {
		return draggingItem;
	}
	
}

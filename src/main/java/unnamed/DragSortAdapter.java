package unnamed;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/*NOTES:

relies on the fact that you're using ids to back each row item
class is JUST responsible for drag scroll and animations.
*/
/**
 * 
 * Template class for displaying sortable items. 
 *
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.DragViewHolder> extends RecyclerView.Adapter<VH> {
	
	private static final String TAG = DragSortAdapter.class.getSimpleName();
	private final int scrollStepPx;
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	
	
	private final RecyclerDragListener dragListener;
	
    // last touch position seen by the item touch listener
	private final PointF lastTouch = new PointF();
	

	public DragSortAdapter(RecyclerView list) {
		setHasStableIds(true);
        	
		this.scrollStepPx = (int) (Resources.getSystem().getDisplayMetrics().density * 2);
        
		this.dragListener = new RecyclerDragListener(list, this);
		list.setOnDragListener(dragListener);
		
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                lastTouch.set(e.getX(), e.getY());
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
        
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						scrollWhileDragging(recyclerView);
					}
				});
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				scrollState = newState;
				switch(newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					scrollWhileDragging(recyclerView);
					break;
				}
			}

		});
	}
	
	/**
	 * must be overridden- get the adapter position for the item with the given id.
	 * @param id - the item id in question
	 * @return the adapter position of the item
	 */
	public abstract int getPositionForId(long id);
	
	/**
	 * must be overridden- all dragging has officially ended- reset any state necessary in continuation / for future ones.
	 */
	public abstract void onDropFinished();
	
	/**
	 * must be overridden- return true if control permits moving the item residing at fromPos to toPos, false if not.
	 * @param fromPos
	 * @param toPos
	 * @return
	 */
	public abstract boolean canMoveItem(int fromPos, int toPos);
	
	/**
	 * may be overridden by subclass if desired- called when the dragged item is dropped.
	 */
	public void onDragCancelled() {}
	
	public long getDraggedItemId() {
		return dragListener.getDraggedId();
	}


    public PointF getLastTouchPoint() {
        return new PointF(lastTouch.x, lastTouch.y);
    }

	private void scrollWhileDragging(RecyclerView list) {
		if(scrollState == RecyclerView.SCROLL_STATE_IDLE) {
			DragPayload dragging = dragListener.getDraggingItem();
			if(dragging != null) {
				autoScrollStep(list, dragging);
			}
		}
	}
	
	void autoScrollStep(RecyclerView rv, DragPayload payload) {
		if(rv.getLayoutManager().canScrollHorizontally()) {
			// can I scroll left?
			if(rv.canScrollHorizontally(-1) && payload.shouldScrollLeft()) {
				rv.scrollBy(-scrollStepPx, 0);
				dragListener.clearTouchPoint();
			} else if(rv.canScrollHorizontally(1) && payload.shouldScrollRight(rv.getWidth())) { // can I scroll right?
				rv.scrollBy(scrollStepPx, 0);
				dragListener.clearTouchPoint();
			}
		} else if(rv.getLayoutManager().canScrollVertically()) {
			// can I scroll up?
			if(rv.canScrollVertically(-1) && payload.shouldScrollUp()) {
				rv.scrollBy(0, -scrollStepPx);
				dragListener.clearTouchPoint();
			} else if(rv.canScrollVertically(1) && payload.shouldScrollDown(rv.getHeight())) { // can I scroll down?
				rv.scrollBy(0, scrollStepPx);
				dragListener.clearTouchPoint();
			}
		}
	}
	
	public static abstract class DragViewHolder extends RecyclerView.ViewHolder {
		
		final DragSortAdapter<?> adapter;
		
		public DragViewHolder(DragSortAdapter<?> adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
		}
		
		public final void startDragAtTouch() {
            PointF touch = adapter.getLastTouchPoint();

			int xOffset = (int) (touch.x - itemView.getX());
			int yOffset = (int) (touch.y - itemView.getY());

			try {
				beginDrag(createDragShadow(itemView, new Point(xOffset, yOffset)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public View.DragShadowBuilder createDragShadow(View view, Point touchOffset) {
			return new PointShadowBuilder(view, touchOffset);
		}
		
		/**
		 * begins dragging this item
		 * 
		 */
		public final void beginDrag(View.DragShadowBuilder shadowBuilder) throws Exception {

			Point size = new Point();
			
			Point touchOffset = new Point(); 
			
			shadowBuilder.onProvideShadowMetrics(size, touchOffset);
			
			itemView.startDrag(null, shadowBuilder, new DragPayload(getItemId(), size, touchOffset, adapter.getLastTouchPoint()), 0);

			adapter.notifyItemChanged(getAdapterPosition());
		}
	}
}

package com.jpardogo.listbuddies.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that tracks the vertical movement of its middle child and passes
 * the scroll delta to a {@link ScrollObserver}.
 */
public class ObservableListView extends ListView {

    /**
     * The view that is currently tracked.
     */
    private View trackedChild;

    /**
     * The top of the tracked child at the last onScrollChanged() call.
     */
    private int trackedTop;

    /**
     * The position of the child in the adapter.
     */
    private int trackedPosition;

    /**
     * The last delta that was detected.
     */
    private float lastDelta;

    /**
     * The observer that gets notified for scroll events.
     */
    private ScrollObserver observer;

    private static final String TAG = ObservableListView.class.getSimpleName();

    public interface ScrollObserver {
        public void onScroll(View header, float yDelta);
    }

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Gets the child that is placed most of the time on the middle of the
     * screen.
     *
     * @return View child
     */
    private View getChildInTheMiddle() {
        // With an even count this picks the lower of the two central children, e.g. 6 children
        // gives index 3; with no children getChildAt returns null.
        return getChildAt(getChildCount() / 2);
    }

    /**
     * @param observer The observer that gets notified about scroll changes.
     */
    public void setObserver(ScrollObserver observer) {
        this.observer = observer;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.trackedChild == null) {
            // start tracking
            if (observer != null) {
                // Before a child is tracked, the observer gets the last non-zero delta again, so
                // the movement it drives does not stop while tracking restarts.
                observer.onScroll(this, lastDelta);
            }
            // An empty list leaves trackedChild null, so the next call tries again.
            if (getChildCount() > 0) {
                this.trackedChild = getChildInTheMiddle();
                this.trackedTop = this.trackedChild.getTop();
                // The adapter position is kept so a recycled view, now bound to another row, is
                // detected and tracking resets.
                this.trackedPosition = getPositionForView(this.trackedChild);
            }
        } else if (this.trackedChild.getParent() == this
                && getPositionForView(this.trackedChild) == this.trackedPosition) {
            // the tracked child is still a child of this listview and is still
            // at the same position
            // -> check the delta top:
            int top = this.trackedChild.getTop();
            if (observer != null) {
                float yDelta = (top - this.trackedTop);
                // A zero delta reuses the last non-zero delta, so the observer never sees a stop
                // between frames.
                if (yDelta == 0) {
                    yDelta = lastDelta;
                } else {
                    lastDelta = yDelta;
                }
                observer.onScroll(this, yDelta);
            }
            // The top is updated even without an observer, so a delta is never counted twice.
            this.trackedTop = top;

        } else {
            // we have to reset, because something has changed the arrangement
            // of children
            this.trackedChild = null;
        }
    }
}

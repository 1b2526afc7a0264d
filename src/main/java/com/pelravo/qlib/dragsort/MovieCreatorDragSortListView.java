package com.pelravo.qlib.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place: a long press lifts the row, which then
 * follows the finger, and lifting the finger reports drop(from, to) to the DropListener. The
 * listener moves the data; moveCheckState moves the checked state along with it.
 */
public class MovieCreatorDragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private Bitmap floatBitmap;
    private int dragFrom = INVALID_POSITION;
    private int floatTop;
    private int lastY;
    private final Paint floatPaint = new Paint();

    public MovieCreatorDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                row.setDrawingCacheEnabled(true);
                floatBitmap = Bitmap.createBitmap(row.getDrawingCache());
                row.setDrawingCacheEnabled(false);
                dragFrom = position;
                floatTop = lastY - floatBitmap.getHeight() / 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastY = (int) event.getY();
        if (floatBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = lastY - floatBitmap.getHeight() / 2;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                int to = positionAt(lastY);
                endDrag();
                if (dropListener != null) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /** The row under y; above the rows gives the first shown, below them the last. */
    private int positionAt(int y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return getLastVisiblePosition();
    }

    private void endDrag() {
        floatBitmap = null;
        dragFrom = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }

    /**
     * Moves the checked states as the item at from moves to to: the rows in between shift by one
     * toward from.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        boolean[] moved = new boolean[high - low + 1];
        for (int i = low; i <= high; i++) {
            int newPos = i == from ? to : (from < to ? i - 1 : i + 1);
            moved[newPos - low] = checked.get(i);
        }
        for (int i = low; i <= high; i++) {
            if (checked.get(i)) {
                setItemChecked(i, false);
            }
        }
        for (int i = low; i <= high; i++) {
            if (moved[i - low]) {
                setItemChecked(i, true);
            }
        }
    }
}

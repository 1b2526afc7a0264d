/*
 * Stand-in for ResideMenu of the AndroidResideMenu library (com.special.ResideMenu), which no
 * registry serves. Written from its one caller, the launch screen; only the members it calls.
 *
 * attachToActivity moves the activity's content out of the decor view into this layout and puts
 * this layout in its place. Under the content lie one column of items per side, on a layer that
 * carries the background colour and is shown only while a menu is open. openMenu shows the items
 * of one side and shrinks the content by the scale value towards the other side; closeMenu grows
 * it back. While open, a tap on the shrunken content closes the menu. A horizontal swipe opens or
 * closes a side unless that side's swipe is disabled.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private static final int ANIMATION_MS = 250;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	// The background layer with the two item columns, under the content.
	private final FrameLayout menuLayer;
	private final LinearLayout leftColumn;
	private final LinearLayout rightColumn;
	// Lies over the content with the same scale while a menu is open, and closes it when tapped.
	private final View cover;
	private View content;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private int openDirection = DIRECTION_RIGHT;
	private final boolean[] swipeDisabled = new boolean[2];
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swipeHandled;

	public ResideMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		menuLayer = new FrameLayout(context);
		menuLayer.setVisibility(View.INVISIBLE);
		leftColumn = newColumn(context, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rightColumn = newColumn(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		cover = new View(context);
		cover.setVisibility(View.INVISIBLE);
		cover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	private LinearLayout newColumn(Context context, int gravity) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setVisibility(View.GONE);
		menuLayer.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				gravity));
		return column;
	}

	// The colour belongs to the menu layer, so a closed menu leaves the screen as it was.
	@Override
	public void setBackgroundColor(int color) {
		menuLayer.setBackgroundColor(color);
	}

	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(content);
		addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(OnMenuListener listener) {
		menuListener = listener;
	}

	// The size of the content, as a fraction of the screen, while a menu is open.
	public void setScaleValue(float scale) {
		scaleValue = scale;
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		column(direction).addView(item);
	}

	public void setSwipeDirectionDisable(int direction) {
		swipeDisabled[direction] = true;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		opened = true;
		openDirection = direction;
		column(direction).setVisibility(View.VISIBLE);
		column(otherSide(direction)).setVisibility(View.GONE);
		// The column takes the width that the shrunken content leaves free.
		if (getWidth() > 0) {
			column(direction).getLayoutParams().width = (int) (getWidth() * (1 - scaleValue));
			column(direction).requestLayout();
		}
		menuLayer.setVisibility(View.VISIBLE);
		cover.setVisibility(View.VISIBLE);
		// The content keeps the edge away from the open side, and its middle height.
		float pivotX = direction == DIRECTION_RIGHT ? 0 : content.getWidth();
		float pivotY = content.getHeight() / 2f;
		scaleTo(content, scaleValue, pivotX, pivotY);
		scaleTo(cover, scaleValue, pivotX, pivotY);
		if (menuListener != null)
			menuListener.openMenu();
	}

	public void closeMenu() {
		opened = false;
		scaleTo(content, 1f, content.getPivotX(), content.getPivotY());
		cover.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				// A menu opened again during the animation stays shown.
				if (!opened) {
					menuLayer.setVisibility(View.INVISIBLE);
					cover.setVisibility(View.INVISIBLE);
				}
			}
		});
		if (menuListener != null)
			menuListener.closeMenu();
	}

	private void scaleTo(View view, float scale, float pivotX, float pivotY) {
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		view.animate().scaleX(scale).scaleY(scale).setDuration(ANIMATION_MS);
	}

	private LinearLayout column(int direction) {
		return direction == DIRECTION_LEFT ? leftColumn : rightColumn;
	}

	private static int otherSide(int direction) {
		return direction == DIRECTION_LEFT ? DIRECTION_RIGHT : DIRECTION_LEFT;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return trackSwipe(event);
	}

	// Reached when no child takes the touch; it keeps the rest of the gesture for the swipe.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		trackSwipe(event);
		return true;
	}

	// A finger moving left opens the right side, moving right opens the left side, and the
	// opposite move closes an open side. Returns true once the gesture has been used.
	private boolean trackSwipe(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swipeHandled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (swipeHandled)
				return true;
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy))
				break;
			int direction = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
			if (opened) {
				if (direction == otherSide(openDirection)) {
					swipeHandled = true;
					closeMenu();
				}
			} else if (!swipeDisabled[direction] && column(direction).getChildCount() > 0) {
				swipeHandled = true;
				openMenu(direction);
			}
			return swipeHandled;
		}
		return false;
	}
}

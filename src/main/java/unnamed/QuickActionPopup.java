/*
 * Shows a popup menu of action items next to an anchor view, with an arrow that points at the
 * anchor. The constructor inflates a horizontal or vertical layout from the orientation value.
 * addItem and addItemWithFont then append one row per action into the tracks container. showAt
 * measures the content and chooses a position above or below the anchor, whichever has more room.
 * It then places the arrow, picks an enter animation and shows the window. Item clicks report the
 * index and action id to the click listener. Non-sticky items also close the popup, and the
 * itemClicked flag stops onDismiss from notifying the dismiss listener for those closes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelravo.qlib.MovieCreatorTextFont;

import java.util.ArrayList;
import java.util.List;

public class QuickActionPopup extends BasePopup implements PopupWindow.OnDismissListener {
	private Context context;
	private View contentView;
	private List<ActionItem> items = new ArrayList<ActionItem>();
	private ItemClickListener listener;
	private DismissListener dismissListener;
	/**
	 * Next child position in tracksLayout; it counts separators as well as items, so in horizontal
	 * mode it runs ahead of itemCount.
	 */
	private int insertIndex;
	/**
	 * Set by a non-sticky item click and cleared in showAt, so onDismiss can tell a click close
	 * from any other close.
	 */
	private boolean itemClicked;
	private ImageView arrowUp;
	private ImageView arrowDown;
	/**
	 * Zero means not yet measured; the first showAt stores the measured width and later calls
	 * reuse it.
	 */
	private int popupWidth = 0;
	private ScrollView scroller;
	private int animationMode;
	private LayoutInflater inflater;
	/**
	 * Number of items added so far; it grows in step with items, so it equals the position of the
	 * next item in that list.
	 */
	private int itemCount;
	private ViewGroup tracksLayout;
	private int orientation;
	/**
	 * Orientation value for a horizontal menu with separators; any other value gives the vertical
	 * layouts.
	 */
	private static final int DOM_HORIZON = 0;
	public QuickActionPopup(Context context, int orientation) {
		super(context);
		this.context = context;
		this.orientation = orientation;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.orientation == DOM_HORIZON) {
			inflateLayout(AppResources.Layout.moviecreator_popup_h);
		} else {
			inflateLayout(AppResources.Layout.moviecreator_popup_v);
		}
		// Mode 5 lets applyAnimationStyle choose a left, center or right animation from the
		// anchor's place on screen.
		animationMode = 5;
		itemCount = 0;
	}
	public ActionItem getItem(int position) {
		return items.get(position);
	}
	/**
	 * The layout must hold views with the tracks, arrow, and scroller ids, because the later
	 * methods use them without null checks.
	 */
	public void inflateLayout(int layoutResId) {
		this.contentView = (ViewGroup) inflater.inflate(layoutResId, null);
		tracksLayout = (ViewGroup) contentView.findViewById(AppResources.Id.tracks);
		arrowDown = (ImageView) contentView.findViewById(AppResources.Id.arrow_down);
		arrowUp = (ImageView) contentView.findViewById(AppResources.Id.arrow_up);
		scroller = (ScrollView) contentView.findViewById(AppResources.Id.scroller);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}
	/**
	 * Set listener for action item clicked.
	 * 
	 * @param listener
	 *            Listener
	 */
	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
	/**
	 * Add action item
	 * 
	 * @param action
	 *            {@link ActionItem}
	 */
	public void addItem(ActionItem action) {
		items.add(action);
		String title = action.getTitle();
		Drawable icon = action.getIcon();
		View container;
		if (orientation == DOM_HORIZON) {
			container = inflater.inflate(AppResources.Layout.moviecreator_action_item_horizontal, null);
		} else {
			container = inflater.inflate(AppResources.Layout.moviecreator_action_item_vertical, null);
		}
		ImageView img = (ImageView) container.findViewById(AppResources.Id.img_icon);
		MovieCreatorTextFont text = (MovieCreatorTextFont) container.findViewById(AppResources.Id.tf_title);
		
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		// Captured per item so the click handler reports this item's position and can look it up
		// through getItem.
		final int index = itemCount;

		final int actionId = action.getActionId();
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickActionPopup.this, index, actionId);
				}
				// Sticky items leave the popup open; any other item sets itemClicked before
				// dismissing, so the dismiss listener is skipped.
				if (!getItem(index).isSticky()) {
					itemClicked = true;
					dismiss();
				}
			}
		});
		container.setFocusable(true);
		container.setClickable(true);
		// add line separator
		if (orientation == DOM_HORIZON && itemCount != 0) {
			View separator = inflater.inflate(AppResources.Layout.moviecreator_h_separator, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			separator.setLayoutParams(layoutParams);
			separator.setPadding(5, 0, 5, 0);
			tracksLayout.addView(separator, insertIndex);
			insertIndex++;
		}
		tracksLayout.addView(container, insertIndex);
		itemCount++;
		insertIndex++;
	}
	
	/**
	 * Does the same as addItem, but first applies the named font asset to the title view.
	 */
	public void addItemWithFont(ActionItem action, String fontName) {
		items.add(action);
		String title = action.getTitle();
		Drawable icon = action.getIcon();
		View container;
		if (orientation == DOM_HORIZON) {
			container = inflater.inflate(AppResources.Layout.moviecreator_action_item_horizontal, null);
		} else {
			container = inflater.inflate(AppResources.Layout.moviecreator_action_item_vertical, null);
		}
		ImageView img = (ImageView) container.findViewById(AppResources.Id.img_icon);
		MovieCreatorTextFont text = (MovieCreatorTextFont) container.findViewById(AppResources.Id.tf_title);
		text.setFontAsset(context, fontName);
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		// Taken before itemCount is incremented, so it is this item's index in items.
		final int index = itemCount;
		final int actionId = action.getActionId();
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickActionPopup.this, index, actionId);
				}
				if (!getItem(index).isSticky()) {
					itemClicked = true;
					dismiss();
				}
			}
		});
		container.setFocusable(true);
		container.setClickable(true);
		// add line separator
		if (orientation == DOM_HORIZON && itemCount != 0) {
			View separator = inflater.inflate(AppResources.Layout.moviecreator_h_separator, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			separator.setLayoutParams(layoutParams);
			separator.setPadding(5, 0, 5, 0);
			tracksLayout.addView(separator, insertIndex);
			insertIndex++;
		}
		tracksLayout.addView(container, insertIndex);
		itemCount++;
		insertIndex++;
	}
	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or
	 * bottom of anchor view.
	 */
	public void showAt(View anchor) {
		preShow();
		// Cleared on every show so that a click from an earlier showing does not suppress the
		// dismiss listener.
		itemClicked = false;
		int xPos, yPos, arrowPos;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());
		
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = contentView.getMeasuredHeight();
		// The width is measured once only; items added after the first show do not change the
		// stored width.
		if (popupWidth == 0) {
			popupWidth = contentView.getMeasuredWidth();
		}
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		// automatically get X coord of popup (top left)
		if ((anchorRect.left + popupWidth) > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			arrowPos = anchorRect.centerX() - xPos;
		} else {
			// An anchor wider than the popup gets the popup centered on it; otherwise the popup's
			// left edge lines up with the anchor's left edge.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
			arrowPos = anchorRect.centerX() - xPos;
		}
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;
		
		// The popup goes on whichever side of the anchor has more room; equal room puts it below.
		boolean onTop = dyTop > dyBottom;
		
		if (onTop) {
			// When the popup is too tall for the space above, it is pinned near the top and the
			// scroller's height is cut to that space less the anchor height.
			if (rootHeight > dyTop) {
				yPos = 15;
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = dyTop - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;
			// Below the anchor, a popup taller than the space left has its scroller limited to
			// that space.
			if (rootHeight > dyBottom) {
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = dyBottom;
			}
		}
		
		// Above the anchor, the arrow below the content points down at it; below the anchor, the
		// top arrow points up.
		int arrowId = onTop ? AppResources.Id.arrow_down : AppResources.Id.arrow_up;
		positionArrow(arrowId, arrowPos);
		
		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
	/**
	 * Set animation style
	 * 
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 * @param onTop
	 *            flag to indicate where the popup should be displayed. Set TRUE
	 *            if displayed on top of anchor view and vice versa
	 */
	private void applyAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		// The arrow's left edge is found from the up-arrow's measured width; in mode 5 that
		// position is compared with quarters of the screen.
		int arrowPos = requestedX - arrowUp.getMeasuredWidth() / 2;
		switch (animationMode) {
		case 1:
			popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Left : AppResources.Style.Animations_PopDownMenu_Left));
			break;
		case 2:
			popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Right : AppResources.Style.Animations_PopDownMenu_Right));
			break;
		case 3:
			popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Center : AppResources.Style.Animations_PopDownMenu_Center));
			break;
		case 4:
			popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Reflect : AppResources.Style.Animations_PopDownMenu_Reflect));
			break;
		case 5:
			// With screen width 1080 the quarter is 270, so arrow positions up to 270 get the left
			// animation, positions below 810 the center one, and the rest the right one.
			if (arrowPos <= screenWidth / 4) {
				popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Left : AppResources.Style.Animations_PopDownMenu_Left));
			} else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
				popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Center : AppResources.Style.Animations_PopDownMenu_Center));
			} else {
				popupWindow.setAnimationStyle((onTop ? AppResources.Style.Animations_PopUpMenu_Right : AppResources.Style.Animations_PopDownMenu_Right));
			}
			break;
		}
	}
	/**
	 * Set arrow pointer's position
	 * 
	 * @param whichArrow
	 *            arrow type resource id
	 * @param requestedX
	 *            distance from left screen
	 */
	private void positionArrow(int whichArrow, int requestedX) {
		View showArrow = (whichArrow == AppResources.Id.arrow_up) ? arrowUp : arrowDown;
		View hideArrow = (whichArrow == AppResources.Id.arrow_up) ? arrowDown : arrowUp;
		
		// Both arrows are assumed to share the up-arrow's width, so the left margin centers the
		// arrow on requestedX; for example, width 40 and requestedX 250 give a margin of 230.
		int arrowWidth = arrowUp.getMeasuredWidth();
		showArrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
		param.leftMargin = requestedX - arrowWidth / 2;
		hideArrow.setVisibility(View.INVISIBLE);
	}
	/**
	 * Notifies the dismiss listener unless the popup was closed by an item
	 * click.
	 */
	@Override
	public void onDismiss() {
		if (!itemClicked) {
			if (dismissListener != null)
				dismissListener.onDismissed();
		}
	}
	/**
	 * Listener for item click
	 *
	 */
	public interface ItemClickListener {
		public abstract void onItemClick(QuickActionPopup source, int pos, int actionId);
	}
	/**
	 * Listener for window dismiss
	 * 
	 */
	public interface DismissListener {
		public abstract void onDismissed();
	}
}

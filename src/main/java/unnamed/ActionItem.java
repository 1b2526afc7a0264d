package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionPopup: an id reported on click, a title and an icon. Either of the
 * last two may be null, and the popup then hides that part.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * A sticky item would leave the popup open after a click; items here never are.
	 */
	public boolean isSticky() {
		return false;
	}
}

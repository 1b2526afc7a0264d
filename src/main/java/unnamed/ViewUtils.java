/*
 * Converts dp values to pixels and finds a view's offset by adding up the offsets of the view and
 * each of its parents.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class ViewUtils {
	
	public static int dpToPx(float dp, Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// applyDimension multiplies the dp value by the display density, and the int cast
		// truncates the result, so 3 dp at density 1.5 gives 4.5, which becomes 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	public static int getAbsoluteTop(View view) {
		// Each getTop is relative to the parent, so the sum climbs the parent chain and stops at
		// the content view, adding that view's own top as well.
		if(view.getId() == android.R.id.content) return view.getTop();
	    else return view.getTop() + getAbsoluteTop((View) view.getParent());
	}
	public static int getAbsoluteLeft(View view) {
		if(view.getId() == android.R.id.content) return view.getLeft();
	    else return view.getLeft() + getAbsoluteLeft((View) view.getParent());
	}
	
}

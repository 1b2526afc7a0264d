/*
 * Stand-in for the item click listener of the Yalantis context menu library
 * (com.yalantis.contextmenu.lib), under the shrunk name that its caller,
 * VideoEditorViewImageActivity, implements. ContextMenuDialogFragment calls it with the tapped
 * row and its position in the MenuParams list.
 */
package unnamed;

import android.view.View;

public interface adp {

	void a(View clickedView, int position);
}

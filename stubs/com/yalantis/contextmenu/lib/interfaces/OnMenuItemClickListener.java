/*
 * Stand-in for the item click listener of the Yalantis context menu library
 * (com.yalantis.contextmenu.lib), which no registry serves. Its caller,
 * VideoEditorViewImageActivity, implements it; ContextMenuDialogFragment calls it with the tapped
 * row and its position in the MenuParams list.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {

	void onMenuItemClick(View clickedView, int position);
}

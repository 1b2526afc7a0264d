/*
 * Stand-in for MenuParams of the Yalantis context menu library (com.yalantis.contextmenu.lib),
 * which no registry serves. What ContextMenuDialogFragment shows: the entries, the size of an
 * icon cell and whether a tap outside the menu closes it.
 */
package com.yalantis.contextmenu.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuParams implements Serializable {

	int actionBarSize;
	boolean closableOutside;
	ArrayList<MenuObject> menuObjects = new ArrayList<MenuObject>();

	// The height of each row and the side of its icon cell, in pixels.
	public void setActionBarSize(int actionBarSize) {
		this.actionBarSize = actionBarSize;
	}

	public void setMenuObjects(List<MenuObject> menuObjects) {
		this.menuObjects = new ArrayList<MenuObject>(menuObjects);
	}

	public void setClosableOutside(boolean closableOutside) {
		this.closableOutside = closableOutside;
	}
}

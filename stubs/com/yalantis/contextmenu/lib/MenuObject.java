/*
 * Stand-in for MenuObject of the Yalantis context menu library (com.yalantis.contextmenu.lib),
 * which no registry serves. One entry of ContextMenuDialogFragment: an optional title and an icon.
 * Serializable, so the fragment can keep its entries in its arguments.
 */
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

public class MenuObject implements Serializable {

	String title;
	int resource;

	public MenuObject() {
	}

	public MenuObject(String title) {
		this.title = title;
	}

	// The icon's drawable id.
	public void setResource(int resource) {
		this.resource = resource;
	}
}

/*
 * Holds one editor group entry: the FileUtils.EditorStep it belongs to, a display label and an int
 * drawable value. The constructor sets all three, and any of them can be replaced later through
 * its setter.
 */
package com.pelravo.videoeditor.model;

import unnamed.FileUtils;

public class GroupModel {

	private FileUtils.EditorStep group;
	private String labelGroup;
	private int uriDrawable;

	public FileUtils.EditorStep getGroup() {
		return group;
	}

	public void setGroup(FileUtils.EditorStep group) {
		this.group = group;
	}

	public String getLabelGroup() {
		return labelGroup;
	}

	public void setLabelGroup(String labelGroup) {
		this.labelGroup = labelGroup;
	}

	public int getUriDrawable() {
		return uriDrawable;
	}

	public void setUriDrawable(int uriDrawable) {
		this.uriDrawable = uriDrawable;
	}

	public GroupModel(FileUtils.EditorStep group, String labelGroup, int uriDrawable) {
		this.group = group;
		this.labelGroup = labelGroup;
		this.uriDrawable = uriDrawable;
	}

}

package com.pelravo.videoeditor.model;

import unnamed.FileUtils;

/**
 * Holds one editor menu group: the step it opens, its label and a drawable resource id. Nothing is
 * validated, so any field may be null or zero.
 */
public class GroupModel {

	private FileUtils.EditorStep mGroup;
	private String labelGroup;
	private int uriDrawable;

	public FileUtils.EditorStep getGroup() {
		return mGroup;
	}

	public void setGroup(FileUtils.EditorStep mGroup) {
		this.mGroup = mGroup;
	}

	public String getLabelGroup() {
		return labelGroup;
	}

	public void setLabelGroup(String labelGroup) {
		this.labelGroup = labelGroup;
	}

	public int getmUriDrawable() {
		return uriDrawable;
	}

	public void setmUriDrawable(int mUriDrawable) {
		this.uriDrawable = mUriDrawable;
	}

	public GroupModel(FileUtils.EditorStep mMenuName, String mLabelGroup, int mUriDrawable) {
		this.mGroup = mMenuName;
		this.labelGroup = mLabelGroup;
		this.uriDrawable = mUriDrawable;
	}

}

package com.pelravo.videoeditor.model;

import unnamed.FileUtils;

/**
 * Which constructor is used decides which group field is set. The other group field stays null, so
 * callers must read the matching getter.
 */
public class VideoEditorStampImageOb {
	private int uriDrawable;
	private String titleImage;
	private FileUtils.EffectType groupName;
	private FileUtils.MenuTab group;

	public VideoEditorStampImageOb(int mUriDrawable, String mTitleImage, FileUtils.EffectType mGroupName) {
		super();
		this.titleImage = mTitleImage;
		this.uriDrawable = mUriDrawable;
		this.groupName = mGroupName;
	}

	public VideoEditorStampImageOb(int mUriDrawable, String mTitleImage, FileUtils.MenuTab group) {
		super();
		this.titleImage = mTitleImage;
		this.uriDrawable = mUriDrawable;
		this.setmGroup(group);
	}
	public VideoEditorStampImageOb(int mUriDrawable) {
		super();
		this.uriDrawable = mUriDrawable;
	}


	public int getmUriDrawable() {
		return uriDrawable;
	}

	public void setmUriDrawable(int mUriDrawable) {
		this.uriDrawable = mUriDrawable;
	}

	public String getmTitleImage() {
		return titleImage;
	}

	public void setmTitleImage(String mTitleImage) {
		this.titleImage = mTitleImage;
	}

	public FileUtils.EffectType getmGroupName() {
		return groupName;
	}

	public void setmGroupName(FileUtils.EffectType mGroupName) {
		this.groupName = mGroupName;
	}

	public FileUtils.MenuTab getmGroup() {
		return group;
	}

	public void setmGroup(FileUtils.MenuTab group) {
		this.group = group;
	}
}

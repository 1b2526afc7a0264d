/*
 * Describes one stamp image by its int drawable value and a title, tagged with either an
 * EffectType groupName or a MenuTab group. Which tag is filled depends on the constructor used,
 * and the other tag stays null.
 */
package com.pelravo.videoeditor.model;

import unnamed.FileUtils;

public class VideoEditorStampImageOb {
	private int uriDrawable;
	private String titleImage;
	private FileUtils.EffectType groupName;
	private FileUtils.MenuTab group;

	public VideoEditorStampImageOb(int uriDrawable, String titleImage, FileUtils.EffectType groupName) {
		super();
		this.titleImage = titleImage;
		this.uriDrawable = uriDrawable;
		this.groupName = groupName;
	}

	public VideoEditorStampImageOb(int uriDrawable, String titleImage, FileUtils.MenuTab group) {
		super();
		this.titleImage = titleImage;
		this.uriDrawable = uriDrawable;
		this.setGroup(group);
	}
	/**
	 * Sets only the drawable value; the title and both tags stay null until their setters are
	 * called.
	 */
	public VideoEditorStampImageOb(int uriDrawable) {
		super();
		this.uriDrawable = uriDrawable;
	}


	public int getUriDrawable() {
		return uriDrawable;
	}

	public void setUriDrawable(int uriDrawable) {
		this.uriDrawable = uriDrawable;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public FileUtils.EffectType getGroupName() {
		return groupName;
	}

	public void setGroupName(FileUtils.EffectType groupName) {
		this.groupName = groupName;
	}

	public FileUtils.MenuTab getGroup() {
		return group;
	}

	public void setGroup(FileUtils.MenuTab group) {
		this.group = group;
	}
}

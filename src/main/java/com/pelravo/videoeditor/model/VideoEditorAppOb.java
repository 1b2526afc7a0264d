/*
 * Plain holder for an app record made of an int version code, content text, a message and a backup
 * flag. The constructor does not assign fields directly but sends every argument through its
 * setter.
 */
package com.pelravo.videoeditor.model;

public class VideoEditorAppOb {

	private int versionCode;
	private String content;
	private String message;
	private boolean backup;

	/**
	 * Construction and later updates go through the same setters, so a value is stored the same
	 * way whichever path sets it.
	 */
	public VideoEditorAppOb(int versionCode, String content, String message,
							boolean backup) {
		setVersionCode(versionCode);
		setContent(content);
		setMessage(message);
		setBackup(backup);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isBackup() {
		return backup;
	}

	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Ties an image reference to the LayerImageView that shows it, along with a show flag and an
 * ordering number. Both constructors set the image, the view and the flag; only the four-argument
 * one also sets the order.
 */
package com.pelravo.videoeditor.model;

import com.pelravo.videoeditor.widget.LayerImageView;

public class VideoEditorMiniLayerItem {
	private VideoEditorMImageUri uriImage;
	private LayerImageView imageLayer;
	private boolean show;
	/**
	 * Default order kept by the three-argument constructor; only the four-argument constructor or
	 * setOrder replaces it.
	 */
	private int order = 4;

	public VideoEditorMiniLayerItem(VideoEditorMImageUri uriImage, LayerImageView imageLayer, int order,boolean show) {
		super();
		this.imageLayer = imageLayer;
		this.order = order;
		this.show = show;
		this.uriImage = uriImage;
	}

	public VideoEditorMiniLayerItem(VideoEditorMImageUri uriImage, LayerImageView imageLayer, boolean show) {
		super();
		this.uriImage = uriImage;
		this.imageLayer = imageLayer;
		this.show = show;
	}

	public VideoEditorMImageUri getUriImage() {
		return uriImage;
	}
	
	public void setUriImage(VideoEditorMImageUri uriImage) {
		this.uriImage = uriImage;
	}

	public LayerImageView getImageLayer() {
		return imageLayer;
	}

	public void setImageLayer(LayerImageView imageLayer) {
		this.imageLayer = imageLayer;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}

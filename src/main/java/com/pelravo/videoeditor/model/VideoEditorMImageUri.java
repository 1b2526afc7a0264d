package com.pelravo.videoeditor.model;

import unnamed.FileUtils;

/**
 * Points to an image either as a drawable resource id or as a pair of full and thumbnail URIs. A
 * path with no scheme gets the file prefix; server URLs are kept as they are.
 */
public class VideoEditorMImageUri {
    private String urlFull;
    private String urlThumb;
    private int urlDrawable;
    private boolean drawable = false;

    public VideoEditorMImageUri(int urlDrawable) {
        this.urlDrawable = urlDrawable;
    }

    public VideoEditorMImageUri(int urlDrawable, boolean drawable) {
        this.urlDrawable = urlDrawable;
        this.drawable = drawable;
    }

    public VideoEditorMImageUri(String urlFromCache, String urlDownloadCache) {
        if (!urlFromCache.contains("://")) {
            this.urlFull = FileUtils.filePrefix + urlFromCache;
        } else {
            this.urlFull = urlFromCache;
        }
        if (!urlDownloadCache.contains("://")) {
            this.urlThumb = FileUtils.filePrefix + urlDownloadCache;
        } else {
            this.urlThumb = urlDownloadCache;
        }
    }

    /**
     * Unlike the two-string constructor, this one adds no prefix and assigns the arguments the
     * other way round: the second goes to the full URL and the first to the thumbnail. The boolean
     * is ignored and drawable stays false.
     */
    public VideoEditorMImageUri(boolean drawableResource, String urlFromCache, String urlDownloadCache) {
        this.urlFull = urlDownloadCache;
        this.urlThumb = urlFromCache;
    }

    public String getUrlFull() {
        return urlFull;
    }

    public void setUrlFull(String urlFull) {
        this.urlFull = urlFull;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public int getUrlDrawable() {
        return urlDrawable;
    }

    public void setUrlDrawable(int urlDrawable) {
        this.urlDrawable = urlDrawable;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

}

/*
 * Holds the picker's settings as plain fields with defaults: resource ids for the title, icons,
 * dimensions and colors, plus the selection limits that MediaPickerActivity reads. Only minCount
 * and mode can be changed after construction.
 */
package com.pelravo.mediaselect;

public class PickerConfig {

    /**
     * The three color fields default to 0, which the activity treats as no color set, leaving the
     * layout's own colors in place.
     */
    private int tabBackgroundColor;
    private int tabIndicatorColor;
    private int headerColor;
    private int titleResId = R.string.toolbar_title;
    /**
     * This default means there is effectively no upper limit on the number of selected items.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 0;
    private int cameraHeight = R.dimen.ted_picker_camera_height;
    private int cameraIcon = R.drawable.ic_camera;
    private int buttonBackground = R.drawable.btn_bg;
    private int clearIcon = R.drawable.ic_clear;
    private int selectedImageHeightRes = R.dimen.ted_picker_selected_image_height;
    private int defaultDirectory = R.string.default_directory;
    private boolean showCamera = false;
    private int mode;

    public int getSelectedImageHeight() {
        return selectedImageHeightRes;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTabBackgroundColor() {
        return tabBackgroundColor;
    }

    public int getTabIndicatorColor() {
        return tabIndicatorColor;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount){
        this.minCount=minCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getClearIcon() {
        return clearIcon;
    }

}

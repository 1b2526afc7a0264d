/*
 * Holds one picked media entry: its Uri, an optional thumbnail bitmap, whether it is a video, and
 * a start and end position whose difference getLength reports. It is Parcelable, so writeToParcel
 * and the Parcel constructor must keep the same field order for items to survive being passed
 * between components.
 */
package com.pelravo.mediaselect.bean;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {

    private Uri uri;
    private Bitmap thumbnail;
    private boolean video = false;
    /**
     * With the default start of 0, a new item's getLength is 3000 until the positions are set.
     */
    private int endPosition = 3 * 1000;
    private int startPosition = 0;

    public VideoItem(Uri uri, Bitmap thumbnail, boolean isVideo) {
        this.uri = uri;
        this.thumbnail = thumbnail;
        this.video = isVideo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: uri, thumbnail, video flag,
     * end, then start; changing one side without the other mixes up values.
     */
    public VideoItem(Parcel parcel) {
        uri = parcel.readParcelable(Uri.class.getClassLoader());
        thumbnail = parcel.readParcelable(Bitmap.class.getClassLoader());
        setVideo(parcel.readByte() != 0);
        setEndPosition(parcel.readInt());
        setStartPosition(parcel.readInt());
    }

    public int getStartPosition() { return startPosition;}

    public void setStartPosition(int startPosition) { this.startPosition = startPosition;}

    public Bitmap getThumbnail() { return thumbnail; }

    public boolean hasThumbnail() { return thumbnail != null; }

    public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail; }

    public boolean isVideo() { return video; }

    public void setVideo(boolean video) { this.video = video; }

    public Uri getUri() { return uri; }

    public int getEndPosition() { return endPosition; }

    public void setEndPosition(int endPosition) { this.endPosition = endPosition; }

    public int getLength(){return getEndPosition() - getStartPosition();}

    public void setUri(Uri uri) { this.uri = uri;}

    /**
     * Used by Android to rebuild items from a Parcel and to allocate typed arrays for them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createItem(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createItemArray(size);
        }

        public VideoItem createItem(Parcel parcel){
            return new VideoItem(parcel);
        }

        public VideoItem[] createItemArray(int size){
            return new VideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeParcelable(uri, flag);
        parcel.writeParcelable(thumbnail, flag);
        // The flag is written as a byte, 1 or 0, and read back as true for any non-zero byte.
        parcel.writeByte((byte) (video ? 1 : 0));
        parcel.writeInt(endPosition);
        parcel.writeInt(startPosition);
    }

    @Override
    public String toString() {
        return "VideoItem{" +
                "isVideo=" + video +
                ", videoUri=" + uri +
                '}';
    }
}

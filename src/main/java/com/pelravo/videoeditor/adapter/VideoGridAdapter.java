package com.pelravo.videoeditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid cells for the gallery's videos: thumbnail, duration and file name. The list is the
 * gallery's own, shared by reference. Items come without a thumbnail, so each cell makes one off
 * the UI thread and keeps it in the item.
 */
public class VideoGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<VideoItem> items;

    public VideoGridAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.videoeditor_item_video_grid, parent, false);
        }
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.img_video_thumbnail);
        TextView durationView = (TextView) convertView.findViewById(R.id.tv_video_duration);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_video_name);

        VideoItem item = items.get(position);
        // endPosition holds the duration in milliseconds: 65000 shows as 01:05.
        int seconds = item.getEndPosition() / 1000;
        durationView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        nameView.setText(new File(item.getUri().getPath()).getName());

        // The tag marks which item the cell shows now, so a late thumbnail for a recycled cell
        // is kept in its item but not drawn.
        thumbView.setTag(item);
        thumbView.setImageBitmap(item.getThumbnail());
        if (!item.hasThumbnail()) {
            new ThumbnailTask(thumbView, item).execute();
        }
        return convertView;
    }

    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView view;
        private final VideoItem item;

        ThumbnailTask(ImageView view, VideoItem item) {
            this.view = view;
            this.item = item;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return ThumbnailUtils.createVideoThumbnail(item.getUri().getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            item.setThumbnail(bitmap);
            if (view.getTag() == item) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}

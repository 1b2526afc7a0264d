/*
 * Shows a list of Bitmaps in a RecyclerView, one ImageView per row, reading each entry through
 * BaseRecyclerAdapter's getItem.
 */
package com.pelravo.videoeditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelravo.videoeditor.R;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

public class ThumbnailAdapter extends BaseRecyclerAdapter<Bitmap, ThumbnailAdapter.ThumbnailHolder> {

    private String className = getClass().getName();
    Activity activity;

    public ThumbnailAdapter(Activity activity, ArrayList<Bitmap> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public void bindItemHolder(ThumbnailHolder holder, int position) {
        Bitmap item = getItem(position);
        // Null entries are skipped, so the row's image is not changed.
        if (item != null) {
            holder.thumbnail.setImageBitmap(Bitmap.createBitmap(item));
        }

    }

    /**
     * Builds each row through createItemHolder, which inflates against the parent for layout
     * params without attaching it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ThumbnailHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.videoeditor_video_image_item, parent, false);
        return new ThumbnailHolder(view);
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
        }
    }

}

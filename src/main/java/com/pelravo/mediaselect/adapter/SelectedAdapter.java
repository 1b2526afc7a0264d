/*
 * Backs the horizontal strip of chosen items in MediaPickerActivity. Each row shows either an
 * image loaded from the item's URI or a stored video thumbnail with a play mark, plus a close
 * button. Clicking the close button passes the bound item to the activity's removeItem, which
 * edits the shared list and hands it back to this adapter.
 */
package com.pelravo.mediaselect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.R;
import com.pelravo.mediaselect.bean.VideoItem;

import com.bumptech.glide.Glide;
import unnamed.ItemAdapter;

public class SelectedAdapter extends ItemAdapter<VideoItem, SelectedAdapter.SelectedViewHolder> {

    int closeIconRes;
    private String logTag = getClass().getName();
    MediaPickerActivity activity;
    public SelectedAdapter(MediaPickerActivity activity, int closeIconRes) {
        super(activity);
        this.activity = activity;
        this.closeIconRes = closeIconRes;
    }

    @Override public void bindItem(final SelectedViewHolder viewHolder, int position) {
        VideoItem video = getItem(position);

        // Images are fetched by URI string through Glide, with a placeholder; videos use the
        // thumbnail bitmap the item already holds, so nothing is loaded for them.
        if (!video.isVideo()) {
            viewHolder.playIcon.setVisibility(View.GONE);
            Glide.with(activity).load(video.getUri().toString()).centerCrop().fitCenter().placeholder(R.drawable.no_image).into(viewHolder.thumbnail);
        } else {
            viewHolder.thumbnail.setImageBitmap(video.getThumbnail());
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so the tag is reset on every bind; the click listener reads it to
        // find which item to remove.
        viewHolder.closeButton.setTag(video);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This is the RecyclerView entry point; the view type is not used because every row is
        // inflated from one layout.
        return createHolder(viewGroup,i);
    }

    public SelectedViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.picker_list_item_selected_thumbnail, parent, false);
        return new SelectedViewHolder(view);
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;//缩略图
        ImageView playIcon;//视频标志
        ImageView closeButton;//cancel叉

        public SelectedViewHolder(View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.selected_photo);
            playIcon = itemView.findViewById(R.id.iv_fake_player);
            closeButton =  itemView.findViewById(R.id.iv_close);
            // One listener is set per holder at creation; it relies on the tag written in bindItem
            // rather than on a captured position, so it stays correct after rebinding.
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    VideoItem item = (VideoItem) v.getTag();
                    activity.removeItem(item);
                }
            });
        }
    }
}

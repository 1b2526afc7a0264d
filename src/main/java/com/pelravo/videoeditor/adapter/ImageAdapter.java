/*
 * Binds a drag-sortable RecyclerView of image items, each either a bundled drawable or a URL
 * loaded through the shared image loader from VideoEditorApplication. For URL items a number
 * progress bar replaces the image while it loads, and a download icon marks URLs that are not
 * local. When a loaded URL belongs to a downloaded frame or filter, a thumbnail copy is written to
 * the matching thumbnail folder. Selection, tap handling and hiding the dragged row work as in the
 * other ReorderableAdapter subclasses, through the model stored on the image view's tag and the
 * stable ids in positions.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.pelravo.qlib.progress.MovieCreatorNumberProgressBar;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.model.VideoEditorMImageUri;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppPaths;
import unnamed.DragSortAdapter;
import unnamed.FileUtils;
import unnamed.FrameShadowBuilder;

public class ImageAdapter extends ReorderableAdapter {
    /**
     * Supplied by the caller; receives taps and accepted moves.
     */
    ReorderableAdapter.OnItemActionListener<VideoEditorMImageUri> listener;

    public ImageAdapter(Context context, RecyclerView recyclerView, ArrayList<VideoEditorMImageUri> items, OnItemActionListener<VideoEditorMImageUri> dragItemListener) {
        super(context, recyclerView, items);
        this.listener = dragItemListener;


    }


    /**
     * Inflates the row against the parent without attaching it; the holder listens for both clicks
     * and long clicks on the row.
     */
    public ImageHolder createImageHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videoeditor_item_f2_image, parent, false);
        ImageHolder holder = new ImageHolder(this, view);
        view.setOnClickListener(holder);
        view.setOnLongClickListener(holder);
        return holder;
    }

    public void bindImageHolder(final ImageHolder holder, int position) {
        VideoEditorMImageUri item = (VideoEditorMImageUri) items.get(position);
        // Bundled drawables need no loading, so the image is shown at once and the progress bar
        // and download icon are hidden.
        if(item.isDrawable()){
            // Each visibility is changed only when it differs from the wanted one.
            if(holder.progressBar.getVisibility()!=View.GONE) holder.progressBar.setVisibility(View.GONE);
            if(holder.imageView.getVisibility()!=View.VISIBLE) holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(item.getUrlDrawable());
            holder.downloadIcon.setVisibility(View.GONE);
        }else {

                // URLs starting with FileUtils.localPrefix are already on the device, so only
                // remote URLs show the download icon.
                if(item.getUrlFull().startsWith(FileUtils.localPrefix))
                    holder.downloadIcon.setVisibility(View.GONE);
                else holder.downloadIcon.setVisibility(View.VISIBLE);

                // Loads the thumbnail URL, not the full one, with the shared display options; the
                // listener below switches between the progress bar and the image as the load
                // proceeds.
                VideoEditorApplication.getImageLoader()
                        .displayImage(item.getUrlThumb(), holder.imageView,
                                VideoEditorApplication.getDisplayOptions(),

                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        // While loading, the progress bar takes the image's place.
                                        if(holder.progressBar.getVisibility()== View.GONE) holder.progressBar.setVisibility(View.VISIBLE);
                                        if(holder.imageView.getVisibility()==View.VISIBLE) holder.imageView.setVisibility(View.GONE);
                                        super.onLoadingStarted(imageUri, view);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                                        // On failure the image view is shown again, so the fail
                                        // drawable from the display options is visible.
                                        if(holder.progressBar.getVisibility()==View.VISIBLE) holder.progressBar.setVisibility(View.GONE);
                                        if(holder.imageView.getVisibility()==View.GONE) holder.imageView.setVisibility(View.VISIBLE);

                                        super.onLoadingFailed(imageUri, view, failReason);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {


                                        super.onLoadingCancelled(imageUri, view);
                                    }


                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        // The URL's last path segment is the file name in both
                                        // folders, e.g. a URL ending in /x.png maps to x.png in
                                        // the full-size folder and x.png in the thumbnail folder.
                                        String imageName = Uri.parse(imageUri).getLastPathSegment();
                                        // Saves a thumbnail for downloaded frames and filters that have none yet
                                        if (imageUri.contains(FileUtils.frameUrlMarker)) {
                                            File file = new File(AppPaths.videoFrameDir, imageName);
                                            File thumbFile = new File(AppPaths.thumbVideoFrameDir, imageName);
                                            // A thumbnail is written only when the full-size file
                                            // is already downloaded and no thumbnail exists, so an
                                            // existing thumbnail is never rewritten.
                                            if (file.exists() && !thumbFile.exists()) {
                                                FileUtils.saveBitmap(context, loadedImage, thumbFile,
                                                        false);
                                            }
                                        } else if (imageUri.contains(FileUtils.filterUrlMarker)) {
                                            File file = new File(AppPaths.filterDir, imageName);
                                            File thumbFile =
                                                    new File(AppPaths.thumbFilterDir, imageName);
                                            if (file.exists() && !thumbFile.exists()) {
                                                FileUtils.saveBitmap(context, loadedImage, thumbFile,
                                                        false);
                                            }
                                        }
                                        // A finished load hides the progress bar and shows the
                                        // image again.
                                        if(holder.progressBar.getVisibility()==View.VISIBLE) holder.progressBar.setVisibility(View.GONE);
                                        if(holder.imageView.getVisibility()==View.GONE) holder.imageView.setVisibility(View.VISIBLE);

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                            int total) {
                                        // Percent done as current*100/total, e.g. 300 of 1200
                                        // bytes gives 30000/1200 = 25.
                                        holder.progressBar.setProgress(current*100/total);

                                    }
                                }
                        );

        }
        // The tag is set on every bind, for both kinds of item, so onClick always finds the model
        // this row shows now.
        holder.imageView.setTag(item);
        // Only the row at selectedPosition is checked; every other bound row is unchecked.
        if (getSelectedPosition() == position) {

            holder.selectedView.setChecked(true);
        } else {
            holder.selectedView.setChecked(false);
        }
        // The row whose stable id equals the dragged id is made INVISIBLE, so its space is kept
        // while only the drag shadow is seen.
        int itemId = (Integer) positions.get(position);
        boolean dragItem = getDraggedItemId() == itemId;
        if (dragItem)
            holder.container.setVisibility(View.INVISIBLE);
        else
            holder.container.setVisibility(View.VISIBLE);
        holder.container.postInvalidate();
    }

    @Override
    public DragViewHolder createHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);

    }

    @Override
    public void bindHolder(DragViewHolder holder, int position) {
        bindImageHolder((ImageHolder) holder, position);
    }

    /**
     * Routes the RecyclerView bind to the same method the DragSortAdapter hook uses.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindImageHolder((ImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createImageHolder(parent, viewType);
    }

    class ImageHolder extends DragViewHolder implements View.OnClickListener,
            View.OnLongClickListener {


        ImageView imageView;
        ViewGroup container;
        CheckedTextView selectedView;
        ImageView downloadIcon;
        MovieCreatorNumberProgressBar progressBar;


        public ImageHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_f2);
            downloadIcon = (ImageView) itemView.findViewById(R.id.img_download);
            container = (ViewGroup) itemView.findViewById(R.id.container);
            selectedView = (CheckedTextView) itemView.findViewById(R.id.cover_selected);
            progressBar = (MovieCreatorNumberProgressBar) itemView.findViewById(R.id.number_progress_bar_f2);


        }

        @Override
        public void onClick(final View v) {

            VideoEditorMImageUri item = (VideoEditorMImageUri) v.findViewById(R.id.img_f2).getTag();
            // With an empty list there is nothing to select, so the tap is ignored.
            if (!items.isEmpty()) {
                // The index is looked up at tap time because drags change the order after binding.
                int position = items.indexOf(item);
                setSelectedPosition(position);
                listener.onItemClick(v, item, position);
            }

        }

        @Override
        public boolean onLongClick(final View v) {
            // Any exception from starting the drag is printed, and the long press is still
            // consumed by returning true.
            try {
                startDragAtTouch();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public View.DragShadowBuilder createDragShadow(View view, Point shadowOffset) {
            return new FrameShadowBuilder(view, shadowOffset);
        }

    }
}

/*
 * Lists the device's videos from MediaStore in a grid and lets the user toggle each one in or out
 * of the hosting activity's selection. A CursorLoader on the external video table feeds
 * handleCursor, which fills the shared videos list that VideoAdapter reads. On the first non-empty
 * load only, handleCursor also groups rows by parent directory into Album entries for the folder
 * popup. Choosing a folder swaps the list contents in place, while choosing the first entry
 * queries again. A separate path imports a single video returned by an external ACTION_GET_CONTENT
 * picker.
 */
package com.pelravo.mediaselect.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelravo.mediaselect.AppResources;
import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.adapter.FolderAdapter;
import com.pelravo.mediaselect.bean.Album;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.mediaselect.view.CustomSquareFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FilePathResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Fully qualified class name, used as the log tag.
     */
    private String logTag = getClass().getName();

    private ProgressBar progressBar;
    private GridView gridView;
    /**
     * Set in onCreateView; onActivityCreated and the loader callbacks depend on it being assigned
     * first.
     */
    public MediaPickerActivity activity;

    /**
     * Reads and writes the fragment's videos list rather than ArrayAdapter's own storage.
     */
    public VideoAdapter adapter;

    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopup;
    private TextView categoryText;
    /**
     * Grid size in pixels, recorded by each one-shot layout listener; the folder popup takes its
     * width and height basis from these, so both are 0 until the grid has been laid out once.
     */
    private int gridWidth, gridHeight;
    private View headerView;
    private Button importButton;

    /**
     * Backing list for VideoAdapter: every loaded video, or one album's items after a folder is
     * chosen; handleCursor clears and refills it on each non-empty load.
     */
    private List<VideoItem> videos = new ArrayList<>();

    /**
     * Set after the first non-empty cursor; later loads, including the reload when the first popup
     * entry is chosen, no longer add to folders, so the albums reflect the first scan only.
     */
    private boolean foldersLoaded;
    /**
     * Albums keyed by parent directory; a duplicate is detected through Album's equals, and the
     * video is then appended to the existing album's items.
     */
    private ArrayList<Album> folders = new ArrayList<>();
    /**
     * request code for choosing video from external
     */
    private int requestCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 selects the unfiltered query in onCreateLoader; initLoader reuses a loader
        // that already has this id and redelivers its last cursor instead of creating a new one.
        activity.getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.picker_fragment_gallery, container,
                false);

        gridView = view.findViewById(AppResources.IdRes.gallery_grid);
        progressBar = view.findViewById(AppResources.IdRes.preload_progress);
        activity = (MediaPickerActivity) getActivity();
        adapter = new VideoAdapter(activity);
        importButton = view.findViewById(AppResources.IdRes.import_from);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The duration is read before toggling selection so that an item added here
                // carries its end position. METADATA_KEY_DURATION is in milliseconds; a missing
                // value makes Long.parseLong throw, which is caught and logged, and the finally
                // block still toggles the item.
                VideoItem item = adapter.getVideoItem(position);
                int duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getActivity(), item.getUri());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = (int) Long.parseLong(time);

                    // Zero or negative durations are stored as 0.
                    if(duration > 0)
                        item.setEndPosition(duration);
                    else
                        item.setEndPosition(0);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Tapping toggles: an unselected item is added, a selected one removed;
                    // notifyDataSetChanged then redraws the selection overlay in getView.
                    if (!activity.isSelected(item)) {
                        activity.addItem(item);
                    } else {
                        activity.removeItem(item);
                    }
                    adapter.notifyDataSetChanged();
                    try {
                        // release declares IOException, so it gets its own try inside finally; a
                        // failure is only logged.
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sizes thumbnails once the grid has real dimensions: it counts how many image_size cells
        // fit, then splits the width left after the gaps evenly. For example width 1080,
        // image_size 300 and space_size 6 give 3 columns, 12 px of gaps and cells of 356 px. A
        // grid narrower than one image_size gives 0 columns and leaves the size unchanged.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        int width = gridView.getWidth();
                        int height = gridView.getHeight();
                        gridWidth = width;
                        gridHeight = height;
                        int desiredWidth = getResources().getDimensionPixelOffset(
                                AppResources.DimenRes.image_size);
                        int spaceSize = getResources().getDimensionPixelOffset(
                                AppResources.DimenRes.space_size);
                        int column = width / desiredWidth;

                        if (column > 0) {
                            int columnSpace = spaceSize * (column - 1);
                            int imgW = (width - columnSpace) / column;
                            adapter.setThumbnailSize(imgW);
                        }
                        // The listener removes itself so it runs for one layout pass only; API 16
                        // renamed the removal method, and the older name is used below that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                        } else {
                            gridView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    }
                });
        headerView = view.findViewById(AppResources.IdRes.header);
        categoryText = view.findViewById(AppResources.IdRes.category_btn);
        categoryText.setText(AppResources.StringRes.folder_all_video);
        // The header label and the import button both route to onClick, which tells them apart by
        // view id.
        categoryText.setOnClickListener(this);
        importButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView has set activity; handleCursor passes folders to it only if
        // it already exists, and onClick reads its selected index when showing the popup.
        folderAdapter = new FolderAdapter(activity, true);
    }

    /**
     * Columns are read by index: [0] the file path, [2] the date used for sorting, [3] the row id.
     * Reordering the array breaks onCreateLoader and handleCursor.
     */
    private final String[] projection = new String[]{
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID};

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, replies to other requests and empty intents are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            try {
                if (data.getData() != null) {

                    // The raw Uri path is used only to look for a MediaStore id; the item itself
                    // is built from the path FilePathResolver returns.
                    String newPath = data.getData().getPath();
                    String realPathFromURI = FilePathResolver.resolve(getActivity(), data.getData());
                    Log.d(logTag, realPathFromURI + " onActivityResult: " + newPath);
                    VideoItem item = new VideoItem(Uri.parse(realPathFromURI), null, true);

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        Bitmap thumbnail = null;

                        // For a path containing "video:", the text after the first colon is parsed
                        // as a MediaStore id, e.g. "/document/video:42" gives 42; a non-numeric
                        // remainder throws and goes to the catch.
                        if (newPath.contains("video:")) {
                            String id = newPath.substring(newPath.indexOf(":") + 1, newPath.length());
                            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                                    Long.parseLong(id),
                                    MediaStore.Images.Thumbnails.MICRO_KIND,
                                    null);
                        }

                        retriever.setDataSource(getActivity(), item.getUri());

                        // Without a MediaStore thumbnail, a frame is taken from the file itself
                        // (time -1 lets the retriever pick a representative frame) and scaled to
                        // 72 by 72 pixels without filtering. A null frame makes createScaledBitmap
                        // throw, so the item gets neither a thumbnail nor an end position, but is
                        // still added in finally.
                        if (thumbnail == null) {
                            thumbnail = Bitmap.createScaledBitmap(retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST), 72, 72, false);
                        }

                        if (thumbnail != null)
                            item.setThumbnail(thumbnail);

                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        int duration = (int) Long.parseLong(time);

                        if(duration > 0)
                            item.setEndPosition(duration);
                        else
                            item.setEndPosition(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Unlike a grid tap, an import only adds; an item that is already selected
                        // is left as it is.
                        if (item != null && !activity.isSelected(item))
                            activity.addItem(item);

                        adapter.notifyDataSetChanged();
                        retriever.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.import_from) {
            pickVideo();
        } else if (view.getId() == AppResources.IdRes.category_btn) {
            // The popup is built lazily on first tap, using the grid size captured by the layout
            // listener, and built again once a rotation has changed that width.
            if (folderPopup == null || folderPopup.getWidth() != gridWidth) {
                showFolderPopup(gridWidth, gridHeight);
            }

            // A second tap on the header closes an open popup instead of reopening it.
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show();

                // Positions the list at the row before the chosen folder (index 3 gives 2); index
                // 0 has no row before it and is used as is.
                int index = folderAdapter.getSelectedIndex();
                if (index != 0) {
                    index--;
                }
                folderPopup.getListView().setSelection(index);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delivered when the activity handles configuration changes itself; otherwise the
        // activity is recreated with a new fragment view.
        Log.d(logTag, "on change");
        // The open popup is dismissed because its width came from the old grid width; the next
        // header tap sees the mismatch and rebuilds it.
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        // Registers a fresh one-shot listener, the same as in onCreateView, so the first layout
        // after the change records the new grid size and thumbnail width.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        int width = gridView.getWidth();
                        int height = gridView.getHeight();
                        gridWidth = width;
                        gridHeight = height;
                        int desiredWidth = getResources().getDimensionPixelOffset(
                                AppResources.DimenRes.image_size);
                        int spaceSize = getResources().getDimensionPixelOffset(
                                AppResources.DimenRes.space_size);
                        int column = width / desiredWidth;

                        if (column > 0) {
                            int columnSpace = spaceSize * (column - 1);
                            int imgW = (width - columnSpace) / column;
                            adapter.setThumbnailSize(imgW);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                        } else {
                            gridView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    }
                });
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Despite its name, this only builds and configures the popup; onClick shows it. Height is
     * five eighths of the grid height, e.g. a 1600 px grid gives a 1000 px popup.
     */
    private void showFolderPopup(int width, int height) {
        folderPopup = new ListPopupWindow(activity);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        folderPopup.setHeight(height * 5 / 8);
        folderPopup.setAnchorView(headerView);
        // Modal, so a touch outside dismisses the popup instead of reaching the grid.
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {
                // The index is stored at once so the adapter can mark the choice; the list change
                // itself runs 100 ms later through a Handler on the calling thread's looper.
                folderAdapter.setSelectedIndex(position);

                // apply the chosen folder after a short delay
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        folderPopup.dismiss();

                        // Entry 0 stands for all videos and restarts loader 0, which queries again
                        // and refills videos through handleCursor; other entries copy the chosen
                        // album's items into videos without a query.
                        if (position == 0) {
                            activity.getSupportLoaderManager().restartLoader(0, null,
                                    loaderCallbacks);
                            categoryText
                                    .setText(AppResources.StringRes.folder_all_video);
                        } else {
                            Album folder = (Album) parent.getAdapter().getItem(
                                    position);
                            if (null != folder) {
                                // The album holds the same VideoItem objects that handleCursor
                                // created for the full list.
                                videos.clear();
                                videos.addAll(folder.items);
                                adapter.notifyDataSetChanged();
                                categoryText.setText(folder.name);
                            }
                        }
                        // scroll to top
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    /**
     * Connects the loader to the grid: onCreateLoader builds the query, and onLoadFinished hands
     * the cursor to handleCursor. onLoaderReset has nothing to release, because handleCursor
     * copies rows into VideoItem objects and keeps no reference to the cursor.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            handleCursor(loader, cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            // Id 0 lists every external video, newest first by date added. Id 1 keeps rows whose
            // path contains the "path" argument, e.g. "/sdcard/Movies" becomes the LIKE pattern
            // "%/sdcard/Movies%". The calls in this class use id 0 only.
            if (id == 0) {
                cursorLoader = new CursorLoader(activity,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        projection[2] + " DESC");
            } else if (id == 1) {
                String path = args.getString("path");
                cursorLoader = new CursorLoader(activity,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, projection[0]
                        + " like ?", new String[]{"%" + path + "%"}, projection[2] + " DESC");
            } else {
                // Any other id clears the list, shows the progress bar in place of the grid and
                // returns no loader.
                adapter.clear();

                // empty list, show progress bar
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (gridView != null) {
                    gridView.setVisibility(View.GONE);
                }
            }
            return cursorLoader;
        }

        @SuppressWarnings("unchecked")
        public void handleCursor(Loader<Cursor> loader, Cursor data) {
            if (null != data) {
                int count = data.getCount();
                // getColumnIndexOrThrow throws IllegalArgumentException if a projection column is
                // missing from the cursor.
                int idIndex = data
                        .getColumnIndexOrThrow(projection[3]);
                int dataIndex = data
                        .getColumnIndexOrThrow(projection[0]);
                // An empty cursor changes nothing: the old list, progress bar and folders stay as
                // they were.
                if (count > 0) {
                    // a reload delivers the full list again
                    videos.clear();
                    data.moveToFirst();
                    do {
                        try {
                            int videoId = data.getInt(idIndex);
                            String path = data.getString(dataIndex);

                            // A row is kept only if its file is still on disk and MediaStore can
                            // give a MICRO_KIND thumbnail for it; an exception in a row skips just
                            // that row.
                            File file = new File(path);
                            if (file.exists()) {
                                if (MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                                        videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null) != null) {

                                    Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                                            videoId,
                                            MediaStore.Images.Thumbnails.MICRO_KIND,
                                            null);

                                    VideoItem video = new VideoItem(Uri.parse(path), thumbnail, true);
                                    videos.add(video);
                                    // Each kept row builds a one-item album for its parent
                                    // directory. If an equal album is already in folders, the
                                    // video joins that album and the new one is dropped, so each
                                    // album's cover is the first video met, which is the newest
                                    // given the DESC sort.
                                    if (!foldersLoaded) {
                                        File parentFile = new File(path)
                                                .getParentFile();
                                        Album folder = new Album();
                                        folder.name = parentFile.getName();
                                        folder.path = parentFile.getAbsolutePath();
                                        folder.items.add(video);
                                        folder.cover = video;
                                        if (!folders.contains(folder)) {
                                            folders.add(folder);
                                        } else {
                                            // update
                                            folders.get(folders
                                                    .indexOf(folder)).items.add(video);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (data.moveToNext());

                    // Results are shown only after the whole cursor has been walked; then the grid
                    // replaces the progress bar.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                    // hide progress bar
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    if (folderAdapter != null) {
                        // The same folders list is passed on every load, although it only grows on
                        // the first.
                        folderAdapter.setFolders(folders);
                    }
                    foldersLoaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Raw ArrayAdapter whose own item storage stays empty; count, item lookup and clear all go
     * through the fragment's videos list instead.
     */
    public class VideoAdapter extends ArrayAdapter {

        private int thumbnailSize;
        private AbsListView.LayoutParams thumbnailLayoutParams;
        Context context;

        @Override
        public Object getItem(int position) {
            return getVideoItem(position);
        }

        public VideoAdapter(Context context) {
            super(context, 0);

            this.context = context;
        }

        public void setThumbnailSize(int size) {
            // Only a changed size rebuilds the square layout params and redraws, so repeated
            // layout passes with the same width cost nothing.
            if (thumbnailSize != size) {
                thumbnailSize = size;
                thumbnailLayoutParams = new AbsListView.LayoutParams(thumbnailSize,
                        thumbnailSize);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        public VideoItem getVideoItem(int position) {
            return videos.get(position);
        }

        @Override
        public void clear() {
            // super.clear empties ArrayAdapter's unused internal array; videos is what the grid
            // shows.
            super.clear();
            videos.clear();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycles cell views: a new cell gets a ViewHolder stored as its tag, and a reused
            // cell hands its holder back.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        AppResources.LayoutRes.picker_grid_item_video_thumbnail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoItem item = getVideoItem(position);
            // Selected cells get a foreground overlay and others get none, which also removes an
            // overlay left on a recycled view; the instanceof test skips a null root as well.
            boolean selected = activity.isSelected(item);
            if (holder.root instanceof FrameLayout) {
                ((FrameLayout) holder.root)
                        .setForeground(selected ? ResourcesCompat
                                .getDrawable(getResources(),
                                        AppResources.DrawableRes.gallery_photo_selected,
                                        null) : null);
            }

            // Items without a stored thumbnail are loaded by Glide from their Uri string, first at
            // a tenth of full size and center-cropped, with both source and result cached on disk.
            // holder.uri skips the reload when a recycled view already shows this Uri.
            if (!item.hasThumbnail()) {
                if (null == holder.uri || !holder.uri.equals(item.getUri())) {

                    Glide.with(context)
                            .load(item.getUri().toString())
                            .thumbnail(0.1f)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(AppResources.DrawableRes.place_holder_gallery)
                            .error(AppResources.DrawableRes.no_image)
                            .into(holder.thumbnail);
                }
            } else {
                Bitmap thumbnail = item.getThumbnail();
                if (null != thumbnail) {
                    holder.thumbnail.setImageBitmap(thumbnail);
                } else {
                    holder.thumbnail.setImageResource(AppResources.DrawableRes.no_image);
                }
            }

            // Recorded after binding so the next bind of this view can compare against it.
            holder.uri = item.getUri();
            // Cells are made square at thumbnailSize. A freshly inflated cell has no layout params
            // until the grid adds it, so it can keep the grid's default size until a later bind.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params != null) {
                if (thumbnailLayoutParams != null &&
                        params.height != thumbnailSize) {
                    convertView.setLayoutParams(thumbnailLayoutParams);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a cell's views and the Uri it last showed, which getView uses to avoid repeat Glide
     * loads.
     */
    class ViewHolder {
        Uri uri;
        ImageView thumbnail;
        CustomSquareFrameLayout root;

        public ViewHolder(View view) {
            root = view.findViewById(AppResources.IdRes.root);
            thumbnail = view.findViewById(AppResources.IdRes.thumbnail_video);
        }
    }

}

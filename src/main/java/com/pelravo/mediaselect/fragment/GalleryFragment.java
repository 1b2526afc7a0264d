/*
 * Shows device images from the MediaStore in a grid whose taps add or remove items in the hosting
 * MediaPickerActivity's selection, with a popup to narrow the grid to one folder and a button to
 * import one image from another app. Once the activity is created, a cursor loader queries all
 * images newest first, and loadItems fills the shared items list that GridAdapter reads; on the
 * first load only, it also groups those images into albums for FolderAdapter. Picking a folder in
 * the popup swaps items for that album's images, while the first entry reruns the full query.
 * Column width and popup size come from the grid's measured size, taken in a one-shot layout
 * listener registered in onCreateView and again after each configuration change.
 */
package com.pelravo.mediaselect.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import unnamed.FilePathResolver;

public class GalleryFragment extends Fragment implements View.OnClickListener {
    /**
     * Each instance keeps its own activity and adapter, both assigned in onCreateView.
     */
    public MediaPickerActivity activity;
    private GridView gridView;
    private Button importButton;
    private List<VideoItem> items = new ArrayList<>();
    public GridAdapter adapter;
    /**
     * Set after the first non-empty load; while false, each loaded image is also grouped into
     * albums, so later reloads don't add duplicate folders.
     */
    private boolean loaded = false;
    private ProgressBar progressBar;
    private TextView categoryButton;
    private ListPopupWindow folderPopup;
    /**
     * Folder list built once from the first load and handed to FolderAdapter; entries are matched
     * by Album.equals, that is by path ignoring case.
     */
    private ArrayList<Album> albums = new ArrayList<>();
    private FolderAdapter mFolderAdapter;
    private View header;
    /**
     * Grid size in pixels from the latest layout pass; zero until the first layout, and used to
     * size the folder popup.
     */
    private int gridWidth;
    private int gridHeight;
    private String logTag = getClass().getName();
    /**
     * Request code passed to startActivityForResult in pickImage and checked again in
     * onActivityResult.
     */
    private int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
     }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       
        // Loader id 2 runs the unfiltered image query; results arrive in
        // loaderCallbacks.onLoadFinished.
        activity.getSupportLoaderManager().initLoader(2, null, loaderCallbacks);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.picker_fragment_gallery, container, false);

        gridView = view.findViewById(AppResources.IdRes.gallery_grid);
        progressBar = view.findViewById(AppResources.IdRes.preload_progress);
        importButton = view.findViewById(AppResources.IdRes.import_from);
        // The host must be a MediaPickerActivity, since selection state (isSelected, addItem,
        // removeItem) lives there; the cast fails otherwise.
        activity = (MediaPickerActivity) getActivity();

        adapter = new GridAdapter(activity);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the item in the activity's selection, then the grid redraws so
                // getView updates the selected overlay.
                VideoItem item = adapter.getVideoItem(position);
                if(!activity.isSelected(item)){
                    activity.addItem(item);
                }else{
                    activity.removeItem(item);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Columns are sized once the grid has its real width, e.g. width 1080, image_size 300 and
        // space_size 10 give 3 columns of (1080 - 2*10) / 3 = 353 pixels each.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int width = gridView.getWidth();
                int height = gridView.getHeight();
                gridWidth = width;
                gridHeight = height;
                int desiredWidth = getResources().getDimensionPixelOffset(AppResources.DimenRes.image_size);
                int columnSpace = getResources().getDimensionPixelOffset(AppResources.DimenRes.space_size);
                int columnNum = width / desiredWidth;
                // Skipped when the grid is narrower than one desired image, which also avoids
                // dividing by zero.
                if (columnNum > 0) {
                    int columnWidth = (width - (columnNum - 1) * columnSpace) / columnNum;
                    adapter.setColumnWidth(columnWidth);
                }

                // The listener removes itself so the calculation runs once per registration;
                // platforms before Jelly Bean only offer removeGlobalOnLayoutListener, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        header = view.findViewById(AppResources.IdRes.header);
        categoryButton = view.findViewById(AppResources.IdRes.category_btn);
        categoryButton.setText(AppResources.StringRes.folder_all_image);
        categoryButton.setOnClickListener(this);

        importButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after onCreateView has set activity and before onActivityCreated starts
        // the loader, so loadItems normally finds it ready.
        mFolderAdapter = new FolderAdapter(activity,false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == AppResources.IdRes.import_from){
            pickImage();
        }else if(view.getId() == AppResources.IdRes.category_btn){
            // The popup is built lazily on first click so it can use the grid size measured during
            // layout, and built again once a rotation has changed that width.
            if (folderPopup == null || folderPopup.getWidth() != gridWidth) {
                showFolderPopup(gridWidth, gridHeight);
            }
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show();
                // Scrolls the list to the entry before the selected folder, e.g. index 4 scrolls
                // to 3, while index 0 stays at 0 so the position never goes negative.
                int index = mFolderAdapter.getSelectedIndex();
                if(index != 0){
                    --index;
                }
                folderPopup.getListView().setSelection(index);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(logTag, "on change");
        // An open popup keeps the old width, so it is closed; onClick rebuilds it when gridWidth
        // no longer matches.
        if(folderPopup!=null && folderPopup.isShowing()){
            folderPopup.dismiss();
        }

        // Same one-shot sizing as in onCreateView, registered again so column width and gridWidth
        // follow the new layout after rotation.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int width = gridView.getWidth();
                int height = gridView.getHeight();
                gridWidth = width;
                gridHeight = height;
                int desiredWidth = getResources().getDimensionPixelOffset(AppResources.DimenRes.image_size);
                int columnSpace = getResources().getDimensionPixelOffset(AppResources.DimenRes.space_size);
                int columnNum = width / desiredWidth;
                if (columnNum > 0) {
                    int columnWidth = (width - (columnNum - 1) * columnSpace) / columnNum;
                    adapter.setColumnWidth(columnWidth);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this fragment's own request that carries data is handled; anything
        // else is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null){
            try{
                if (data.getData() != null) {
                    // The returned content Uri is turned into a path by FilePathResolver and
                    // wrapped as a non-video item without a thumbnail; it goes straight into the
                    // activity's selection, not into the grid's items.
                    VideoItem item = new VideoItem(Uri.parse(FilePathResolver.resolve(getActivity(), data.getData())),null, false);
                    activity.addItem(item);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the folder popup at the grid's full width and five eighths of its height, e.g. a
     * 1600-pixel-high grid gives a 1000-pixel popup, anchored to the header.
     */
    private void showFolderPopup(int gridWidth,int gridHeight) {
        folderPopup = new ListPopupWindow(activity);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setAdapter(mFolderAdapter);
        folderPopup.setContentWidth(gridWidth);
        folderPopup.setWidth(gridWidth);
        folderPopup.setHeight(gridHeight * 5 / 8);
        folderPopup.setAnchorView(header);
        folderPopup.setModal(true);
        // Choosing a folder marks it in FolderAdapter at once and applies it 100 ms later on the
        // current thread's looper.
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long i) {
                mFolderAdapter.setSelectedIndex(position);
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        folderPopup.dismiss();
                        // Entry 0 is the all-images row: it reruns loader 2, which refills items
                        // from the full query, and resets the button text.
                        if (position == 0) {
                            activity.getSupportLoaderManager().restartLoader(2, null, loaderCallbacks);
                            categoryButton.setText(AppResources.StringRes.folder_all_image);
                        } else {
                            // Other entries refill the grid's items with that album's images;
                            // items is cleared and refilled rather than replaced, so the album's
                            // own list stays intact.
                            Album folder = (Album) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                items.clear();
                                items.addAll(folder.items);
                                adapter.notifyDataSetChanged();

                                categoryButton.setText(folder.name);
                            }
                        }
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    /**
     * Backs the grid with the fragment's shared items list rather than ArrayAdapter's own storage;
     * getCount and getItem read that list, so any change to items must be followed by
     * notifyDataSetChanged.
     */
    public class GridAdapter extends ArrayAdapter {
        private int columnWidth;
        Context context;
        private AbsListView.LayoutParams itemParams;

        @Override
        public Object getItem(int position) {
            return getVideoItem(position);
        }

        public GridAdapter(Context context) {
            super(context, 0);
            this.context = context;
            itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);

        }

        /**
         * Stores the computed column width and rebuilds square item params of that size; the grid
         * is only redrawn when the width actually changes.
         */
        public void setColumnWidth(int columnWidth) {
            if (this.columnWidth != columnWidth) {
                this.columnWidth = columnWidth;
                this.itemParams = new AbsListView.LayoutParams(this.columnWidth, this.columnWidth);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public VideoItem getVideoItem(int position) {
            return items.get(position);
        }

        /**
         * Clears ArrayAdapter's own list as well as the shared items list that the grid actually
         * displays.
         */
        @Override
        public void clear() {
            super.clear();
            items.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through a ViewHolder kept in the view's tag, so lookups by id
            // happen once per inflated view.
            if (convertView == null) {
                final LayoutInflater layoutInflater = LayoutInflater.from(activity);
                convertView = layoutInflater.inflate(AppResources.LayoutRes.picker_grid_item_gallery_thumbnail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoItem item = getVideoItem(position);
            boolean isChecked = activity.isSelected(item);
            // The selected overlay is set as the root's foreground, or removed, on every bind,
            // since a recycled view may carry another item's state.
            if (holder.root instanceof FrameLayout) {
                ((FrameLayout) holder.root).setForeground(
                        isChecked ? ResourcesCompat.getDrawable(getResources(),
                                AppResources.DrawableRes.gallery_photo_selected, null) : null);
            }

            // Glide is only asked to load when the view shows a different Uri than before, so
            // rebinding the same item doesn't restart the load; a 10% thumbnail pass and center
            // crop are used.
            if (holder.uri == null || !holder.uri.equals(item.getUri())) {
                try {
                    Glide
                            .with(context)
                            .load(item.getUri().toString()).thumbnail(.1f).centerCrop().crossFade()
                            .placeholder(AppResources.DrawableRes.place_holder_gallery)
                            .error(AppResources.DrawableRes.no_image)
                            .into(holder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.uri = item.getUri();
            }

            // A view inflated with a null parent has no layout params until the grid attaches it,
            // so resizing applies once params exist and their height differs from the column
            // width.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if(params!=null && itemParams!=null && params.height != this.columnWidth){
                convertView.setLayoutParams(this.itemParams);
            }

            return convertView;
        }
    }

    /**
     * Caches an item view's root and thumbnail and the Uri last loaded into it, which getView uses
     * to skip repeat loads.
     */
    class ViewHolder {
        ImageView thumbnail;
        CustomSquareFrameLayout root;
        Uri uri;

        public ViewHolder(View convertView) {
            root = convertView.findViewById(AppResources.IdRes.root);
            thumbnail = convertView.findViewById(AppResources.IdRes.thumbnail_image);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Columns read from each image row; index 0 is the file path and index 2 the date added,
        // which is used for sorting.
        private final String[] projection = new String[] {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            CursorLoader cursorLoader = null;
            // Id 2 lists every external image, newest first; id 3 narrows that to paths containing
            // the args "path" value through a LIKE pattern.
            if(id == 2) {
                cursorLoader = new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        projection[2] + " DESC");
            }else if(id == 3) {
                cursorLoader = new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[0] + " like ?",
                        new String[] {"%" + args.getString("path") + "%"},
                        projection[2] + " DESC");
            }else{
                // Any other id clears the grid and shows the progress bar, and no loader is
                // returned.
                adapter.clear();
                if(progressBar!=null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if(gridView!=null) {
                    gridView.setVisibility(View.GONE);
                }
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

            loadItems(loader, cursor);

        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
        }

        public void loadItems(Loader<Cursor> loader, Cursor cursor) {
            // Null or empty results change nothing, so the progress bar and current grid stay as
            // they were.
            if(cursor != null && cursor.getCount()>0) {
                // a reload delivers the full list again
                items.clear();
                cursor.moveToFirst();
                do {
                    try {
                        String filePath = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        // Rows whose file path is empty or no longer exists on disk are skipped.
                        if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
                            VideoItem item = new VideoItem(Uri.parse(filePath), null,  false);
                            items.add(item);
                            if (!loaded) {
                                // Grouping is by parent directory; because rows come newest first,
                                // each new album's cover is the newest image in that folder, and
                                // later images are appended to the stored album found by path.
                                File folderFile = new File(filePath).getParentFile();
                                Album folder = new Album();
                                folder.name = folderFile.getName();
                                folder.path = folderFile.getAbsolutePath();
                                folder.items.add(item);
                                folder.cover = item;
                                if (!albums.contains(folder)) {
                                    albums.add(folder);
                                } else {
                                    albums.get(albums.indexOf(folder)).items.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

                if(adapter!=null)
                    adapter.notifyDataSetChanged();
                if(progressBar!=null)
                    progressBar.setVisibility(View.GONE);
                if(gridView!=null)
                    gridView.setVisibility(View.VISIBLE);
                if(mFolderAdapter!=null)
                    mFolderAdapter.setFolders(albums);
                // Set only after the whole first pass, so albums are built from exactly one
                // complete load.
                loaded = true;
            }
        }
    } ;

    /**
     * Asks any app that provides images to return one; the result comes back to onActivityResult
     * with requestCode.
     */
    public void pickImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCode);
    }

}

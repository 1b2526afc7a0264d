package com.pelravo.videoeditor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jpardogo.listbuddies.lib.views.ObservableListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.ui.VideoEditorViewImageActivity;
import com.pelravo.videoeditor.ui.VideoEditorWallpaperActivity;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import unnamed.FileUtils;
import unnamed.HttpHelper;
import unnamed.PathUtil;
import unnamed.ScreenAction;
import unnamed.ViewUtils;

/**
 * Two columns of images that scroll by themselves, the right one at half the speed of the left.
 * While the user drags one column the other follows it, at half or double the distance. In
 * wallpaper mode the images are the server's wallpapers, otherwise the edited images in
 * FileUtils.getAppDir(). With openActivities on, a tap opens the image in
 * VideoEditorViewImageActivity. The sizes set here are in dp.
 */
public class VideoEditorListBuddiesFragment extends Fragment implements ObservableListView.ScrollObserver,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    public static final int DEFAULT_BORDER_WIDTH = 4;
    public static final int DEFAULT_IMAGE_SIZE = 160;
    public static final int DEFAULT_SCROLL_SPEED = 2;
    public static final int DEFAULT_GAP = 8;
    public static final int DEFAULT_FIELD_OF_VIEW = 100;

    /**
     * Milliseconds between two auto-scroll steps.
     */
    private static final int SCROLL_PERIOD = 50;
    private static final int REQUEST_VIEW_IMAGE = 1;

    private boolean openActivities;
    private boolean wallpaperMode;

    private int imageBorderWidth;
    private int imageSize;
    private int scrollSpeed;
    private Drawable divider;
    private int gap;
    private int gapColor;
    /**
     * Percent of each image shown in its cell: 100 shows it whole, 50 at twice the size.
     */
    private int fieldOfView;

    private ObservableListView leftList;
    private ObservableListView rightList;
    private View gapView;
    private final ImageListAdapter leftAdapter = new ImageListAdapter();
    private final ImageListAdapter rightAdapter = new ImageListAdapter();

    /**
     * The column the user is dragging, or null while both scroll by themselves.
     */
    private AbsListView draggedList;
    private final Handler handler = new Handler();
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int distance = ViewUtils.dpToPx(scrollSpeed, getResources());
            leftList.smoothScrollBy(distance, 0);
            rightList.smoothScrollBy(distance / 2, 0);
            handler.postDelayed(this, SCROLL_PERIOD);
        }
    };

    public static VideoEditorListBuddiesFragment newInstance(boolean openActivities) {
        VideoEditorListBuddiesFragment fragment = new VideoEditorListBuddiesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ScreenAction.OPEN_ACTIVITES.toString(), openActivities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openActivities = getArguments().getBoolean(ScreenAction.OPEN_ACTIVITES.toString());
        resetValues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.videoeditor_fragment_list_buddies, container, false);
        leftList = (ObservableListView) root.findViewById(R.id.list_left);
        rightList = (ObservableListView) root.findViewById(R.id.list_right);
        gapView = root.findViewById(R.id.view_gap);
        for (ObservableListView list : new ObservableListView[]{leftList, rightList}) {
            list.setObserver(this);
            list.setOnScrollListener(this);
            list.setOnItemClickListener(this);
            list.setOnTouchListener(this);
        }
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        applyListStyle();
        return root;
    }

    /**
     * The mode is read here, once the host activity has finished onCreate and so has read it from
     * its intent, also when the fragment is restored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wallpaperMode = ((VideoEditorWallpaperActivity) getActivity()).isWallpaperMode();
        loadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScroll);
    }

    /**
     * The viewer returns RESULT_OK after deleting its image, so the list is read again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIEW_IMAGE && resultCode == Activity.RESULT_OK) {
            loadImages();
        }
    }

    public void setImageBorderWidth(int imageBorderWidth) {
        this.imageBorderWidth = imageBorderWidth;
        refreshCells();
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        refreshCells();
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        applyListStyle();
    }

    public void setGap(int gap) {
        this.gap = gap;
        applyListStyle();
    }

    public void setGapColor(int gapColor) {
        this.gapColor = gapColor;
        applyListStyle();
    }

    public void setFieldOfView(int fieldOfView) {
        this.fieldOfView = fieldOfView;
        refreshCells();
    }

    public void setOpenActivities(boolean openActivities) {
        this.openActivities = openActivities;
    }

    /**
     * Puts every look and speed setting back to its default.
     */
    public void reset() {
        resetValues();
        applyListStyle();
        refreshCells();
    }

    private void resetValues() {
        imageBorderWidth = DEFAULT_BORDER_WIDTH;
        imageSize = DEFAULT_IMAGE_SIZE;
        scrollSpeed = DEFAULT_SCROLL_SPEED;
        divider = new ColorDrawable(Color.BLACK);
        gap = DEFAULT_GAP;
        gapColor = Color.BLACK;
        fieldOfView = DEFAULT_FIELD_OF_VIEW;
    }

    /**
     * The gap sets both the space between the columns and the dividers between the images. The
     * settings can arrive before the views exist; onCreateView applies them then.
     */
    private void applyListStyle() {
        if (leftList == null) {
            return;
        }
        int gapPx = ViewUtils.dpToPx(gap, getResources());
        ViewGroup.LayoutParams params = gapView.getLayoutParams();
        params.width = gapPx;
        gapView.setLayoutParams(params);
        gapView.setBackgroundColor(gapColor);
        for (ObservableListView list : new ObservableListView[]{leftList, rightList}) {
            // setDivider takes the drawable's own height, so the height is set after it.
            list.setDivider(divider);
            list.setDividerHeight(gapPx);
        }
    }

    private void refreshCells() {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    private void startAutoScroll() {
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, SCROLL_PERIOD);
    }

    private void loadImages() {
        if (wallpaperMode) {
            // The wallpapers are one of the server's image groups; it answers with the images' URLs.
            RequestParams params = new RequestParams();
            params.put(FileUtils.PARAM_GROUP_NAME, FileUtils.GROUP_WALLPAPER);
            HttpHelper.post(FileUtils.URL_GROUP_IMAGES, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONArray array = new JSONArray(new String(responseBody, "UTF-8"));
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            urls.add(array.getJSONObject(i).getString("id"));
                        }
                        setImages(urls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                }
            });
        } else {
            List<String> paths = new ArrayList<String>();
            File[] files = FileUtils.getAppDir().listFiles();
            if (files != null) {
                List<File> sorted = Arrays.asList(files);
                // Newest first, as in the video gallery.
                Collections.sort(sorted, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                    }
                });
                for (File file : sorted) {
                    if (file.isFile() && !PathUtil.isExcluded(file.getPath())) {
                        paths.add(file.getPath());
                    }
                }
            }
            setImages(paths);
        }
    }

    /**
     * Deals the images out to the columns in turn. A single image fills both columns.
     */
    private void setImages(List<String> images) {
        leftAdapter.images.clear();
        rightAdapter.images.clear();
        for (int i = 0; i < images.size(); i++) {
            (i % 2 == 0 ? leftAdapter : rightAdapter).images.add(images.get(i));
        }
        if (rightAdapter.images.isEmpty()) {
            rightAdapter.images.addAll(leftAdapter.images);
        }
        refreshCells();
        if (leftList != null) {
            leftList.setSelection(leftAdapter.getMiddlePosition());
            rightList.setSelection(rightAdapter.getMiddlePosition());
        }
    }

    /**
     * While the user drags a column, the other one follows: the right column moves half as far as
     * the left, as when they scroll by themselves.
     */
    @Override
    public void onScroll(View header, float yDelta) {
        if (header == draggedList) {
            if (header == leftList) {
                rightList.smoothScrollBy((int) (-yDelta / 2), 0);
            } else {
                leftList.smoothScrollBy((int) (-yDelta * 2), 0);
            }
        }
    }

    /**
     * Auto-scrolling stops while a finger is down, so a tap lands on a still image, and starts
     * again when the finger lifts, or after a drag, once the dragged column comes to rest.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(autoScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedList == null) {
                    startAutoScroll();
                }
                break;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            draggedList = view;
        } else if (scrollState == SCROLL_STATE_IDLE && view == draggedList) {
            draggedList = null;
            startAutoScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (openActivities) {
            Intent intent = new Intent(getActivity(), VideoEditorViewImageActivity.class);
            intent.putExtra("url", (String) parent.getItemAtPosition(position));
            intent.putExtra(FileUtils.KEY_WALLPAPER_MODE, wallpaperMode);
            startActivityForResult(intent, REQUEST_VIEW_IMAGE);
        }
    }

    /**
     * Repeats its images without end: the count is Integer.MAX_VALUE and a position maps to
     * position modulo the number of images. Items are the remote URLs or the local paths.
     */
    private class ImageListAdapter extends BaseAdapter {
        final List<String> images = new ArrayList<String>();

        /**
         * A position near the middle that shows the first image, so both directions can scroll.
         */
        int getMiddlePosition() {
            int middle = Integer.MAX_VALUE / 2;
            return images.isEmpty() ? 0 : middle - middle % images.size();
        }

        @Override
        public int getCount() {
            return images.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public String getItem(int position) {
            return images.get(position % images.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoeditor_item_list_buddies, parent, false);
            }
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = ViewUtils.dpToPx(imageSize, getResources());
            convertView.setLayoutParams(params);
            int border = ViewUtils.dpToPx(imageBorderWidth, getResources());
            convertView.setPadding(border, border, border, border);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_list_buddies);
            // The cell clips to its padding, so the enlarged image stays inside the border.
            float scale = 100f / fieldOfView;
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
            String image = getItem(position);
            VideoEditorApplication.getImageLoader().displayImage(wallpaperMode ? image : FileUtils.FILE_URI_PREFIX + image,
                    imageView, VideoEditorApplication.getDisplayOptions());
            return convertView;
        }
    }
}

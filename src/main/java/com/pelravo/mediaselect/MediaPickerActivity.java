/*
 * Hosts a media picker screen that shows a tabbed pager of gallery and video pages above a
 * horizontal strip of chosen items. The selection lives in selectedItems, which is seeded from the
 * launching intent's "image_uris" extra and shared with SelectedAdapter. SelectedAdapter displays
 * the list and calls removeItem from its close buttons. The public addItem, removeItem and
 * isSelected methods are the only ways the screen changes or queries the selection. Limits, colors
 * and sizes all come from one static PickerConfig, and the done action returns the list with
 * RESULT_OK once the minimum is met.
 */
package com.pelravo.mediaselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravo.mediaselect.adapter.PagerAdapter_Picker;
import com.pelravo.mediaselect.adapter.SelectedAdapter;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.mediaselect.fragment.GalleryFragment;
import com.pelravo.mediaselect.fragment.VideoFragment;

import java.util.ArrayList;

import unnamed.DisplayUtil;
import unnamed.SpacingDecoration;

public class MediaPickerActivity extends AppCompatActivity {


    /**
     * Static, so one configuration is shared by every instance of the screen; setConfig has to run
     * before the activity is created for its values to affect onCreate.
     */
    private static PickerConfig config = new PickerConfig();
    protected Toolbar toolbar;
    View rootView;
    /**
     * The single list that every selection change edits in place; after each change the thumbnail
     * adapter is handed this same list again.
     */
    public ArrayList<VideoItem> selectedItems;
    TextView emptyText;
    View selectedPhotosContainer;
    RecyclerView selectedRecycler;
    TextView selectedTitle;
    ViewPager pager;
    TabLayout tabLayout;
    PagerAdapter_Picker pagerAdapter;
    SelectedAdapter thumbnailAdapter;
    private String logTag = getClass().getName();

    /**
     * Optional: set picker configuration. If not set, default values will be used as defined in {@link com.pelravo.mediaselect.PickerConfig}
     *
     * @param config the picker config instance containing configuration values
     */
    public static void setConfig(PickerConfig config) {
        // Null is rejected outright rather than falling back to defaults, so the shared config can
        // never become null.
        if (config == null) {
            throw new NullPointerException("Config cannot be passed null. Not setting config will use default values.");
        }
        MediaPickerActivity.config = config;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection is loaded before any view exists because setupRecycler, which runs last,
        // binds this list and checks its size.
        loadItems(savedInstanceState);
        setContentView(R.layout.picker_activity_main_pp);
        // initViews must come before setupPager and setupRecycler, since both use the pager, tab
        // layout and recycler it looks up.
        initViews();
        setTitle(config.getTitleResId());
        setupPager();
        setupRecycler();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        rootView = findViewById(R.id.view_root);
        pager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        selectedTitle = (TextView) findViewById(R.id.tv_selected_title);
        selectedRecycler = (RecyclerView) findViewById(R.id.rc_selected_photos);
        emptyText = (TextView) findViewById(R.id.selected_photos_empty);
        selectedPhotosContainer = findViewById(R.id.view_selected_photos_container);
        // On the first pre-draw pass, the container's height is forced to the configured
        // dimension, which getDimension converts to pixels.
        selectedPhotosContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override public boolean onPreDraw() {
                // The listener removes itself so the height is applied once rather than on every
                // frame; returning true lets that frame draw.
                selectedPhotosContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageHeight = (int) getResources().getDimension(config.getSelectedImageHeight());
                ViewGroup.LayoutParams params = selectedPhotosContainer.getLayoutParams();
                params.height = imageHeight;
                selectedPhotosContainer.setLayoutParams(params);
                return true;
            }
        });

        // Color fields hold resource ids, and the config's default of 0 means no color was given,
        // so only positive ids are resolved and applied.
        if (config.getHeaderColor() > 0) {
            selectedTitle.setBackgroundColor(ContextCompat.getColor(this, config.getHeaderColor()));
            emptyText.setTextColor(ContextCompat.getColor(this, config.getHeaderColor()));
        }
    }

    private void loadItems(Bundle savedInstanceState) {
        // The intent extra is read only on a fresh start; when the activity is recreated from
        // saved state, the selection kept by onSaveInstanceState is read instead.
        if (savedInstanceState == null) {
            selectedItems = getIntent().getParcelableArrayListExtra("image_uris");
        } else {
            selectedItems = savedInstanceState.getParcelableArrayList("image_uris");
        }
        // Also covers a missing extra, so selectedItems is never null after this method returns.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedItems != null) {
            outState.putParcelableArrayList("image_uris", selectedItems);
        }
    }

    private void setupPager() {
        pagerAdapter = new PagerAdapter_Picker(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        // Uses the same rule as the header color: 0 means unset, so the tab layout keeps its own
        // colors.
        if (config.getTabBackgroundColor() > 0) {
            tabLayout.setBackgroundColor(ContextCompat.getColor(this, config.getTabBackgroundColor()));
        }
        if (config.getTabIndicatorColor() > 0) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, config.getTabIndicatorColor()));
        }
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);

        // The decoration adds 5dp of spacing, converted to pixels, between thumbnails in the
        // horizontal strip.
        selectedRecycler.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
        selectedRecycler.setHasFixedSize(true);
        thumbnailAdapter = new SelectedAdapter(this, config.getClearIcon());
        thumbnailAdapter.setItems(selectedItems);
        selectedRecycler.setAdapter(thumbnailAdapter);

        // The empty-state text is hidden here only when items were passed in at launch, and the
        // header then shows their count.
        if (selectedItems.size() >= 1) {
            emptyText.setVisibility(View.GONE);
            updateTitle();
        }
    }

    public void addItem(VideoItem item) {
        Log.d(logTag, "addImage: " + item.getUri().getPath());
        // With maxCount 3 and three or more items held (more may come in at launch), a further
        // add shows the toast with 3 substituted into max_count_msg, and the list is unchanged.
        // The default limit is Integer.MAX_VALUE, so by default this branch is not reached in
        // practice.
        if (selectedItems.size() >= config.getMaxCount()) {
            Toast.makeText(this, String.format(getResources().getString(R.string.max_count_msg), config.getMaxCount()), Toast.LENGTH_SHORT).show();
        } else {
            selectedItems.add(item);
            thumbnailAdapter.setItems(selectedItems);
            if (selectedItems.size() >= 1) {
                emptyText.setVisibility(View.GONE);
            }
            // Scrolls the strip to the thumbnail just appended, which is at the last position.
            selectedRecycler.smoothScrollToPosition(thumbnailAdapter.getItemCount() - 1);
            updateTitle();
        }
    }

    /**
     * Builds the header from the selected_image string. With two items the text becomes that
     * string followed by ": (2)"; with none it is just the string.
     */
    public void updateTitle() {
        String originalTitle = getString(R.string.selected_image);
        if (selectedItems.isEmpty()) {
            selectedTitle.setText(originalTitle);
        } else {
            String totalCount = ": (" + selectedItems.size() + ")";
            selectedTitle.setText(originalTitle + totalCount);
        }
    }

    public void removeItem(VideoItem item) {
        // Removal uses the list's remove, which matches by VideoItem equals; an item that is not
        // present leaves the list unchanged.
        selectedItems.remove(item);
        thumbnailAdapter.setItems(selectedItems);
        updateTitle();
        if (selectedItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }

        // The adapters of both tab pages are told to redraw, because the selection they are
        // displayed against has changed.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof GalleryFragment) {
                ((GalleryFragment) page).adapter.notifyDataSetChanged();
            } else if (page instanceof VideoFragment) {
                ((VideoFragment) page).adapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isSelected(VideoItem item) {
        return selectedItems.contains(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initViews, closes the picker without setting a
        // result.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_done) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        // With the default minCount of 0 this check always passes. Below the minimum, a toast
        // reports the required count and the screen stays open.
        if (selectedItems.size() < config.getMinCount()) {
            Toast.makeText(this,
                    String.format(getResources().getString(R.string.min_count_msg), config.getMinCount()),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The list is returned under the same key the launch intent uses, so a caller can
            // relaunch the picker with the previous selection.
            intent.putExtra("image_uris", selectedItems);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}

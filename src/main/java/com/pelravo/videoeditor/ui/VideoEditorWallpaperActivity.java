/*
 * Hosts a list fragment of images and a customize fragment, with the action bar title set for
 * wallpaper or gallery mode from the KEY_WALLPAPER_MODE extra. The menu opens the info screen,
 * toggles the customize fragment, flips whether list items open activities, and resets settings.
 * Customize callbacks arrive through CustomizeListener and are forwarded to the list fragment when
 * it is attached. The customize settings kept in PrefsReader are cleared on reset and whenever the
 * activity is destroyed.
 */
package com.pelravo.videoeditor.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.fragments.VideoEditorCustomizeFragment;
import com.pelravo.videoeditor.fragments.VideoEditorListBuddiesFragment;

import unnamed.AdUtils;
import unnamed.FileUtils;
import unnamed.FragmentTag;
import unnamed.PrefsReader;

public class VideoEditorWallpaperActivity extends BaseActivity implements VideoEditorCustomizeFragment.CustomizeListener {

    /**
     * Passed to the list fragment when it is created and on every toggle; it also sets the checked
     * state of its menu item.
     */
    private boolean openActivities = true;

    private boolean wallpaperMode = true;


    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //configure for full screen
        if (PrefsReader.getBoolean(FileUtils.KEY_FULL_SCREEN, false)) {
            // requestWindowFeature must be called before setContentView, which is why this block
            // comes before the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        setContentView(R.layout.videoeditor_activity_wallpaper);

        // Everything except the ad setup depends on hasSignature. Without it, no mode is read, no
        // title is set and no list fragment is added, so the customize callbacks find no list
        // fragment. setupAds runs in both cases.
        if (AdUtils.hasSignature(this)) {
            // getExtras() is dereferenced, so the launching intent must carry extras; a missing
            // boolean reads as false, which selects gallery mode.
            setWallpaperMode(getIntent().getExtras().getBoolean(FileUtils.KEY_WALLPAPER_MODE));
            // Enable back button
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (isWallpaperMode()) {
                        actionBar.setTitle(getResources().getString(R.string.videoeditor_activity_wallpaper));
                        actionBar.setSubtitle(getResources().getString(R.string.videoeditor_subtitle_wallpaper));
                    } else {
                        actionBar.setTitle(getResources().getString(R.string.videoeditor_activity_detail_gallery));
                        // In gallery mode, the subtitle shows the app directory path.
                        actionBar.setSubtitle(FileUtils.getAppDir().getPath());

                    }
                }
            }

            // Do we need a default fragment?
            if (savedInstanceState == null) {
                // Only on a fresh start. After recreation, the fragment manager restores the list
                // fragment, and adding another would duplicate it. It is added without a back
                // stack entry.
                Fragment itemListViewFragment = VideoEditorListBuddiesFragment.newInstance(openActivities);
                replaceFragment(itemListViewFragment, FragmentTag.LIST_BUDDIES, false);
            }
        }
        setupAds(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        new MenuInflater(this).inflate(R.menu.menu_main_wall, menu);
        // Reflects the current field value each time the menu is built.
        menu.findItem(R.id.action_open_activities).setChecked(this.openActivities);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_about:
                openActivity(VideoEditorInfoActivity.class);
                break;

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_customize:
                // Because replaceFragment toggles, choosing customize while it is visible hides it
                // and pops the back stack. A new instance is used only when none is attached.
                replaceFragment(VideoEditorCustomizeFragment.newInstance(), FragmentTag.CUSTOMIZE, true);
                break;

            case R.id.action_open_activities:
                toggleOpenActivities(item);
                break;

            case R.id.action_reset:
                resetWallpaper();
                break;
        }
        // Every handled case falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    //------------------------------------
    // Private helpers
    //------------------------------------

    private void openActivity(final Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    private void replaceFragment(Fragment newFragment, FragmentTag tag, boolean toBackStack) {
        // Hide a visible fragment with this tag, show a hidden one,
        // or add the new fragment inside the frame.
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        // Check if the fragment we try to show is already added.
        Fragment fragment = findFragment(tag);
        // A visible attached fragment is hidden. A hidden one is shown again without touching
        // the back stack. In both of these cases newFragment is discarded.
        if (fragment != null && !fragment.isHidden()) {
            ft.hide(fragment);
            fm.popBackStack();
        } else if (fragment != null) {
            ft.show(fragment);
        } else {
            ft.add(R.id.container, newFragment, tag.toString());
            if (toBackStack) {
                ft.addToBackStack(null);
            }
        }

        ft.commit();
    }

    private Fragment findFragment(FragmentTag tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag.toString());
    }

    @Override
    public void setImageBorderWidth(int imageBorderWidth) {
        // Each customize setter forwards to the list fragment only when it is attached; otherwise
        // the value is dropped.
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setImageBorderWidth(imageBorderWidth);
        }
    }

    @Override
    public void setImageSize(int imageSize) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setImageSize(imageSize);
        }
    }

    @Override
    public void setScrollSpeed(int number) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setScrollSpeed(number);
        }
    }

    @Override
    public void setDivider(Drawable drawable) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setDivider(drawable);
        }
    }

    @Override
    public void setGap(int number) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setGap(number);
        }
    }

    @Override
    public void setGapColor(int number) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setGapColor(number);
        }
    }

    @Override
    public void setFieldOfView(int fieldOfView) {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setFieldOfView(fieldOfView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, including recreation after a configuration change.
        clearWallpaperState();
    }

    /**
     * Does nothing unless the list fragment is attached. Then it resets the list, clears the
     * customize settings and, if the customize fragment is also attached, resets it too.
     */
    private void resetWallpaper() {
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.reset();
            clearWallpaperState();

            VideoEditorCustomizeFragment customizeFragment = (VideoEditorCustomizeFragment) findFragment(FragmentTag.CUSTOMIZE);
            if (customizeFragment != null) {
                customizeFragment.reset();
            }
        }
    }

    private void clearWallpaperState() {
        VideoEditorCustomizeFragment.clearSettings();
    }

    public boolean toggleOpenActivities(MenuItem item) {
        // The new value is the inverse of the item's current checked state, so the field and the
        // item stay in step. onOptionsItemSelected ignores the return value.
        this.openActivities = !item.isChecked();
        item.setChecked(this.openActivities);
        VideoEditorListBuddiesFragment f = getListFragment();
        if (f != null) {
            f.setOpenActivities(this.openActivities);
        }
        return false;
    }

    private VideoEditorListBuddiesFragment getListFragment() {
        return (VideoEditorListBuddiesFragment) findFragment(FragmentTag.LIST_BUDDIES);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Set from the intent in onCreate only when hasSignature passes; otherwise it keeps its
     * default of true.
     */
    public boolean isWallpaperMode() {
        return wallpaperMode;
    }

    public void setWallpaperMode(boolean wallpaperMode) {
        this.wallpaperMode = wallpaperMode;
    }
}

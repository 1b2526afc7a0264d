/*
 * Lists the video files found directly in the directory from FileUtils.getCacheDir() as a grid,
 * newest first, and opens a quick-action popup for play, share, properties or delete when a cell
 * is tapped. onCreate wires the views and the adapter, then calls loadVideos, which refills the
 * shared videoItems list in place so the adapter built over that same list sees the change after
 * notifyDataSetChanged. Playback is started with request code 8, and a RESULT_OK result for that
 * code makes onActivityResult reload the list. buildInstallPluginDialog offers to install the
 * external player when it is missing, with a fallback to any viewer.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.adapter.VideoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActionItem;
import unnamed.AdUtils;
import unnamed.AppPaths;
import unnamed.ConfirmDialog;
import unnamed.FilePropertiesDialog;
import unnamed.FileUtils;
import unnamed.GridAnimator;
import unnamed.MediaFormatUtil;
import unnamed.PathUtil;
import unnamed.QuickActionPopup;

public class VideoEditorGalleryActivity extends BaseActivity {
    protected Toolbar toolbar;

    private Activity activity;
    private GridView gridView;
    private TextView noVideoView;
    private TextView pathView;

    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
    private VideoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that opening this screen runs without a window
        // transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_activity_user_photo);


        invalidateOptionsMenu();

        // This theme has no action bar of its own, hence the null check; the support toolbar set
        // up below is the one that is actually used.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        gridView = (GridView) findViewById(R.id.grid_album);
        activity = this;

        GridAnimator.applyListAnimation(activity, gridView);

        noVideoView = (TextView) findViewById(R.id.tv_show_no_video);
        pathView = (TextView) findViewById(R.id.tv_show_path_video);
        pathView.setText(AppPaths.moviesDir);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // This relies on setSupportActionBar having run on the line above; called earlier,
        // getSupportActionBar would not return the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The adapter must exist before loadVideos runs at the end of onCreate, because loadVideos
        // calls notifyDataSetChanged on it.
        adapter = new VideoGridAdapter(activity, videoItems);


        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // The ids 1 to 4 given to these items are the actionId values that the switch in
                // the popup listener tests, so they must stay in step.
                ActionItem playItem = new ActionItem(1, VideoEditorGalleryActivity.this.getString(R.string.play), activity.getResources().getDrawable(android.R.drawable.ic_media_play));
                ActionItem shareItem = new ActionItem(2, VideoEditorGalleryActivity.this.getString(R.string.videoeditor_share), activity.getResources().getDrawable(R.drawable.videoeditor_icon_share_press));
                ActionItem propertiesItem = new ActionItem(3, VideoEditorGalleryActivity.this.getString(R.string.videoeditor_properties), activity.getResources().getDrawable(R.drawable.videoeditor_icon_profile));
                ActionItem deleteItem = new ActionItem(4, VideoEditorGalleryActivity.this.getString(R.string.videoeditor_delete), activity.getResources().getDrawable(R.drawable.videoeditor_icon_delete));

                // A new popup is built on every tap, so no state carries over from one selection
                // to the next.
                final QuickActionPopup quickAction = new QuickActionPopup(VideoEditorGalleryActivity.this.activity, 1);
                quickAction.addItem(playItem);
                quickAction.addItem(shareItem);
                quickAction.addItem(propertiesItem);
                quickAction.addItem(deleteItem);

                // The grid position indexes videoItems directly, which holds because the adapter
                // is backed by this same list.
                final Uri uri = videoItems.get(position).getUri();
                quickAction.setOnItemClickListener(new QuickActionPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(QuickActionPopup source, int pos,
                                            int actionId) {
                        switch (actionId) {
                            case 1:
                                // When the player package is installed, the video goes to it
                                // through AdUtils.playAction with request code 8, so that
                                // returning with RESULT_OK reloads the grid; any failure to start
                                // it is only printed.
                                if (AdUtils.isPackageInstalled(activity, AdUtils.playerPackage)){

                                    try {
                                        Intent playIntent = new Intent(AdUtils.playAction);
                                        playIntent.setDataAndType(uri, getString(R.string.mine_type_video));
                                        startActivityForResult(playIntent, 8);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    // Both buttons share one listener: the positive button opens
                                    // the market page for the player, and the negative one falls
                                    // back to a generic ACTION_VIEW with the same request code 8.
                                    buildInstallPluginDialog(activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    AdUtils.openMarketLink(activity, AdUtils.playerPackage);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Intent playVideo = new Intent(Intent.ACTION_VIEW);
                                                    playVideo.setDataAndType(uri, getString(R.string.mine_type_video));
                                                    startActivityForResult(playVideo, 8);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                                }
                                break;
                            case 2:
                                FileUtils.shareVideo(activity, uri);
                                break;
                            case 3:
                                // The uri was built with Uri.fromFile, so getPath yields the plain
                                // file path needed to rebuild the File.
                                new FilePropertiesDialog(activity, new File(uri.getPath())).show();
                                break;
                            case 4:
                                // Delete is not done here; the confirmation dialog is given the
                                // file path and handles the rest.
                                new ConfirmDialog(activity, uri.getPath()).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The popup is anchored to the tapped cell's view.
                quickAction.showAt(view);

            }
        });
        setupAds(null);
        loadVideos();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_context, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true because the home case handles the event itself; every other item is
        // passed to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button reports RESULT_OK and finishes, the same as the back handling
                // below.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public void loadVideos() {
        try {
            // The list is emptied first, so every call rebuilds the grid from disk rather than
            // adding to it.
            videoItems.clear();
            File cacheDir = FileUtils.getCacheDir();
            // When the directory is missing, only the empty-state view is shown and nothing is
            // scanned.
            if (!cacheDir.exists()) {
                noVideoView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                // listFiles returns null when the path is not a directory or cannot be read, so
                // both null and an empty array skip the scan.
                File folders[] = cacheDir.listFiles();
                if (folders != null && folders.length > 0) {

                    // Arrays.asList is backed by the array, so the sort below reorders folders in
                    // place.
                    List<File> files = Arrays.asList(folders);
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File object1, File object2) {
                            return compareFiles(object1, object2);
                        }

                        public int compareFiles(File src, File dst) {
                            // The arguments are reversed to sort newest first: with modification
                            // times 100 and 200, the file at 200 comes first.
                            return Long.valueOf(dst.lastModified()).compareTo(src.lastModified());
                        }
                    });

                    if (!files.isEmpty()) {
                        for (File f : files) {
                            // Only regular files become items; subdirectories are skipped.
                            if (f.exists() && f.isFile()) {
				    
                            	// valid decides in the finally block whether the file is added.
                            	// It becomes true as soon as the format checks pass, so a file
                            	// whose duration read then throws is still added, with a duration
                            	// of 0.
                            	boolean valid = false;
				    boolean supported = true;
                                int duration = 0;
                                try {
                                    String filepath = f.getAbsolutePath();
				
				    // Excluded paths, unreadable formats (null info) and unsupported format types
				    // all leave supported false, so the file is dropped.
				    if (!PathUtil.isExcluded(filepath)){
				    	    MediaFormatUtil.MediaFormatInfo formatInfo = MediaFormatUtil.getFormatInfo(filepath);
                                    	    if (formatInfo == null || !MediaFormatUtil.isSupported(formatInfo.formatType)) {
                                        		supported = false;
                                    	    } else {
                                        		supported = true;
                                    	    }
				    }else{
				    	supported = false;
				    }
	
                                    if (supported) {
                                        valid = true;
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        try {
                                        retriever.setDataSource(filepath);
                                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        // The duration comes back in milliseconds as text, for
                                        // example "65000" gives 65000. A null or non-numeric value
                                        // throws here, is caught below, and the item keeps
                                        // duration 0.
                                        duration = Integer.parseInt(time);
                                        } finally {
                                            retriever.release();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (valid) {
                                        VideoItem item = new VideoItem(Uri.fromFile(f), null, true);
                                        // The item's end position is set to the full duration, so
                                        // by default it spans the whole video.
                                        item.setEndPosition(duration);
                                        videoItems.add(item);
                                    }
                                }
                            }
                        }
                    }
                }

                // The visibility is chosen from the result after filtering, so a folder containing
                // only unsupported files still shows the empty-state view.
                if (videoItems.isEmpty()) {
                    noVideoView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    noVideoView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } finally {
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only a RESULT_OK return from a playback request (code 8) triggers a rescan; every other
        // result is passed straight to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    try {
                        loadVideos();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Returns the dialog without showing it, so the caller must call show. The single listener
     * tells the buttons apart by the which argument.
     */
    public static AlertDialog buildInstallPluginDialog(final Activity activity,
                                                       DialogInterface.OnClickListener listener) {
        View body = activity.getLayoutInflater().inflate(
                R.layout.install_plugin_videoplayer, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(body)
                .setPositiveButton(
                        activity.getString(R.string.suggest_install_now),
                        listener)
                .setNegativeButton(activity.getString(R.string.suggest_later),
                        listener);

        final AlertDialog dialog = builder.create();
        // The buttons are styled in the show listener because AlertDialog creates its buttons only
        // when the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTypeface(null, Typeface.BOLD);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTypeface(null, Typeface.ITALIC);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.GRAY);
            }
        });
        return dialog;
    }
}

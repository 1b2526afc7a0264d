/*
 * Drives a video-editing screen over a list of media items (videos and still images) received
 * through the "image_uris" extra. The preview plays videos in the embedded player and times still
 * images with PlaybackTask, while one MediaPlayer plays the chosen music at the matching overall
 * position, found by summing item lengths. A row of groups switches the flipper between panels for
 * durations and trimming, frame/effect/filter overlays fetched from a server or a local cache,
 * music, media picking, photo editing and export settings. Choices are kept in PrefsReader keys
 * and static VideoEngineService fields, and export turns them into ffmpeg command lists sent to
 * VideoEngineService. currentIndex, paused, stopRequested and pauseLock are shared by the UI
 * thread and the background tasks.
 */
package com.pelravo.videoeditor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.Util;
import com.bumptech.glide.Glide;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelravo.adv.more.ui.AdActionListener;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.PickerConfig;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.qlib.ErrorToast;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.adapter.GroupAdapter;
import com.pelravo.videoeditor.adapter.ImageAdapter;
import com.pelravo.videoeditor.adapter.ReorderableAdapter;
import com.pelravo.videoeditor.adapter.ThumbnailAdapter;
import com.pelravo.videoeditor.adapter.VideoSelectedAdapter;
import com.pelravo.videoeditor.model.GroupModel;
import com.pelravo.videoeditor.model.VideoEditorMImageUri;
import com.pelravo.videoeditor.tool.VideoEngineService;
import com.pelravo.videoeditor.widget.LayerImageView;
import com.pelravo.videoeditor.widget.RangeSeekBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import cz.msebera.android.httpclient.Header;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AdLog;
import unnamed.AdPrefs;
import unnamed.AdUtils;
import unnamed.BitmapUtils;
import unnamed.ActionItem;
import unnamed.DisplayUtil;
import unnamed.FfmpegCommands;
import unnamed.FileDownloader;
import unnamed.FileUtils;
import unnamed.FileUtils.EditorStep;
import unnamed.FileUtils2;
import unnamed.AppPaths;
import unnamed.HttpHelper;
import unnamed.IconIds;
import unnamed.PrefsReader;
import unnamed.QuickActionPopup;
import unnamed.SpacingDecoration;
import unnamed.UnsavedChangesDialog;
import unnamed.ViewFlipperAnimator;

/**
 * The activity is also the callback target of the embedded player, the listener for its own
 * clickable views and the listener for the resolution and music spinners. Its one-letter callback
 * methods below are wired in onCreate through setCallback(this).
 */
@SuppressLint({ "SdCardPath", "NewApi" })
public class MainVideoEditor extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, EasyVideoCallback {

	private GroupAdapter groupAdapter;
	private ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
	private ImageView slideShowImage;
	private RecyclerView groupList;
	private File musicFile;
	private TextView musicTitle;
	private ImageView musicEditImage;
	private TextView positionText;
	private TextView durationText;
	private SeekBar totalSeekBar;
	private MediaPlayer musicPlayer;
	private ImageView controllerImage;
	private ViewFlipper functionFlipper;
	private ViewFlipperAnimator viewAnimator;
	// Sum of getLength() over all items, rebuilt by updateTotalDuration. It sets the max of the
	// overall seek bar, and export compares it with the music's metadata duration to decide
	// whether the music must be looped.
	private int totalDuration = 0;
	private List<String> musicOptions = new ArrayList<String>();
	private List<String> resolutionOptions = new ArrayList<String>();
	private List<String> formatOptions = new ArrayList<String>();
	private Spinner resolutionSpinner;
	private Spinner formatSpinner;
	private Spinner musicSpinner;
	private ArrayAdapter<String> resolutionAdapter;
	private ArrayAdapter<String> formatAdapter;
	private ArrayAdapter<String> musicAdapter;
	private ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
	// Seconds each still image is shown. The picker limits it to 1–100, and it is multiplied by
	// 1000 before it is stored as an image's end position.
	private int pickedDuration = 4;
	// Index into videoItems of the item being previewed. Many paths reset it to 0, and
	// getElapsedPosition reads it to add up the lengths of the items before it.
	private int currentIndex = 0;
	private ThumbnailAdapter thumbAdapter;
	// Frames grabbed by ThumbnailTask. The same list object is handed to ThumbnailAdapter, so
	// clearing or filling it changes what that adapter shows.
	private ArrayList<Bitmap> frameBitmaps = new ArrayList<Bitmap>();
	// Length of the clip being trimmed, read from its metadata by ThumbnailTask. It sets the frame
	// spacing and the "untouched" maximum that the trim listener compares against in whole
	// seconds.
	private long durationMs;
	// True right after setupRangeSeekBar. The first range change clears it, and only that first
	// change decides whether the start or the end thumb moved off its initial value.
	private boolean trimChanging = true;
	// Trim bounds in whole seconds, as set by the range bar; they are multiplied by 1000 before
	// being passed to the player or stored on the item. ThumbnailTask sets trimEnd to the clip's
	// length, and trimEnd becomes the bar's maximum when the bar is set up.
	private int trimStart;
	private int trimEnd;
	private ThumbnailTask thumbnailTask;
	private PlaybackTask playbackTask;
	// Read and written under pauseLock. PlaybackTask waits on pauseLock while this is true, and
	// setPaused(false) wakes it.
	private boolean paused = false;
	private final Object pauseLock = new Object();
	// When true, PlaybackTask stops waiting and does not advance to the next item, and the player
	// completion callback does not advance either.
	private boolean stopRequested = false;
	private FrameLayout rootLayout;
	private LayerImageView frameOverlay;
	private LayerImageView themeOverlay;
	private LayerImageView filterOverlay;
	private RecyclerView effectList;
	private GoogleProgressBar effectProgress;
	private ImageAdapter adapterEffect;
	// Runs of consecutive still images keyed 0, 1, 2… in list order by groupClips. Because the
	// keys are dense, the export loops can walk them with get(i) for i below size().
	HashMap<Integer, ArrayList<VideoItem>> clipGroups = new HashMap<Integer, ArrayList<VideoItem>>();
	// Videos in list order, with one placeholder item standing where each image group sits. Export
	// uses each position as a clip number, so the order here is the order of the cached clips.
	private ArrayList<VideoItem> exportItems = new ArrayList<VideoItem>();
	private ArrayList<String> cachedPaths = new ArrayList<String>();
	private Thread playerThread;
	private ProgressDialog downloadDialog;
	private UnsavedChangesDialog backDialog;
	private ProgressDialog transcodeDialog;
	private TextView doneButton;
	private TextView emptyText;
	private RecyclerView mediaList;
	private VideoSelectedAdapter mediaAdapter;
	private EasyVideoPlayer videoPlayer;
	private RangeSeekBar trimSeekBar;
	private RecyclerView thumbList;
	private ArrayList<VideoEditorMImageUri> effectImages = new ArrayList<VideoEditorMImageUri>();

	// The group last tapped. It decides what a click in the effect list does and which local
	// folder loadFallbackEffects lists.
	private EditorStep selectedGroup = EditorStep.DURATION;

	// Stays false until export has handed its work to the service. While false, both the back key
	// and the toolbar home button open UnsavedChangesDialog instead of leaving.
	private boolean backPressAllowed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display on while the user previews or waits for work started here.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videoeditor_pro_panel);
		// The same extra key is used when opening the media picker and when reading its result, so
		// the list travels back and forth under one name.
		videoItems = getIntent().getParcelableArrayListExtra("image_uris");

		// Temporary files are cleared before any view or adapter is built, so nothing left from an
		// earlier run is shown or exported.
		FileUtils2.deleteTempFiles();
		// AdPrefs is initialised before setupAds, which runs just below.
		AdPrefs.getInstance().init(thisActivity);
		// bindViews must run before the adapters are created, because it assigns mediaList,
		// thumbList, the spinners and the overlays that the following lines use.
		bindViews();
		setupAds(null);

		mediaAdapter = new VideoSelectedAdapter(this, mediaList, videoItems,
				new ReorderableAdapter.OnItemActionListener<VideoItem>() {

					@Override
					public void onItemMove(int fromPosition, int toPosition) {
						// A reorder pauses the preview and closes any open panel. The current
						// index is kept, so after a move it may point at a different item.
						hideTrackPanel();
						togglePlayback();
					}

					@Override
					public void onItemClick(View view, VideoItem item,
							int position) {
						// The index is taken from the list rather than the adapter position. The
						// old thumbnail task is cancelled so it cannot add frames from the
						// previous item.
						currentIndex = videoItems.indexOf(item);
						stopRequested = false;
						if (thumbnailTask != null)
							thumbnailTask.cancel(true);
						hideTrackPanel();
						togglePlayback();
						refreshPreview();
						selectVideoItem(item);
					}
				});
		mediaList.setAdapter(mediaAdapter);
		// The empty-state text starts visible and is hidden only when the intent brought at least
		// one item.
		if (videoItems.size() > 0) {
			emptyText.setVisibility(View.GONE);
		}
		// One MediaPlayer serves all music. seekPlayer resets and refills it whenever music must
		// restart.
		musicPlayer = new MediaPlayer();

		// The adapter shares the frameBitmaps list that ThumbnailTask fills.
		thumbAdapter = new ThumbnailAdapter(thisActivity, frameBitmaps);
		thumbList.setAdapter(thumbAdapter);

		viewAnimator = new ViewFlipperAnimator(thisActivity, functionFlipper, 4);

		// The group list comes before the effect list, and loadEffectItems later relies on
		// adapterEffect already existing.
		setupGroupList();
		setupEffectList();
		// updateTotalDuration needs totalSeekBar and durationText, which bindViews has already
		// bound.
		updateTotalDuration();
		currentIndex = 0;
		videoPlayer.setCallback(this);
		videoPlayer.a(true);
		// Starts previewing the first item right away: a video goes to the player, and an image
		// starts a PlaybackTask.
		if (!videoItems.isEmpty()) {
			selectVideoItem(videoItems.get(currentIndex));
		}

		playerThread = null;

		// The temp folder is wiped and recreated empty each time the screen opens. The movies and
		// thumbnail folders are only created when missing.
		File file = new File(AppPaths.tempDir);
		FileUtils2.deleteRecursively(file);
		file.mkdirs();
		new File(AppPaths.moviesDir).mkdirs();
		new File(AppPaths.thumbDir).mkdirs();

		// Clearing the four overlay keys makes sure an export from this screen sees only overlays
		// chosen here.
		PrefsReader.remove(VideoEngineService.effectPrefKey);
		PrefsReader.remove(VideoEngineService.framePrefKey);
		PrefsReader.remove(VideoEngineService.filterPrefKey);
		PrefsReader.remove(VideoEngineService.logoPrefKey);
		// Copies a bundled sound asset to disk when it is not already there, so later steps can
		// refer to it by path.
		FileUtils2.copyAssetIfMissing(thisActivity,
				AppPaths.blackSoundAssetPath);
		
		// The format spinner is filled but was disabled in bindViews, so the first format stays
		// selected.
		loadFormatOptions();
		formatAdapter = new ArrayAdapter<String>(this,
				R.layout.videoeditor_spinner_item, formatOptions);
		formatAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(formatAdapter);

		loadResolutionOptions();
		resolutionAdapter = new ArrayAdapter<String>(this,
				R.layout.videoeditor_spinner_item, resolutionOptions);
		resolutionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		resolutionSpinner.setAdapter(resolutionAdapter);
		// Selects whichever entry equals the current static VideoEngineService.resolutionLabel, so
		// the spinner shows the value a previous session left there.
		resolutionSpinner.setSelection(resolutionOptions
				.indexOf(VideoEngineService.resolutionLabel));

		loadMusicOptions();
		musicAdapter = new ArrayAdapter<String>(this,
				R.layout.videoeditor_spinner_item, musicOptions);
		musicAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		musicSpinner.setAdapter(musicAdapter);

		// Index 0 means keep the clips' own sound and 1 means drop it, the same mapping
		// onItemSelected uses when writing useDefaultSettings back.
		musicSpinner.setSelection(VideoEngineService.useDefaultSettings ? 0 : 1);

		resolutionSpinner.setOnItemSelectedListener(this);
		musicSpinner.setOnItemSelectedListener(this);
		backPressAllowed = false;
	}

	public void refreshPreview() {
		// Does nothing when the list is empty or currentIndex points past its end, for example
		// just after items were removed.
		if (videoItems.isEmpty() || videoItems.size() <= currentIndex) {
			return;
		}
		VideoItem current = videoItems.get(currentIndex);
		// For a still image the player is stopped and hidden together with the trim bar and
		// thumbnails, and the ImageView takes its place. For a video the ImageView is hidden
		// instead.
		if (!current.isVideo()) {
			if (videoPlayer.f() || videoPlayer.getVisibility() != View.GONE) {
				videoPlayer.i();
				videoPlayer.setVisibility(View.GONE);
				thumbAdapter.refresh();
				trimSeekBar.setVisibility(View.GONE);
			}
			slideShowImage.setVisibility(View.VISIBLE);
		} else {
			videoPlayer.setVisibility(View.VISIBLE);
			trimSeekBar.setVisibility(View.VISIBLE);
			slideShowImage.setVisibility(View.GONE);
		}
		mediaAdapter.setSelectedPosition(currentIndex);
		mediaList.scrollToPosition(currentIndex);

		// The bar and time label are set to where the current item starts in the whole movie. With
		// lengths 4000 and 6000 and currentIndex 2, the position is 10000.
		int elapsedPosition = getElapsedPosition(0);
		totalSeekBar.setProgress(elapsedPosition);
		positionText.setText(Util.getDurationString(elapsedPosition, false));
	}

	public void selectVideoItem(VideoItem item) {
		// The preview is refreshed first so the right view is visible. A video then goes to the
		// player, while an image starts a fresh PlaybackTask after cancelling any running one, so
		// only one image timer counts at a time.
		refreshPreview();
		if (item.isVideo()) {
			startVideoPlayback(item);
		} else {
			if (playbackTask != null)
				playbackTask.cancel(true);
			playbackTask = new PlaybackTask(item);
			playbackTask.execute();
		}
	}

	// Each call makes a new overlay view that is neither clickable nor touchable. Callers remove
	// the old one from rootLayout first, and loadOverlayImage adds the new one.
	public void createFrameOverlay() {
		frameOverlay = new LayerImageView(thisActivity, rootLayout, true, true);
		frameOverlay.setClickable(false);
		frameOverlay.setTouch(false);
	}

	public void createThemeOverlay() {
		themeOverlay = new LayerImageView(thisActivity, rootLayout, true, true);
		themeOverlay.setClickable(false);
		themeOverlay.setTouch(false);
	}

	public void createFilterOverlay() {
		filterOverlay = new LayerImageView(thisActivity, rootLayout, true, true);
		filterOverlay.setClickable(false);
		filterOverlay.setTouch(false);
	}

	@Override
	public void onBackPressed() {
		// Leaving is allowed without asking only once export has started the service work.
		if (backPressAllowed) {
			super.onBackPressed();
		} else {
			backDialog = new UnsavedChangesDialog(thisActivity, false);
			if (!backDialog.isShowing())
				backDialog.show();
		}
	}

	protected Toolbar toolbar;

	// Uses the toolbar as the action bar with an empty title and an up arrow; the arrow is handled
	// in onOptionsItemSelected.
	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	// Binds every view used elsewhere, then builds the toolbar, the three empty overlays and the
	// list layouts, and finally wires clicks and the blinking done button. The overlays must exist
	// before any effect click reaches loadOverlayImage.
	private void bindViews() {
		videoPlayer = (EasyVideoPlayer) findViewById(R.id.video_studio_preview);
		emptyText = (TextView) findViewById(R.id.selected_photos_empty);
		trimSeekBar = (RangeSeekBar) findViewById(R.id.seekbar_trim_thumb);
		mediaList = (RecyclerView) findViewById(R.id.hlist_source);
		groupList = (RecyclerView) findViewById(R.id.rv_groups_edit_img);
		effectList = (RecyclerView) findViewById(R.id.rv_effect);
		thumbList = (RecyclerView) findViewById(R.id.thumb_store);
		slideShowImage = (ImageView) findViewById(R.id.image_slide_show);
		controllerImage = (ImageView) findViewById(R.id.image_controller);
		functionFlipper = (ViewFlipper) findViewById(R.id.viewfliper_all_function);
		positionText = (TextView) findViewById(R.id.position_of_total);
		durationText = (TextView) findViewById(R.id.duration_total);
		totalSeekBar = (SeekBar) findViewById(R.id.seek_total_duration);
		resolutionSpinner = (Spinner) findViewById(R.id.spinner_resolution_selection);
		formatSpinner = (Spinner) findViewById(R.id.spinner_format_selection);
		// Disabled so the format cannot be changed from the first entry.
		formatSpinner.setEnabled(false);
		musicSpinner = (Spinner) findViewById(R.id.spinner_music_selection);
		effectProgress = (GoogleProgressBar) findViewById(R.id.progressbar_effect);
		rootLayout = (FrameLayout) findViewById(R.id.root_theme);

		setupToolbar();
		createFrameOverlay();
		createThemeOverlay();
		createFilterOverlay();
		setupRecyclerLayouts();

		musicEditImage = (ImageView) findViewById(R.id.music_edit);
		musicTitle = (TextView) findViewById(R.id.music_title);
		doneButton = (TextView) findViewById(R.id.tv_done_actionbar);

		slideShowImage.setOnClickListener(this);
		controllerImage.setOnClickListener(this);
		musicEditImage.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		// The done button fades between 0.8 and 1.0 alpha on an endless loop to draw attention to
		// export.
		final AlphaAnimation showButton = new AlphaAnimation(0.8f, 1.0f);
		showButton.setAnimationListener(new Animation.AnimationListener() {

			private int step = 0;

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Cycle the button background through blue, red and black
				step = (step + 1) % 6;
				// A repeat fires every 1500 ms and the colour changes on steps 0, 2 and 4 of six.
				// So the colour changes every 3 seconds and the cycle of three colours takes 9
				// seconds.
				if (step == 0)
					doneButton.setBackgroundColor(Color.BLUE);
				else if (step == 2)
					doneButton.setBackgroundColor(Color.RED);
				else if (step == 4)
					doneButton.setBackgroundColor(Color.BLACK);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// Repeat mode REVERSE plays each pass backwards after the forward one, so the alpha goes up and
		// down instead of jumping back to 0.8.
		showButton.setDuration(1500);
		doneButton.startAnimation(showButton);
		showButton.setRepeatCount(Animation.INFINITE);
		showButton.setRepeatMode(Animation.REVERSE);
	}

	// All four lists scroll horizontally. Only the media, group and effect lists get 5 dp spacing
	// and a fixed size; the thumbnail strip gets neither.
	public void setupRecyclerLayouts() {
		LinearLayoutManager listManager = new LinearLayoutManager(this);
		listManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mediaList.setLayoutManager(listManager);
		mediaList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
		mediaList.setHasFixedSize(true);

		LinearLayoutManager groupManager = new LinearLayoutManager(this);
		groupManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		groupList.setLayoutManager(groupManager);
		groupList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
		groupList.setHasFixedSize(true);

		LinearLayoutManager effectManager = new LinearLayoutManager(this);
		effectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		effectList.setLayoutManager(effectManager);
		effectList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
		effectList.setHasFixedSize(true);

		LinearLayoutManager thumbManager = new LinearLayoutManager(this);
		thumbManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		thumbList.setLayoutManager(thumbManager);
	}

	// Used when export work fails. transcodeDialog must already exist because it is dismissed
	// without a null check. Stopping the service, clearing the overlay keys and deleting the temp
	// folder throw away everything partly prepared, and then an error toast is shown.
	public void abortTranscode() {
		transcodeDialog.dismiss();
		stopService(new Intent(thisActivity, VideoEngineService.class));
		PrefsReader.remove(VideoEngineService.effectPrefKey);
		PrefsReader.remove(VideoEngineService.framePrefKey);
		PrefsReader.remove(VideoEngineService.filterPrefKey);
		PrefsReader.remove(VideoEngineService.logoPrefKey);
		FileUtils2.deleteRecursively(new File(AppPaths.tempDir));
		AiMessageToast.showMessage(thisActivity,
				R.string.videoeditor_error);
	}

	// Runs in three phases. On the UI thread it shows progress, stops the preview and groups the
	// clips. In the background it turns the chosen overlays into files. Back on the UI thread it
	// starts one VideoEngineService job for the music, one per video clip and one per image, plus
	// one slideshow job per image group, then opens CreateVideoProgress and finishes this screen.
	public void exportVideo() {

		new AsyncTask<Void, Void, Void>() {
			private File imageCacheDir;
			private File videoCacheDir;
			private File musicDir;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try {
					transcodeDialog = ProgressDialog.show(
							thisActivity,
							getString(R.string.videoeditor_app_name),
							getString(R.string.transcode_creating), true);
					// Resetting the index and stopping music and player keeps preview callbacks
					// from racing the export.
					currentIndex = 0;
					stopPlayback();
					videoPlayer.i();
					videoPlayer.j();

					imageCacheDir = new File(AppPaths.imageCacheDir);
					videoCacheDir = new File(AppPaths.videoCacheDir);
					musicDir = new File(AppPaths.musicDir);

					videoCacheDir.mkdirs();
					imageCacheDir.mkdirs();
					musicDir.mkdirs();
					// Any job still running in the service is stopped before a new set is queued.
					stopService(new Intent(thisActivity, VideoEngineService.class));
					// groupClips fills clipGroups and exportItems, which the later phases walk by
					// index.
					groupClips();
					float[] values = new float[9];
					// In a 3×3 matrix, values[2] and values[5] are the horizontal and vertical
					// translation. They are rounded to whole pixels, so 12.6 becomes 13, and
					// stored for the service as the theme position.
					themeOverlay.getImageMatrix().getValues(values);

					PrefsReader.putInt(VideoEngineService.logoXPrefKey,
							Math.round(values[2]));
					PrefsReader.putInt(VideoEngineService.logoYPrefKey,
							Math.round(values[5]));

				} catch (Exception e) {
					abortTranscode();
					e.printStackTrace();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				
				// These keys hold local file paths written by the effect-list clicks. An empty
				// string means the overlay was not chosen.
				String framePath = PrefsReader.getString(VideoEngineService.framePrefKey, "");
				String effectPath = PrefsReader.getString(VideoEngineService.effectPrefKey, "");
				String filterPath = PrefsReader.getString(VideoEngineService.filterPrefKey, "");

				Bitmap frameBmp = null;
				try {
					// The frame image is loaded at output size, scaled again to exactly that size,
					// and saved under a fixed name in the music folder. The frame key is then
					// pointed at the saved copy, or removed when saving fails, so the service
					// never sees a path it cannot read.
					if (!TextUtils.isEmpty(framePath)) {
						frameBmp = Glide.with(thisActivity)
								.load(framePath)
								.asBitmap()
								.into(VideoEngineService.defaultWidth,
										VideoEngineService.defaultHeight)
								.get();
						frameBmp = Bitmap.createScaledBitmap(frameBmp,
								VideoEngineService.defaultWidth, VideoEngineService.defaultHeight,
								true);

						File file = new File(AppPaths.musicDir
								+ FileUtils.frameImageName);
						boolean isWriteSuccess = FileUtils.saveBitmap(
								thisActivity, frameBmp,
								file, false);
						if (isWriteSuccess) {
							PrefsReader.putString(VideoEngineService.framePrefKey,
									file.getAbsolutePath());
						} else {
							PrefsReader.remove(VideoEngineService.framePrefKey);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					PrefsReader.remove(VideoEngineService.framePrefKey);
				} catch (ExecutionException e) {
					e.printStackTrace();
					PrefsReader.remove(VideoEngineService.framePrefKey);
				}

				try {

					if (!TextUtils.isEmpty(filterPath)) {
						// The filter is decoded at its own size, then scaled to the output width
						// and height so it lines up pixel for pixel with the frame.
						Bitmap croppedImg = Bitmap
								.createScaledBitmap(
										Glide.with(thisActivity)
												.load(filterPath).asBitmap()
												.into(-1, -1).get(),
										VideoEngineService.defaultWidth,
										VideoEngineService.defaultHeight, true);
						// The filter is drawn on top of the frame so both end up in one image
						if (frameBmp != null)
							croppedImg = BitmapUtils
									.overlay(frameBmp, croppedImg);

						// The combined image replaces the saved frame file under the same name, so
						// the frame key alone carries both layers.
						if (croppedImg != null) {
							File file = new File(AppPaths.musicDir
									+ FileUtils.frameImageName);
							boolean isWriteSuccess = FileUtils.saveBitmap(
									thisActivity, croppedImg, file, false);
							if (isWriteSuccess) {
								PrefsReader.putString(VideoEngineService.framePrefKey,
										file.getAbsolutePath());
							} else {
								PrefsReader.remove(VideoEngineService.framePrefKey);
							}
						}
						// The filter key is removed once the filter is merged or the load fails,
						// so only the frame key reaches the service.
						PrefsReader.remove(VideoEngineService.filterPrefKey);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					PrefsReader.remove(VideoEngineService.filterPrefKey);
				} catch (ExecutionException e) {
					e.printStackTrace();
					PrefsReader.remove(VideoEngineService.filterPrefKey);
				}
				
				// An effect is used only when its downloaded file is still on disk. The effect key
				// is pointed at the cached output name, and executeVideo with audio set loops the
				// clip to cover the movie. An effect it can't read cancels the export.
				if (!TextUtils.isEmpty(effectPath)) {
					File file = new File(effectPath);
					if (file.exists()) {
						String cachedFileName = AppPaths.musicDir
								+ FileUtils.effectVideoName;
						PrefsReader.putString(VideoEngineService.effectPrefKey, cachedFileName
								+ FileUtils.videoExtension);
						if (!executeVideo(cachedFileName, Uri.parse(effectPath),
								0, 0, true))
							cancel(false);
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// With no music chosen, no music job is queued at all.
				if (musicFile != null) {
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					try {
						mmr.setDataSource(musicFile.getAbsolutePath());
						int musicLength = Integer
								.parseInt(mmr
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
						// Music shorter than the movie is looped through a concat list
						if (musicLength < totalDuration) {
							// The number of copies needed to cover the movie is rounded up. With a
							// movie of 25000 and music of 10000 this gives 3, so the concat list
							// gets three lines naming the same file.
							int loopCount = (int) Math.ceil((float) totalDuration
									/ musicLength);

							String textPath = AppPaths.musicDir
									+ FileUtils.concatListName;
							String tempPath = AppPaths.musicDir
									+ FileUtils.loopedAudioName
									+ FileUtils2.getFileExtension(musicFile
											.getAbsolutePath());
							FileUtils2.writeLines(textPath, FileUtils.concatFilePrefix + musicFile.getAbsolutePath() + "'", loopCount);

							ArrayList<String> command = FfmpegCommands
									.buildConcatFileArgs(textPath, tempPath);
							Bundle data = new Bundle();
							data.putStringArrayList(VideoEngineService.currentCommandExtra, command);
							data.putString(VideoEngineService.audioPathExtra, tempPath);
							data.putInt(VideoEngineService.totalDurationExtra, totalDuration);
							data.putBoolean(VideoEngineService.hasAudioExtra, true);
							Intent service = new Intent(thisActivity,
									VideoEngineService.class);
							service.putExtras(data);
							startService(service);
						} else {
							Bundle data = new Bundle();
							data.putString(VideoEngineService.audioPathExtra,
									musicFile.getAbsolutePath());
							data.putInt(VideoEngineService.totalDurationExtra, totalDuration);
							data.putBoolean(VideoEngineService.hasAudioExtra, true);
							Intent service = new Intent(thisActivity,
									VideoEngineService.class);
							service.putExtras(data);
							startService(service);
						}
					} catch (Exception e) {
						abortTranscode();
						e.printStackTrace();
						return;
					} finally {
						releaseRetriever(mmr);
					}
				}
				// A video slot is transcoded from its trim start and end into clip file i. An
				// image-group slot only records clip path i in images, in group order, so
				// images.get(n) later names the output path for group n.
				ArrayList<String> images = new ArrayList<String>();
				for (int i = 0; i < exportItems.size(); i++) {
					VideoItem item = exportItems.get(i);
					String cacheFile = AppPaths.videoCacheDir
							+ FileUtils.clipPrefix + i;
					if (item.isVideo()) {
						if (!executeVideo(cacheFile, item.getUri(),
								item.getStartPosition(), item.getEndPosition(),
								false))
							return;
					} else {
						images.add(cacheFile);
					}
				}
				try {
					// For each group, every image is rendered as its own numbered file in the
					// group's folder, and then the numbered files are joined into one clip.
					if (!clipGroups.isEmpty()) {
						for (int i = 0; i < clipGroups.size(); i++) {

							ArrayList<VideoItem> imageGroup = clipGroups.get(i);

							File groupDir = new File(
									imageCacheDir, FileUtils.imageDirPrefix + i);
							String cacheFileName = AppPaths.videoCacheDir
									+ FileUtils.clipPrefix + i;
							groupDir.mkdirs();

							// With inJustDecodeBounds only the image size is read, into outWidth
							// and outHeight, without keeping any pixels. The options and angle are
							// overwritten on each pass, so the extra copy after the loop uses the
							// last image's size and rotation.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;

							float rotateAngle = 0;
							float outputAspect = VideoEngineService.defaultWidth
									/ (float) VideoEngineService.defaultHeight;

							if (imageGroup != null && !imageGroup.isEmpty()) {
								try {
									for (int j = 0; j < imageGroup.size(); j++) {
										BitmapFactory.decodeFile(imageGroup
												.get(j).getUri().getPath(),
												options);
										rotateAngle = FileUtils2
												.getExifRotation(imageGroup
														.get(j).getUri()
														.getPath());

										ArrayList<String> command = FfmpegCommands
												.buildCropRotateArgs(imageGroup.get(j).getUri()
														.getPath(),
														groupDir
																+ FileUtils.basePath
																+ String.format(
																		"%d", j + 1)
																+ FileUtils.imageExtension,
														VideoEngineService.defaultWidth,
														VideoEngineService.defaultHeight,
														options.outWidth / (float) options.outHeight,
														outputAspect,
														rotateAngle);

										Bundle data = new Bundle();
										data.putStringArrayList(VideoEngineService.currentCommandExtra,
												command);

										Intent service = new Intent(
												thisActivity,
												VideoEngineService.class);
										service.putExtras(data);
										startService(service);
									}

									// The last image is written once more so the slideshow holds on it
									ArrayList<String> command = FfmpegCommands
											.buildCropRotateArgs(imageGroup.get(imageGroup.size() - 1)
													.getUri().getPath(),
													groupDir
															+ FileUtils.basePath
															+ String.format(
																	"%d", imageGroup.size() + 1)
															+ FileUtils.imageExtension,
													VideoEngineService.defaultWidth,
													VideoEngineService.defaultHeight,
													options.outWidth / (float) options.outHeight,
													outputAspect,
													rotateAngle);

									Bundle data = new Bundle();
									data.putStringArrayList(VideoEngineService.currentCommandExtra,
											command);
									Intent service = new Intent(thisActivity,
											VideoEngineService.class);
									service.putExtras(data);
									startService(service);
								} catch (Exception e) {
									abortTranscode();
									e.printStackTrace();
									return;
								}

								// Every image in a group uses the first image's end position as
								// its time in seconds. With 3 images at 4000 each, time is 4 and
								// newLength is 12, passed on as 12000 ms.
								int time = imageGroup.get(0).getEndPosition() / 1000;
								
								int size = imageGroup.size();
								int newLength = size * time;
								ArrayList<String> command = FfmpegCommands.buildImageSequenceArgs(
										groupDir.getAbsolutePath(),
										FileUtils.basePath, 
										time, 
										cacheFileName + VideoEngineService.outputExtension, 
										2457600,
										newLength * 1000);

								// The second command re-encodes the joined slideshow into the
								// group's export slot. Both lists go in one intent, as the first
								// and second command lists.
								ArrayList<String> encodeCommand = FfmpegCommands.buildVideoArgs(
										cacheFileName + VideoEngineService.outputExtension,
										images.get(i) + FileUtils.rawVideoExtension, 
										30, 
										1843200);

								Bundle data = new Bundle();
								data.putStringArrayList(VideoEngineService.currentCommandExtra,
										command);
								data.putStringArrayList(VideoEngineService.nextCommandExtra,
										encodeCommand);

								Intent service = new Intent(thisActivity,
										VideoEngineService.class);
								service.putExtras(data);
								startService(service);
							}
						}
					}
				} catch (Exception e) {
					abortTranscode();
					e.printStackTrace();
					return;
				} finally {
					// The dialog is dismissed whether the queuing succeeded or failed.
					if (transcodeDialog.isShowing())
						transcodeDialog.dismiss();
				}

				// From here on, leaving the screen no longer asks for confirmation.
				backPressAllowed = true;
				postCallback(new AdActionListener() {

					@Override
					public void onAdAction() {
						retryInterstitial();
					}
				});

				// The new screen tracks the queued jobs while this one finishes.
				startActivity(new Intent(thisActivity, CreateVideoProgress.class));
				thisActivity.finish();
			}

		}.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// The home button follows the same rule as the back key.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			if (backPressAllowed) {
				super.onBackPressed();
			} else {
				backDialog = new UnsavedChangesDialog(thisActivity, false);
				if (!backDialog.isShowing())
					backDialog.show();
			}
		} else
			result = super.onOptionsItemSelected(item);
		return result;
	}

	// After removing the item the preview restarts at index 0. The player is loaded with the new
	// first item, or the empty text is shown and the thumbnails cleared when nothing is left, and
	// then the total is recomputed.
	public void removeVideoItem(VideoItem item) {

		if (videoItems != null && !videoItems.isEmpty()) {
			if (videoItems.contains(item)) {
				videoItems.remove(item);
			}
		}
		currentIndex = 0;
		videoPlayer.j();
		hideTrackPanel();
		togglePlayback();
		if (videoItems.size() > 0) {
			videoPlayer.setSource(videoItems.get(currentIndex).getUri());
			mediaAdapter.setItems(videoItems);
			refreshPreview();
		}
		if (videoItems.size() == 0) {
			mediaAdapter.setItems(videoItems);
			emptyText.setVisibility(View.VISIBLE);
			thumbAdapter.refresh();
		}
		hideTrackPanel();
		updateTotalDuration();
	}

	// Swaps in a new list without touching the adapter, and loads the first item into the player
	// when there is one.
	public void setImageList(ArrayList<VideoItem> items) {
		videoItems = items;
		currentIndex = 0;
		videoPlayer.j();
		if (videoItems.size() > 0)
			videoPlayer.setSource(videoItems.get(currentIndex).getUri());
		updateTotalDuration();
	}

	// The player is given the item's URI and its stored start position before being started again.
	// The trim bar is then rebuilt with the current trimEnd.
	public void startVideoPlayback(VideoItem item) {
		if (videoPlayer.f()) {
			videoPlayer.i();
		}
		videoPlayer.j();
		videoPlayer.setSource(item.getUri());
		videoPlayer.a(item.getStartPosition());
		videoPlayer.g();
		setupRangeSeekBar();
	}

	// The image is centre-cropped into the slideshow view, with a placeholder shown until it
	// loads.
	public void loadThumbnail(Uri imgUri) {
		Glide.with(thisActivity).load(imgUri.toString()).centerCrop()
				.crossFade().placeholder(R.drawable.no_image)
				.into(slideShowImage);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Pauses both the player and the music while the screen is not visible. A shown
			// download dialog is dismissed so it does not outlive the pause.
			togglePlayback();
			if (downloadDialog != null && downloadDialog.isShowing())
				downloadDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStarted(EasyVideoPlayer player) {
	}

	@Override
	public void onPaused(EasyVideoPlayer player) {
		// Only pauses the music.
		pausePlayer();
	}

	@Override
	public void onPreparing(EasyVideoPlayer player) {
	}

	@Override
	public void onPrepared(EasyVideoPlayer player) {
		player.a();
	}

	@Override
	public void onBuffering(int progress) {
	}

	@Override
	public void onError(EasyVideoPlayer player, Exception error) {
	}

	@Override
	public void a(EasyVideoPlayer player, int position, boolean fromUser) {
		// While the player reports true from f(), the clip position is turned into a whole-movie
		// position that drives the music, the bar and the label. Reaching the item's end position
		// forces completion, which cuts a trimmed clip short.
		if (player.f()) {

			int elapsedPosition = getElapsedPosition(player
					.getCurrentPosition());
			seekPlayer(elapsedPosition);
			totalSeekBar.setProgress(elapsedPosition);
			positionText.setText(Util.getDurationString(elapsedPosition, false));
			controllerImage.setVisibility(View.GONE);

			if (position >= videoItems.get(currentIndex).getEndPosition()) {
				player.onCompletion(player.getMediaPlayer());
			}

		}
	}

	@Override
	public void onCompletion(EasyVideoPlayer player) {
		// Goes on to the next item, or at the end of the list goes back to the first, stops the
		// player and stops the music. Both are skipped after a stop request.
		if (player.e() && !stopRequested) {
			if (currentIndex < videoItems.size() - 1) {
				currentIndex++;
				selectVideoItem(videoItems.get(currentIndex));
			} else {
				currentIndex = 0;
				refreshPreview();
				player.j();
				stopPlayer();
			}
		}
	}

	@Override
	public void onRetry(EasyVideoPlayer player, Uri source) {
	}

	@Override
	public void onSubmit(EasyVideoPlayer player, Uri source) {
	}

	// A running extraction is cancelled before a new one starts, so frames from two videos are
	// never mixed.
	public void loadFrameThumbnails(VideoItem videoItem) {

		if (thumbnailTask != null) {
			thumbnailTask.cancel(true);
		}
		thumbnailTask = new ThumbnailTask();
		thumbnailTask.execute(videoItem);
	}

	public void stopPlayback() {
		// Setting the flag stops the image timer from advancing. resetPreview then clears the flag
		// again after the index has gone back to 0.
		stopRequested = true;
		if (playbackTask != null)
			playbackTask.cancel(true);
		stopPlayer();
		resetPreview();
	}

	// Rebuilds the trim bar from 0 to trimEnd and listens while the thumbs are dragged. The result
	// is stored on the current item as start and end positions in milliseconds.
	private void setupRangeSeekBar() {
		trimChanging = true;
		trimSeekBar.setRangeValues(0, trimEnd);
		trimSeekBar.setNotifyWhileDragging(true);
		trimSeekBar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeChanged(RangeSeekBar<?> bar,
							Integer minValue, Integer maxValue) {
						// Only the first change after setup runs these branches. If the low thumb
						// left 0 it sets the start; otherwise, if the high thumb is no longer at
						// the full length in seconds, it sets the end.
						if (trimChanging && minValue != 0) {
							trimChanging = false;
							trimStart = minValue;
							videoItems.get(currentIndex).setStartPosition(
									trimStart * 1000);
							videoPlayer.a(trimStart * 1000);
						} else if (trimChanging
								&& maxValue != (durationMs / 1000)) {
							trimChanging = false;
							trimEnd = maxValue;
							videoItems.get(currentIndex).setEndPosition(trimEnd * 1000);
							videoPlayer.a(trimEnd * 1000);
						}
						// On later changes, the thumb whose value matches the stored bound is
						// treated as fixed, so the other one is taken as the new bound and the
						// player seeks to it.
						if (trimEnd == maxValue) {
							trimStart = minValue;
							videoPlayer.a(trimStart * 1000);
						} else if (trimStart == minValue) {
							trimEnd = maxValue;
							videoPlayer.a(trimEnd * 1000);
						}

						// With the thumbs at 3 and 10, the start position becomes 3000 and the end
						// position 10000.
						videoItems.get(currentIndex).setStartPosition(trimStart * 1000);
						videoItems.get(currentIndex).setEndPosition(trimEnd * 1000);
					}
				});
	}

	// Builds a new non-cancellable horizontal progress dialog each time and stores it in
	// downloadDialog. Its only button cancels the running FileDownloader.
	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(thisActivity);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(R.string.videoeditor_download);
		downloadDialog.setMessage(getString(R.string.videoeditor_downloading));
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.videoeditor_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FileDownloader.cancel();
					}
				});
		downloadDialog.show();
	}

	// Entry i of the string array is paired with EditorStep.values()[i] and IconIds.groupIcons[i].
	// The array order must therefore match the enum order, and there must be at least as many enum
	// values and icons as names.
	public void loadGroups() {
		groups.clear();
		String[] groupNames = getResources().getStringArray(
				R.array.video_groups);
		EditorStep[] groupValues = EditorStep.values();
		for (int i = 0; i < groupNames.length; i++) {
			GroupModel group = new GroupModel(groupValues[i], groupNames[i],
					IconIds.groupIcons[i]);
			groups.add(group);
		}
	}

	public void setupEffectList() {

		adapterEffect = new ImageAdapter(thisActivity, effectList,
				effectImages,
				new ReorderableAdapter.OnItemActionListener<VideoEditorMImageUri>() {

					@Override
					public void onItemMove(int fromPosition, int toPosition) {
					}

					@Override
					public void onItemClick(View view,
							final VideoEditorMImageUri image, final int position) {
						// Position 0 is always the delete entry that loadEffectItems puts first;
						// it removes the overlay and its key. Other positions add the chosen
						// overlay, which depends on the group last picked.
						switch (selectedGroup) {
						case VIDEO_FRAME:
							if (position == 0) {
								// The loop removes every copy of the old overlay in case it was
								// added more than once, before a fresh view is made.
								while (frameOverlay != null
										&& rootLayout
												.indexOfChild(frameOverlay) >= 0)
									rootLayout.removeView(frameOverlay);
								PrefsReader.remove(VideoEngineService.framePrefKey);
							} else {
								while (frameOverlay != null
										&& rootLayout
												.indexOfChild(frameOverlay) >= 0)
									rootLayout.removeView(frameOverlay);
								createFrameOverlay();
								// The key is set to the local cache path right away, built from
								// the last path segment of the URL. When that file already exists,
								// the item's URL is switched to it so the loader reads from disk.
								String cacheFilePath = AppPaths.videoFrameDir
										+ Uri.parse(image.getUrlFull())
												.getLastPathSegment();
								PrefsReader.putString(
										VideoEngineService.framePrefKey,
										cacheFilePath);
								File cacheFile = new File(cacheFilePath);
								if (cacheFile.exists()) {
									image.setUrlFull(FileUtils.filePrefix
											+ cacheFile.getAbsolutePath());
								}
								loadOverlayImage(image, frameOverlay,
										cacheFile, EditorStep.VIDEO_FRAME, position);
							}
							break;
						case VIDEO_EFFECT:
							if (position == 0) {
								PrefsReader.remove(VideoEngineService.effectPrefKey);
							} else {
								Uri uri = Uri.parse(image.getUrlFull());
								final String cacheFile = AppPaths.effectDir
										+ uri.getLastPathSegment();

								File mediaFile = new File(cacheFile);

								// A missing effect is downloaded first. An effect already cached
								// only needs the key pointed at it.
								if (!mediaFile.exists()) {
									AsyncTask<Void, Long, Void> downloadTask = new AsyncTask<Void, Long, Void>() {

										@Override
										protected void onPreExecute() {
											super.onPreExecute();
											showDownloadDialog();
										}

										@Override
										protected Void doInBackground(
												Void... params) {
											try {
												FileDownloader downloader = new FileDownloader();
												downloader
														.download(
																image.getUrlFull(),
																new FileDownloader.DownloadListener() {
																	@Override
																	public void onFailure(
																			int statusCode,
																			String errorMessage) {
																		downloadDialog
																				.dismiss();
																		AiMessageToast
																				.showMessage(
																						thisActivity,
																						getString(R.string.videoeditor_fail)
																								+ errorMessage);
																	}

																	@Override
																	public void onSuccess(
																			ResponseBody body) {
																		// The downloaded stream is written to the cache path
																		// before the thumbnail is fetched and saved. The
																		// list item is then updated on the UI thread to the
																		// local paths, so the next visit finds them.
																		Uri u = Uri
																				.parse(image
																						.getUrlFull());
																		final String cachedFileName = AppPaths.effectDir
																				+ u.getLastPathSegment();
																		PrefsReader.putString(
																				VideoEngineService.effectPrefKey,
																				cachedFileName);
																		boolean isWriteSuccess = FileUtils
																				.copyStreamToFile(
																						body,
																						cachedFileName);
																		downloadDialog
																				.dismiss();
																		if (isWriteSuccess) {
																			try {
																				Bitmap croppedImg = Glide.with(thisActivity)
																								.load(image.getUrlThumb())
																								.asBitmap()
																								.into(VideoEngineService.defaultWidth,
																										  VideoEngineService.defaultHeight)
																								.get();
																				final File file = new File(
																						AppPaths.thumbEffectDir
																								+ Uri.parse(image.getUrlThumb())
																										.getLastPathSegment());
																				FileUtils.saveBitmap(
																						thisActivity,
																						croppedImg,
																						file,
																						false);
																				PrefsReader.putString(
																						VideoEngineService.effectPrefKey,
																						cachedFileName);
																				AiMessageToast
																						.showMessage(
																								thisActivity,
																								getString(R.string.video_effect_added));

																				runOnUiThread(new Runnable() {
																					@Override
																					public void run() {
																						updateEffectItem(
																								position,
																								FileUtils.filePrefix
																										+ cachedFileName,
																								FileUtils.filePrefix
																										+ file.getAbsolutePath());
																					}
																				});
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		} else {
																			PrefsReader
																					.remove(VideoEngineService.effectPrefKey);
																			// A failed write goes through the same failure path
																			// with status -1, which dismisses the dialog and
																			// shows the message.
																			onFailure(
																					-1,
																					"Write File Errors");
																		}
																	}

																	@Override
																	public void onProgress(
																			long writtenLength,
																			long totalLength,
																			boolean resumable) {
																		// Progress is a whole percentage: 512 of 2048 bytes
																		// gives 25.
																		final int progress = (int) ((writtenLength * 100) / totalLength);
																		downloadDialog
																				.setProgress(progress);
																	}
																});
											} catch (Exception ex) {
												downloadDialog.dismiss();
												AdLog.logDebug(className, "DowloadError2:" + ex.getMessage());
											}

											return null;
										}

									};
									// From API 11 on, a plain execute runs tasks one after
									// another. Using the thread pool keeps this download from
									// waiting behind other tasks such as ThumbnailTask.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										downloadTask
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														(Void[]) null);
									else
										downloadTask
												.execute((Void[]) null);
								} else {
									AiMessageToast
											.showMessage(
													thisActivity,
													getString(R.string.video_effect_added));
									PrefsReader.putString(VideoEngineService.effectPrefKey,
											cacheFile);
								}
							}
							break;
						case VIDEO_FILTER:
							if (position == 0) {
								while (filterOverlay != null
										&& rootLayout
												.indexOfChild(filterOverlay) >= 0)
									rootLayout.removeView(filterOverlay);
								PrefsReader.remove(VideoEngineService.filterPrefKey);
							} else {
								while (filterOverlay != null
										&& rootLayout
												.indexOfChild(filterOverlay) >= 0)
									rootLayout.removeView(filterOverlay);
								createFilterOverlay();
								String cacheFilePath = AppPaths.filterDir
										+ Uri.parse(image.getUrlFull())
												.getLastPathSegment();
								PrefsReader.putString(
										VideoEngineService.filterPrefKey,
										cacheFilePath);
								File cacheFile = new File(cacheFilePath);
								if (cacheFile.exists()) {
									image.setUrlFull(FileUtils.filePrefix
											+ cacheFile.getAbsolutePath());
								}
								loadOverlayImage(image, filterOverlay,
										cacheFile, EditorStep.VIDEO_FILTER, position);
							}
							break;
						default:
							break;
						}
					}

				});
		adapterEffect.setSelectable(false);
		effectList.setAdapter(adapterEffect);
	}

	// Replaces both URLs of one entry with local paths, then reselects and scrolls to it so the
	// user sees which one was applied.
	public void updateEffectItem(int position, String cachedFileName,
			String thumbFileName) {
		effectImages.get(position).setUrlFull(cachedFileName);
		effectImages.get(position).setUrlThumb(thumbFileName);
		adapterEffect.setItems(effectImages);
		adapterEffect.setSelectedPosition(position);
		effectList.scrollToPosition(position);
	}

	public void setupGroupList() {
		loadGroups();
		groupAdapter = new GroupAdapter(this, groupList, groups,
				new ReorderableAdapter.OnItemActionListener<GroupModel>() {

					@Override
					public void onItemMove(int fromPosition, int toPosition) {
					}

					@Override
					public void onItemClick(View view, GroupModel item,
							int position) {
						// The tapped group is saved first because the effect list click handler
						// and the fallback loader switch on it later.
						selectedGroup = item.getGroup();
						switch (selectedGroup) {
						case VIDEO_FRAME:
							loadEffectItems(thisActivity, "",
									FileUtils.frameType);

							break;
						case VIDEO_EFFECT:
							loadEffectItems(thisActivity, "",
									FileUtils.effectType);
							break;
						case VIDEO_FILTER:
							loadEffectItems(thisActivity, "",
									FileUtils.filterType);
							break;
						case DURATION:
							// Playback is stopped first; the stop rewinds to item 0, so the index
							// of the item being previewed is put back. An image opens the
							// seconds-per-image picker, while a video opens the thumbnail strip and
							// starts frame extraction for the trim bar.
							try {
								int index = currentIndex;
								stopPlayback();
								currentIndex = index;
								refreshPreview();
								VideoItem current = videoItems.get(currentIndex);
								if (!current.isVideo()) {
									hideTrackPanel();
									showDurationPicker();
								} else {
									viewAnimator
											.showNextView(R.id.video_thumb_store);
									loadFrameThumbnails(current);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case VIDEO_THEME:
							AiMessageToast.showMessage(thisActivity,
									getString(R.string.pending));

							break;
						case MUSIC:
							// With no music yet, the selector opens with request 14. Otherwise the
							// panel with the current track is shown.
							if (musicFile == null) {
								Intent musicIntent = new Intent(thisActivity,
										MusicSelectorActivity.class);
								startActivityForResult(musicIntent, 14);
							} else {
								updateMusicSelection();
							}
							break;
						case ADD_MEDIA:
							hideTrackPanel();
							// The picker result comes back as request 13 in onActivityResult.
							openMediaPicker(new PickerConfig());
							break;
						case EDIT_IMAGE:
							hideTrackPanel();
							startPhotoEditor();
							break;
						// This only shows the resolution, format and sound options; the export
						// itself starts from the done button.
						case EXPORT:
							viewAnimator.showNextView(R.id.export_option);
							break;
						default:
							break;
						}
					}
				});
		groupList.setAdapter(groupAdapter);
	}

	public void loadEffectItems(Activity activity, final String type,
			final String resultType) {

		// The list is reset to the delete entry alone, so position 0 always means remove. The
		// panel and spinner are shown before the request goes out.
		effectImages.clear();
		effectImages.add(new VideoEditorMImageUri(
				R.drawable.videoeditor_icon_delete, true));
		adapterEffect.setItems(effectImages);
		viewAnimator.showNextView(R.id.layout_effect);
		effectProgress.setVisibility(View.VISIBLE);

		if (AdUtils.isNetworkAvailable(activity)) {
			RequestParams params = new RequestParams();
			params.put(FileUtils.typeParam, type);
			params.put(FileUtils.resultTypeParam, resultType);
			HttpHelper.post(FileUtils.effectListUrl, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] responseHeaders,
								byte[] responseBody) {
							try {
								effectProgress.setVisibility(View.GONE);
								String responseString = new String(
										responseBody, new String(new char[] {
												'U', 'T', 'F', '-', '8' }));
								// A non-200 status or a body containing "fail" adds nothing, so
								// the finally block falls back to the local cache.
								if (statusCode == 200 && responseString != null
										&& !responseString.contains("fail")) {
									// The body is expected to be a JSON array of objects, each
									// holding the full-size URL under "id".
									JSONArray arr = new JSONArray(
											responseString);
									if (arr.length() > 0) {
										for (int i = 0; i < arr.length(); i++) {
											String urlFull = arr.getJSONObject(i)
													.getString("id");
											String urlThumb = urlFull;

											// For these name patterns the thumbnail URL is the
											// full URL with "Original" replaced by "Thumb". Effect
											// URLs also swap the video extension for the thumbnail
											// extension.
											if (urlFull.contains("Frame")
													|| urlFull.contains("Fame")
													|| urlFull.contains("Overlay")
													|| urlFull.contains("Wallpaler")
													|| urlFull.contains("TextBound"))
												urlThumb = urlFull.replace(
														"Original", "Thumb");
											if (urlFull.contains(FileUtils.effectType))
												urlThumb = urlFull
														.replace("Original",
																"Thumb")
														.replace(
																FileUtils.videoExtension,
																FileUtils.thumbExtension);
											// Prefer files already cached on the device
											switch (selectedGroup) {
											case VIDEO_FRAME: {
												File file = new File(AppPaths.videoFrameDir,
														Uri.parse(urlFull).getLastPathSegment());
												File thumbFile = new File(AppPaths.thumbVideoFrameDir,
														Uri.parse(urlFull).getLastPathSegment());
												if (file.exists()) {
													urlFull = FileUtils.filePrefix
															+ file.getAbsolutePath();
													if (thumbFile.exists())
														urlThumb = FileUtils.filePrefix
																+ AppPaths.thumbVideoFrameDir
																+ Uri.parse(urlThumb)
																		.getLastPathSegment();
												}
												break;
											}
											case VIDEO_EFFECT: {
												File file = new File(AppPaths.effectDir,
														Uri.parse(urlFull).getLastPathSegment());
												File thumbFile = new File(AppPaths.thumbEffectDir,
														Uri.parse(urlFull).getLastPathSegment());
												if (file.exists()) {
													urlFull = FileUtils.filePrefix
															+ file.getAbsolutePath();
													if (thumbFile.exists())
														urlThumb = FileUtils.filePrefix
																+ AppPaths.thumbEffectDir
																+ Uri.parse(urlThumb)
																		.getLastPathSegment();

												}
												break;
											}
											case VIDEO_FILTER: {
												File file = new File(AppPaths.filterDir,
														Uri.parse(urlFull).getLastPathSegment());
												File thumbFile = new File(AppPaths.thumbFilterDir,
														Uri.parse(urlFull).getLastPathSegment());
												if (file.exists()) {
													urlFull = FileUtils.filePrefix
															+ file.getAbsolutePath();
													if (thumbFile.exists())
														urlThumb = FileUtils.filePrefix
																+ thumbFile.getAbsolutePath();
												}
												break;
											}
											case VIDEO_THEME: {
												File file = new File(AppPaths.themeDir,
														Uri.parse(urlFull).getLastPathSegment());
												File thumbFile = new File(AppPaths.thumbThemeDir,
														Uri.parse(urlFull).getLastPathSegment());
												if (file.exists()) {
													urlFull = FileUtils.filePrefix
															+ file.getAbsolutePath();
													if (thumbFile.exists())
														urlThumb = FileUtils.filePrefix
																+ AppPaths.thumbThemeDir
																+ Uri.parse(urlThumb)
																		.getLastPathSegment();

												}
												break;
											}
											default:
												break;
											}
											VideoEditorMImageUri imgUri = new VideoEditorMImageUri(
													urlFull, urlThumb);
											effectImages.add(imgUri);
										}

									}
								}
							} catch (JSONException e) {
								AdLog.logError(className, e.getMessage());
								e.printStackTrace();

							} catch (IOException e) {
								AdLog.logError(className, e.getMessage());
								e.printStackTrace();

							} finally {
								// Only the delete entry left means nothing usable arrived, and the
								// local cache is shown instead.
								if (!effectImages.isEmpty()
										&& effectImages.size() > 1) {
									adapterEffect.setItems(effectImages);
									effectList.setAdapter(adapterEffect);
									effectList
											.smoothScrollToPosition(0);
								} else {
									loadFallbackEffects();
								}
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							if (effectProgress != null)
								effectProgress.setVisibility(View.GONE);
							loadFallbackEffects();
						}
					});
		} else
			loadFallbackEffects();
	}

	// Always shows the connection-error toast, then lists the cached files for the current group.
	// If none are found the panel is closed; groups other than frame, effect and filter have no
	// folder and close it too.
	private void loadFallbackEffects() {
		effectProgress.setVisibility(View.GONE);

		AiMessageToast.showMessage(thisActivity,
				getString(R.string.error_connect));
		File folder = null;
		String path = null;
		switch (selectedGroup) {
		case VIDEO_FRAME:
			folder = new File(AppPaths.videoFrameDir);
			path = AppPaths.thumbVideoFrameDir;
			break;
		case VIDEO_EFFECT:
			folder = new File(AppPaths.effectDir);
			path = AppPaths.thumbEffectDir;
			// Effects keep a thumbnail whose name swaps the video extension for the thumbnail
			// extension. Only regular files are listed, and the method returns here instead of
			// reaching the shared listing below.
			if (folder != null && folder.exists()) {
				File[] fileList = folder.listFiles();
				if (fileList != null && fileList.length > 0) {
					for (File f : fileList) {
						if (f != null && f.exists() && f.isFile()) {
							String urlFull = FileUtils.filePrefix
									+ f.getAbsolutePath();
							String urlPreview = FileUtils.filePrefix
									+ path
									+ f.getName().replace(FileUtils.videoExtension,
											FileUtils.thumbExtension);
							VideoEditorMImageUri imgUri = new VideoEditorMImageUri(urlFull,
									urlPreview);
							effectImages.add(imgUri);
						}
					}
					if (!effectImages.isEmpty() && effectImages.size() > 1) {
						adapterEffect.setItems(effectImages);
						effectList.setAdapter(adapterEffect);
						effectList.smoothScrollToPosition(0);
					} else {
						hideTrackPanel();
					}
				} else {
					hideTrackPanel();
				}
			} else {
				hideTrackPanel();
			}
			return;
		case VIDEO_FILTER:
			folder = new File(AppPaths.filterDir);
			path = AppPaths.thumbFilterDir;
			break;
		default:
			break;
		}
		// Frames and filters keep their thumbnail under the same file name in the thumbnail
		// folder.
		if (folder != null && folder.exists()) {
			File[] fileList = folder.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (File f : fileList) {
					String urlFull = FileUtils.filePrefix + f.getAbsolutePath();
					String urlPreview = FileUtils.filePrefix + path + f.getName();
					VideoEditorMImageUri imgUri = new VideoEditorMImageUri(urlFull, urlPreview);
					effectImages.add(imgUri);
				}
				if (!effectImages.isEmpty()) {
					adapterEffect.setItems(effectImages);
					effectList.setAdapter(adapterEffect);
					effectList.smoothScrollToPosition(0);
				} else {
					hideTrackPanel();
				}
			} else {
				hideTrackPanel();
			}
		} else {
			hideTrackPanel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Waits for the player thread if one is running, then releases the music player.
		joinThread(playerThread);
		playerThread = null;
		try {
			if (musicPlayer != null) {
				musicPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// An interruption while waiting is ignored and the method returns.
	private void joinThread(Thread t) {
		if (t != null && t.isAlive()) {
			try {
				t.join();
			} catch (InterruptedException e) {

			}
		}
	}

	// The current list is sent along so the picker opens with the current selection.
	private void openMediaPicker(PickerConfig config) {
		MediaPickerActivity.setConfig(config);
		Intent intent = new Intent(thisActivity,
				MediaPickerActivity.class);
		if (videoItems != null) {
			intent.putParcelableArrayListExtra("image_uris",
					videoItems);
		}
		startActivityForResult(intent, 13);
	}

	// The wheel runs from 1 to 100 seconds and starts at pickedDuration. pickedDuration follows
	// the wheel as it moves, so it keeps the last value even after Cancel, although items change
	// only on OK.
	public void showDurationPicker() {
		try {
			final Dialog slideShowDialog = new Dialog(thisActivity);
			slideShowDialog.setTitle(getString(R.string.duration_slide_title));
			slideShowDialog.setContentView(R.layout.videoeditor_number_picker);
			Button btnOK = (Button) slideShowDialog
					.findViewById(R.id.np_ok);
			Button btnCancel = (Button) slideShowDialog
					.findViewById(R.id.np_cancel);
			final NumberPicker numberPicker = (NumberPicker) slideShowDialog
					.findViewById(R.id.np);
			numberPicker.setMaxValue(100);
			numberPicker.setMinValue(1);
			numberPicker.setWrapSelectorWheel(false);
			numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					pickedDuration = newVal;
				}
			});
			numberPicker.setValue(pickedDuration);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only still images get the new length: 5 seconds gives an end position of
					// 5000. The total is then recomputed and playback restarts from the first
					// item.
					for (VideoItem item : videoItems) {
						if (!item.isVideo()) {
							item.setEndPosition(pickedDuration * 1000);
						}
					}
					updateTotalDuration();
					mediaAdapter.setItems(videoItems);
					slideShowDialog.dismiss();
					if (videoItems != null && videoItems.size() > 0) {
						selectVideoItem(videoItems.get(0));
					}
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slideShowDialog.dismiss();
				}
			});
			slideShowDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns to the first item with no stop pending. Frame extraction is cancelled, the panel
	// closed and playback paused before the preview is redrawn.
	public void resetPreview() {
		currentIndex = 0;
		stopRequested = false;
		if (thumbnailTask != null)
			thumbnailTask.cancel(true);
		hideTrackPanel();
		togglePlayback();
		refreshPreview();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 13) {
				try {
					// The picker returns the whole new list under the same key, which replaces the
					// current one rather than being merged into it.
					videoItems = data.getParcelableArrayListExtra("image_uris");
					if (videoItems != null) {
						currentIndex = 0;
						updateTotalDuration();
						mediaAdapter.setItems(videoItems);
						mediaList.setAdapter(mediaAdapter);
						stopRequested = false;
						if (thumbnailTask != null)
							thumbnailTask.cancel(true);
						hideTrackPanel();
						togglePlayback();
						refreshPreview();
						if (videoItems.size() > 0) {
							emptyText.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 14 || requestCode == 11) {
				try {
					final Uri selectedMusicPath = data.getData();
					musicFile = new File(selectedMusicPath.getPath());
					currentIndex = 0;
					updateMusicSelection();
					if (!videoItems.isEmpty()) {
						selectVideoItem(videoItems.get(currentIndex));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 15) {
				ArrayList<VideoItem> editedImages = data.getParcelableArrayListExtra(FileUtils.extraImages);
				applyEditedImages(editedImages);
			}
		}
	}

	public void seekPlayer(int musicTimer) {
		// Music is restarted only when it is not already playing, so repeated progress updates do
		// not keep seeking. A position past the track's length wraps: 25000 into a 10000 track
		// starts at 5000.
		if (musicPlayer != null && musicFile != null) {
			try {
				if (!musicPlayer.isPlaying()) {
					int position = musicTimer > musicPlayer.getDuration() ? musicTimer
							% musicPlayer.getDuration()
							: musicTimer;
					musicPlayer.reset();
					musicPlayer.setDataSource(FileUtils.filePrefix
							+ musicFile.getAbsolutePath());
					musicPlayer.setLooping(true);
					musicPlayer.prepare();
					musicPlayer.seekTo(position);
					musicPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void hideTrackPanel() {
		viewAnimator.showPreviousView(R.id.track_total_duration);
	}

	// With no music file, the panel closes and the player reference is dropped, so seekPlayer and
	// pausePlayer skip music after that.
	public void updateMusicSelection() {
		if (musicFile != null) {
			try {
				musicTitle.setText(musicFile.getName());
				viewAnimator.showNextView(R.id.music_selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			hideTrackPanel();
			musicPlayer = null;
		}
	}

	public void updateTotalDuration() {
		totalDuration = 0;
		// Null items are skipped. The sum becomes the seek bar maximum and the total time label.
		for (VideoItem item : videoItems) {
			if (item != null) {
				totalDuration += item.getLength();
			}
		}

		totalSeekBar.setMax(totalDuration);
		durationText.setText(Util.getDurationString(totalDuration,
				false));
	}

	// The position in the whole movie is the lengths of all items before currentIndex plus the
	// position inside the current one. Lengths 4000 and 6000, index 2 and position 1500 give
	// 11500.
	public int getElapsedPosition(int position) {
		int elapsedPosition = 0;
		for (int i = 0; i < currentIndex; i++) {
			VideoItem previous = videoItems.get(i);
			if (previous != null) {
				elapsedPosition += previous.getLength();
			}
		}
		elapsedPosition += position;
		return elapsedPosition;
	}

	// Consecutive images form one group; each group is marked by a placeholder item in exportItems
	public void groupClips() {
		// For [V1, I1, I2, V2, I3], exportItems becomes [V1, P, V2, P] and clipGroups {0: [I1,
		// I2], 1: [I3]}, where P is a placeholder. A group is closed when a video follows it, or
		// when its image is the last one in the list.
		clipGroups.clear();
		exportItems.clear();
		cachedPaths.clear();
		ArrayList<VideoItem> group = null;
		int index = 0;
		for (VideoItem item : videoItems) {
			if (item.isVideo()) {
				if (group != null && !group.isEmpty()) {
					clipGroups.put(index, group);
					exportItems.add(new VideoItem(null, null, false));
					group = null;
					index++;
				}
				exportItems.add(item);
			} else {
				if (group == null)
					group = new ArrayList<VideoItem>();
				group.add(item);
				// The check uses indexOf, so it compares the item against the first equal entry in
				// the list.
				if (videoItems.size() - 1 == videoItems.indexOf(item)) {
					clipGroups.put(index, group);
					exportItems.add(new VideoItem(null, null, false));
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the controller resumes a paused image, or otherwise restarts the current item.
		// Tapping the slideshow image pauses and shows the controller. The done button starts
		// export.
		switch (v.getId()) {
		case R.id.image_controller:
			hideTrackPanel();
			if (paused) {
				setPaused(false);
				controllerImage.setVisibility(View.GONE);
			}

			else {
				selectVideoItem(videoItems.get(currentIndex));
			}
			break;
		case R.id.image_slide_show:
			hideTrackPanel();
			setPaused(true);
			controllerImage.setVisibility(View.VISIBLE);
			break;
		case R.id.music_edit:
			showEditMusicSelection(v);
			break;
		case R.id.tv_done_actionbar:
			exportVideo();
			break;
		default:
			break;
		}
	}

	// Reads the clip's size, bitrate and the capture frame rate (such as
	// "30.000000", rounded), using FileUtils defaults when either text value is missing. It then
	// queues an ffmpeg transcode to output size of the span from start to end, both in
	// milliseconds. Any failure aborts the whole export and gives false.
	public boolean executeVideo(final String cacheFile, final Uri videoPath,
			int start, int end, boolean audio) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(thisActivity, videoPath);
			int width = Integer
					.valueOf(mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height = Integer
					.valueOf(mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			String bitrateText = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			// For an effect clip the whole file is used, so the end is replaced by its full
			// duration.
			if (audio) {
				end = (int) Long
						.parseLong(mmr
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			}
			int bitrate = Integer.valueOf(TextUtils.isEmpty(bitrateText) ? FileUtils.defaultBitrate
					: bitrateText);
			String frameRate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
			int frameRateInt = Math.round(Float.parseFloat(TextUtils.isEmpty(frameRate) ? FileUtils.frameRateText
					: frameRate));
			float inputAspect = width / (float) height;
			float outputAspect = VideoEngineService.defaultWidth / (float) VideoEngineService.defaultHeight;
			ArrayList<String> command = FfmpegCommands.buildEncodeArgs(
					videoPath.getPath(), cacheFile + FileUtils.rawVideoExtension,
					VideoEngineService.defaultWidth, VideoEngineService.defaultHeight, inputAspect, outputAspect, -1.0F,
					frameRateInt, bitrate, start, end - start, audio);

			Bundle data = new Bundle();
			if (audio) {
				// The effect clip is repeated until it covers the whole movie
				int loopCount = (int) Math.ceil((float) totalDuration
						/ end);
				AdLog.logDebug(className, "executeVideo: " + loopCount);
				if (loopCount > 1) {
					command = FfmpegCommands.buildEncodeArgs(
							videoPath.getPath(), cacheFile + FileUtils.rawVideoExtension,
							VideoEngineService.defaultWidth, VideoEngineService.defaultHeight, inputAspect, outputAspect, -1.0F,
							frameRateInt, bitrate, start, end - start, false);
					String[] parts = new String[loopCount];
					for (int i = 0; i < loopCount; i++) {
						parts[i] = cacheFile + FileUtils.rawVideoExtension;
					}
					ArrayList<String> concatCommand = FfmpegCommands.buildConcatArgs(parts,
							cacheFile + FileUtils.videoExtension, true);

					data.putStringArrayList(VideoEngineService.nextCommandExtra, concatCommand);
				} else {
					command = FfmpegCommands.buildEncodeArgs(videoPath.getPath(),
							cacheFile + FileUtils.videoExtension,
							VideoEngineService.defaultWidth, VideoEngineService.defaultHeight, inputAspect, outputAspect, -1.0F,
							frameRateInt, bitrate, start, end - start, audio);
				}
			}

			data.putStringArrayList(VideoEngineService.currentCommandExtra, command);
			Intent service = new Intent(thisActivity,
					VideoEngineService.class);
			service.putExtras(data);
			startService(service);
			return true;
		} catch (Exception e) {
			abortTranscode();
			e.printStackTrace();
			return false;
		} finally {
			releaseRetriever(mmr);
		}
	}

	// Frees a metadata reader's native resources, whether or not its reads succeeded.
	private static void releaseRetriever(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Action 1 picks another track with request 14, action 2 opens the audio editor with request
	// 11, and action 3 removes the music. The ids match the numbers given to the ActionItems.
	public void showEditMusicSelection(View v) {
		ActionItem addAction = new ActionItem(1,
				getString(R.string.videoeditor_other), getResources()
						.getDrawable(R.drawable.videoeditor_group_other));
		ActionItem editAction = new ActionItem(2,
				getString(R.string.videoeditor_edit), getResources()
						.getDrawable(R.drawable.videoeditor_btn_edit_layer));
		ActionItem deleteAction = new ActionItem(3,
				getString(R.string.videoeditor_delete), thisActivity
						.getResources().getDrawable(
								R.drawable.videoeditor_icon_delete));

		QuickActionPopup actionPopup = new QuickActionPopup(thisActivity, 1);
		actionPopup.addItem(addAction);
		actionPopup.addItem(editAction);
		actionPopup.addItem(deleteAction);
		actionPopup
				.setOnItemClickListener(new QuickActionPopup.ItemClickListener() {
					@Override
					public void onItemClick(QuickActionPopup source, int pos,
							int actionId) {
						Intent musicIntent;
						switch (actionId) {
						case 1:
							musicIntent = new Intent(thisActivity,
									MusicSelectorActivity.class);
							startActivityForResult(musicIntent, 14);
							break;
						case 2:
							startAudioEditor();
							break;
						case 3:
							try {
								musicFile = null;
								musicTitle.setText("");
								if (musicPlayer != null) {
									musicPlayer.reset();
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								hideTrackPanel();
							}
							break;
						default:
							break;
						}
					}

				});
		actionPopup.showAt(v);
	}

	public void applyEditedImages(
			ArrayList<VideoItem> editedImages) {
		// Each still image in list order gets the next returned URI; videos are skipped. Images
		// [I1, I2, I3] and two returned URIs change only I1 and I2.
		if (editedImages != null && !editedImages.isEmpty()) {
			int index = 0;
			for (VideoItem item : videoItems) {
				if (!item.isVideo()) {
					if (index < editedImages.size()) {
						item.setUri(editedImages.get(index).getUri());
						index++;
					}
				}
			}
			currentIndex = 0;
			mediaAdapter.setItems(videoItems);
			mediaList.setAdapter(mediaAdapter);
			refreshPreview();
			if (videoItems.size() > 0) {
				emptyText.setVisibility(View.GONE);
			}
			refreshPreview();
		}
	}

	// Sends only the still images, group by group in list order, with request 15. Nothing opens
	// when the list holds no images.
	private void startPhotoEditor() {
		try {
			ArrayList<VideoItem> images = new ArrayList<VideoItem>();
			groupClips();
			if (!clipGroups.isEmpty()) {
				for (int i = 0; i < clipGroups.size(); i++) {
					images.addAll(clipGroups.get(i));
				}
			}

			if (!images.isEmpty()) {
				Intent intent = new Intent(thisActivity,
						VideoEditorPhotoEditActivity.class);
				intent.putParcelableArrayListExtra(
						FileUtils.extraImages, images);
				startActivityForResult(intent, 15);
			}
		} catch (Exception e) {
			AdLog.logError(className,
					"Couldn't startPhotoEditor" + e.getMessage());
		}
	}

	private void startAudioEditor() {
		// The current music path is given to the editor as its data URI, and the edited result
		// returns as request 11.
		String path = musicFile.getAbsolutePath();
		try {
			Intent intent = new Intent(thisActivity,
					VideoEditorAudioEditActivity.class);
			Uri uri = Uri.parse(path);
			intent.setData(uri);
			startActivityForResult(intent, 11);
		} catch (Exception e) {
			AdLog.logError(className,
					"Couldn't start AudioEditor" + e.getMessage());
		}
	}

	public void setPaused(boolean paused) {
		// The flag changes under the same lock that PlaybackTask waits on. notifyAll on resume
		// wakes a waiting task. Music is paused either way and restarts from the next progress
		// update.
		synchronized (pauseLock) {
			this.paused = paused;
			pausePlayer();
			if (!this.paused) {
				pauseLock.notifyAll();
			}
		}
	}

	public void stopPlayer() {
		try {
			if (musicPlayer != null)
				musicPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pausePlayer() {
		try {
			if (musicPlayer != null && musicPlayer.isPlaying())
				musicPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void togglePlayback() {
		try {
			// Only ever pauses. A running video player is paused with the music; otherwise the
			// image timer is paused and the controller shown.
			if (videoPlayer != null && videoPlayer.f()) {
				videoPlayer.h();
				pausePlayer();
			} else {
				setPaused(true);
				controllerImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadResolutionOptions() {
		resolutionOptions.clear();
		resolutionOptions.addAll(Arrays.asList(getResources().getStringArray(
				R.array.reslution_values)));
	}

	private int parseWidth(String str) {
		// Takes the text before 'x': "1280x720" gives 1280, and an empty part falls back to
		// FileUtils.maxWidth.
		str = str.substring(0, str.indexOf('x'));
		return TextUtils.isEmpty(str) ? FileUtils.maxWidth : Integer.parseInt(str);
	}

	private int parseHeight(String str) {
		// Takes the text between 'x' and the first space, or the end of the text: "1280x720 (HD)"
		// gives 720.
		int end = str.length();
		if (str.contains(" "))
			end = str.indexOf(" ");
		str = str.substring(str.indexOf('x') + 1, end);
		return TextUtils.isEmpty(str) ? FileUtils.maxWidth : Integer.parseInt(str);
	}

	// Entry order is the spinner order, so the first entry is the default format.
	private void loadFormatOptions() {
		formatOptions.clear();
		formatOptions.add(FileUtils.videoExtension);
		formatOptions.add(FileUtils.secondFormat);
		formatOptions.add(FileUtils.thirdFormat);
		formatOptions.add(FileUtils.fourthFormat);
		formatOptions.add(FileUtils.fifthFormat);
	}

	// Index 0 must stay "keep", because onItemSelected and onCreate treat position 0 as keeping
	// the clip sound.
	private void loadMusicOptions() {
		musicOptions.clear();
		musicOptions.add(getString(R.string.keep_video_music));
		musicOptions.add(getString(R.string.delete_video_music));
	}

	private void loadOverlayImage(final VideoEditorMImageUri image,
			final LayerImageView overlay, final File effectFile,
			EditorStep effectType, final int position) {
		// Remote or file images load through the image loader with the download dialog showing
		// progress. Built-in drawables are set directly.
		if (!image.isDrawable()) {
			VideoEditorApplication.getImageLoader().displayImage(
					image.getUrlFull(), overlay,
					VideoEditorApplication.getDisplayOptions(),
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							showDownloadDialog();
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							downloadDialog.dismiss();
							ErrorToast
									.show(thisActivity,
											R.string.videoeditor_can_not_add_image);
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							downloadDialog.dismiss();
							super.onLoadingCancelled(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							overlay.setImageBitmap(loadedImage);
							// The loaded image is cached once under effectFile, and the list item
							// is switched to that local copy so later picks skip the download.
							if (!effectFile.exists()
									&& FileUtils.saveBitmap(thisActivity,
											loadedImage, effectFile, false)) {
								updateEffectItem(position, FileUtils.filePrefix
										+ effectFile.getAbsolutePath(), image.getUrlThumb());
							}
							downloadDialog.dismiss();
							view.clearAnimation();
							view.startAnimation(AnimationUtils
									.loadAnimation(
											thisActivity,
											R.anim.videoeditor_scale_into_root));

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Percent of bytes loaded: 30 of 120 gives 25.
							downloadDialog.setProgress((current * 100) / total);
						}
					});
		} else {
			overlay.setImageResource(image.getUrlDrawable());
		}
		// The overlay is added to rootLayout at once, before any remote image finishes loading.
		rootLayout.addView(overlay);
		// Keep the filter above a newly added frame
		if (effectType == EditorStep.VIDEO_FRAME && filterOverlay != null
				&& rootLayout.indexOfChild(filterOverlay) >= 0)
			filterOverlay.bringToFront();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// The choice is written to static VideoEngineService fields, which the export and the
		// service read. "1280x720" sets width 1280 and height 720.
		case R.id.spinner_resolution_selection:
			VideoEngineService.resolutionLabel = parent.getItemAtPosition(
					position).toString();
			VideoEngineService.defaultWidth = parseWidth(VideoEngineService.resolutionLabel);
			VideoEngineService.defaultHeight = parseHeight(VideoEngineService.resolutionLabel);
			break;
		case R.id.spinner_music_selection:
			if (position == 0)
				VideoEngineService.useDefaultSettings = true;
			else
				VideoEngineService.useDefaultSettings = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// Stands in for playback of a still image. It counts in 100 ms steps up to the item's end
	// position, reports the elapsed time for music and progress, and moves to the next item when
	// done. It can be paused through pauseLock.
	public class PlaybackTask extends AsyncTask<Void, Integer, Void> {
		private VideoItem item;

		public PlaybackTask(VideoItem item) {
			this.item = item;
		}

		@Override
		protected Void doInBackground(Void... params) {
			int percent = 0;
			// For an end position of 4000 the loop runs for percent 0 to 40, which is 41 steps of
			// about 100 ms, and reports 0, 100, … 4000.
			int duration = item.getEndPosition();
			try {
				while (percent <= duration / 100 && !isCancelled()) {
					Thread.sleep(100);
					publishProgress(percent * 100);
					synchronized (pauseLock) {
						// The wait ends on resume, cancellation or a stop request. Cancelling with
						// interruption makes wait throw, which the catch below absorbs.
						while (paused && !isCancelled() && !stopRequested) {
							pauseLock.wait();
						}
						percent++;
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// A cancelled task gets onCancelled instead of this method, so only a run that
			// finishes on its own can advance the preview.
			if (!paused && !isCancelled() && !stopRequested) {
				if (currentIndex < videoItems.size() - 1) {
					currentIndex++;
					selectVideoItem(videoItems.get(currentIndex));
				} else {
					currentIndex = 0;
					controllerImage.setVisibility(View.VISIBLE);
					refreshPreview();
					stopPlayer();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			if (!paused && !isCancelled() && !stopRequested) {
				// The value is the time inside the image, which getElapsedPosition turns into a
				// whole-movie position.
				int elapsedPosition = getElapsedPosition(values[0]);
				seekPlayer(elapsedPosition);
				controllerImage.setVisibility(View.GONE);
				totalSeekBar.setProgress(elapsedPosition);
				positionText.setText(Util.getDurationString(elapsedPosition, false));
			}
		}

		@Override
		protected void onCancelled() {
			// Wakes any thread still waiting on pauseLock so it can see the cancellation and
			// finish.
			synchronized (pauseLock) {
				pauseLock.notifyAll();
			}
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadThumbnail(item.getUri());
		}
	}

	// Grabs ten evenly spaced frames from a video for the trim strip, then shows them and rebuilds
	// the range bar.
	public class ThumbnailTask extends AsyncTask<VideoItem, Void, Void> {
		// This run's frames; only a run that is not cancelled hands them to the shared list.
		private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

		@Override
		protected Void doInBackground(VideoItem... items) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(thisActivity, items[0].getUri());
				// The trim range covers the clip's whole length, in whole seconds.
				durationMs = Long.parseLong(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				trimEnd = (int) (durationMs / 1000);
				// getFrameAtTime takes microseconds, hence the factor of 1000. For 8000 ms the
				// step is 800000 µs, giving frames at 0 to 7200000. A duration of 0 gives no
				// frames.
				long frameDuration = durationMs * 1000 / 10;
				for (long i = 0; i < durationMs * 1000; i += frameDuration) {
					Bitmap frame = retriever.getFrameAtTime(i,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					frames.add(frame);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				releaseRetriever(retriever);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			frameBitmaps.addAll(frames);
			thumbAdapter = new ThumbnailAdapter(thisActivity, frameBitmaps);
			thumbList.setAdapter(thumbAdapter);
			setupRangeSeekBar();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The shared list is cleared on the UI thread; onPostExecute fills it with this run's
			// frames.
			frameBitmaps.clear();
			thumbAdapter.refresh();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}

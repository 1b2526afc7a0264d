/*
 * Runs the launch screen of the editor, and only once AdUtils.hasSignature passes. In that case
 * onCreate wires the buttons, the menu image and a right-hand ResideMenu to onClick, and fills a
 * horizontal list from the shared AdStore.ads list. loadMoreApps rebuilds that list from the
 * network and stores the app's own configuration value through AdPrefs. Creating a video goes
 * through MediaPickerActivity with request code 13, and onActivityResult passes the picked items
 * on to MainVideoEditor. Back presses are handled in order by the open menu, then the ExitAdDialog
 * when online, then a two-press toast when offline.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.plus.PlusOneButton;
import com.pelravo.adv.more.ui.AdActionListener;
import com.pelravo.adv.more.ui.AdEventListener;
import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.adv.more.ui.ExitAdDialog;
import com.pelravo.adv.more.ui.LoadingAds;
import com.pelravo.adv.more.ui.VAdGui;
import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.PickerConfig;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AdApi;
import unnamed.AdItem;
import unnamed.AdPrefs;
import unnamed.AdResponse;
import unnamed.AdUtils;
import unnamed.AppHelper;
import unnamed.AppPaths;
import unnamed.FileUtils;
import unnamed.MoreAppAdapter;
import unnamed.RateDialog;

public class VideoEditorLauchScreenActivity extends BaseActivity implements
	View.OnClickListener, AdEventListener {

    /**
     * Bound in onCreate only when the signature check passes, so these stay null otherwise.
     */
    private LinearLayout createVideoLayout;
    private LinearLayout galleryLayout;
    private LinearLayout moreAppLayout;
    private LinearLayout wallpaperLayout;

    /**
     * Shows AdStore.ads and is hidden by refreshMoreApps whenever that list is empty.
     */
    private RecyclerView moreAppList;
    private MoreAppAdapter moreAppAdapter;

    private ResideMenu	   resideMenu;
    /**
     * Set by the first offline back press; every click and every resume clears it, so the exiting
     * second press must come straight after the toast.
     */
    public boolean	   backPressedOnce					= false;

    /**
     * Menu items are told apart in onClick by reference, not by view id.
     */
    private ResideMenuItem homeItem;
    private ResideMenuItem settingItem;
    private ResideMenuItem aboutItem;
    private ResideMenuItem rateItem;
    private ResideMenuItem feedbackItem;
    private ResideMenuItem shareItem;
    private ResideMenuItem moreItem;
    private ResideMenuItem updateItem;
    private PlusOneButton	 plusOneButton;
    private ImageView menuChooser;

    private ExitAdDialog exitDialog;

    /**
     * Filled from the picker result under "image_uris" and handed on unchanged to MainVideoEditor
     * under the same key.
     */
    ArrayList<VideoItem> selectedImages = new ArrayList<>();

    /**
     * Copied from AdPrefs in onCreate; it decides whether the loading ad is certain or only
     * happens on some launches.
     */
    private boolean showAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.videoeditor_activity_snapshot);

	// Without a valid signature the layout is still shown, but no listener is set and resideMenu
	// stays null.
	if (AdUtils.hasSignature(this)) {
	    setupActivity(this);
	    // Cleared before the forced reload; loadMoreApps sets it again only when the app's own
	    // entry carries a non-empty value.
	    AdStore.loaded = false;
	    // forceLoad true requests the list even when AdStore.ads already holds items, provided the
	    // network is up.
	    loadMoreApps(context, true);

	    AppHelper.init(context, false);
	    AppHelper.prepareDirs(this, AppPaths.tempDir);
	    
	    moreAppLayout = (LinearLayout) findViewById(R.id.btn_more_app);
	    wallpaperLayout = (LinearLayout) findViewById(R.id.btn_view_wallpaper);
	    galleryLayout = (LinearLayout) findViewById(R.id.btn_show_gallery);
	    menuChooser = (ImageView) findViewById(R.id.btn_menu_chooser);
	    createVideoLayout = (LinearLayout) findViewById(R.id.btn_create_video);
	    plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
	    moreAppList = (RecyclerView) findViewById(R.id.rv_more_app_sp);
	    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	    moreAppList.setLayoutManager(layoutManager);
	    moreAppList.setHasFixedSize(true);
	    moreAppAdapter = new MoreAppAdapter(context);
	    moreAppList.setAdapter(moreAppAdapter);

	    createVideoLayout.setOnClickListener(this);
	    galleryLayout.setOnClickListener(this);
	    wallpaperLayout.setOnClickListener(this);
	    moreAppLayout.setOnClickListener(this);
	    menuChooser.setOnClickListener(this);

	    // Must come after setContentView, because both look up or attach to the views of this
	    // layout.
	    startMenuAnimations();
	    initResideMenu();

	    if (AdUtils.isNetworkAvailable(this)) {
		refreshAds();
	    } else
		showBanner();
	}

	// Asked for whether or not the signature check passed.
	AdUtils.requestStoragePermission(context, false);

	// Built outside the signature block so onBackPressed and onDestroy can always use it; reloadAd
	// prepares its ad before the first back press.
	exitDialog = new ExitAdDialog(this, true, new ExitAdDialog.ExitAdCallback() {
	    @Override
	    public void onAction() {
		refreshAds();
	    }
	});
	exitDialog.reloadAd();


	// Read here, so a Runnable from an earlier launch that turned the flag off moves this launch
	// to the random branch.
	showAds = AdPrefs.getInstance().isEnabled();

	// Show the loading ad shortly after launch: always while enabled, otherwise now and then
	if (AdUtils.isNetworkAvailable(context) && !AdPrefs.getInstance().getValue().equals(AdUtils.defaultValue)) {
	    // When the flag is on, the loading ad appears after 2666 ms unless the screen is gone by
	    // then; once it has run it turns the flag off, so later launches fall to the else branch.
	    if (showAds) {
		final long delay = 2666L;
		getHandler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
			AdPrefs.getInstance().setEnabled(false);
			LoadingAds.launch(context, 1888L);
		    }
		}, delay);
	    } else {
		// nextInt(3) yields 0, 1 or 2, so about one launch in three gets the loading ad, here
		// after 2366 ms.
		if (random.nextInt(3) == 1) {
		    final long delay = 2366L;
		    getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
			    AdPrefs.getInstance().setEnabled(false);
			    LoadingAds.launch(context, 1888L);
			}
		    }, delay);
		}
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 3 calls returnToMain for any result code and skips super.onActivityResult; every
	// other code reaches super after the switch.
	if (requestCode == 3) {
	    returnToMain();
	} else {
	    if (resultCode == Activity.RESULT_OK) {
		switch (requestCode) {
		    // Code 13 is the picker started by openMediaPicker: a non-empty list opens the editor,
		    // while a null or empty list shows the no_image toast.
		    case 13: {
			// A null data intent with RESULT_OK throws here and is only printed.
			try {
			    selectedImages = data.getParcelableArrayListExtra("image_uris");
			    if (selectedImages != null && selectedImages.size() > 0)
				openVideoEditor();
			    else
				AiMessageToast.showMessage(context, getString(R.string.no_image));
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
			break;
		    case 16:
			returnToMain();
			break;
		}
	    } else {
		// A cancelled or failed picker (code 13) calls returnToMain; any other code is ignored.
		switch (requestCode) {
		    case 13:
			returnToMain();
			break;
		}
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
    }

    /**
     * Passes selectedImages to MainVideoEditor and finishes this screen, then half the time
     * (nextInt(2) == 1) requests an ad whose action calls returnToMain. finish() only schedules
     * the close, so the ad call still runs.
     */
    public void openVideoEditor() {
	try {
	    // An empty list passes this check; the caller in onActivityResult has already tested the
	    // size.
	    if (selectedImages != null ) {
		Intent intent = new Intent(context, MainVideoEditor.class);
		intent.putExtra("image_uris", selectedImages);
		startActivity(intent);
		finish();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

	if (random.nextInt(2) == 1) {
	    showAd(new AdActionListener() {
		@Override
		public void onAdAction() {
		    returnToMain();
		}
	    });
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
    }
    @Override
    protected void onResume() {
	// A screen coming back to the front starts the two-press exit count from zero.
	backPressedOnce = false;
	// The views here are null when the signature check failed; the exception is printed and resume
	// goes on.
	try {
	    // Shows ads that loadMoreApps stored while this screen was away.
	    refreshMoreApps();
	    // The +1 target is the store link string followed by the package name, the same text
	    // shareApp sends.
	    plusOneButton.initialize(getString(R.string.videoeditor_link_googleplay) + getPackageName(), 0);

	    Intent launchIntent = getIntent();
	    // The settings screen's back press relaunches this activity with FileUtils.textZ set to
	    // true, and that launch calls returnToMain.
	    if (launchIntent != null && launchIntent.getBooleanExtra(FileUtils.textZ, false))
		returnToMain();

	} catch (Exception e) {
	    e.printStackTrace();
	}

	super.onResume();
    }

    @Override
    public void onClick(View v) {
	backPressedOnce = false;
	switch (v.getId()) {
	    case R.id.btn_create_video:
		PickerConfig config = new PickerConfig();
		// The picker gets a config with mode 0; openMediaPicker installs it statically before
		// starting.
		config.setMode(0);
		openMediaPicker(config);
		break;
	    case R.id.btn_show_gallery:
		// The gallery starts at once and does not wait for the ad's action.
		showAd(new AdActionListener() {
		    @Override
		    public void onAdAction() {
			returnToMain();
		    }
		});
		startActivity(new Intent(context, VideoEditorGalleryActivity.class));
		break;

	    case R.id.btn_more_app:
		// When online, it logs an AppsFlyer event with moreAppEvent mapped to 1, then opens the
		// store page if AdStore.ads is empty or VAdGui if it has items; offline it only shows
		// error_connect.
		if (AdUtils.isNetworkAvailable(context)) {
		    Map<String, Object> eventValue = new HashMap<>();
		    eventValue.put(AdUtils.moreAppEvent, 1);
		    AppsFlyerLib.getInstance().trackEvent(context, AdUtils.moreAppEvent, eventValue);

		    if (AdStore.ads.isEmpty()) {
			AdUtils.openStorePage(context);
		    } else
			startActivity(new Intent(context, VAdGui.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else
		    AiMessageToast.showMessage(context, getString(R.string.error_connect));
		break;
	    case R.id.btn_view_wallpaper:
		Intent intent = new Intent(context, VideoEditorWallpaperActivity.class);
		intent.putExtra(FileUtils.KEY_WALLPAPER_MODE, true);
		startActivity(intent);
		break;
	    case R.id.btn_menu_chooser:
		// Opens the right side, where initResideMenu adds every item.
		resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
		break;

	}

	if (v == homeItem) {
	    resideMenu.closeMenu();
	}
	else if (v == rateItem) {
	    resideMenu.closeMenu();
	    new RateDialog(context, R.layout.videoeditor_rate_box_new).show();
	} else if (v == moreItem) {
	    resideMenu.closeMenu();
	    if (AdStore.ads.isEmpty())
		AdUtils.openStorePage(context);
	    else
		startActivity(new Intent(context, VAdGui.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	} else if (v == aboutItem) {
	    resideMenu.closeMenu();
	    Intent intent = new Intent(this, VideoEditorInfoActivity.class);
	    startActivity(intent);
	} else if (v == updateItem) {
	    resideMenu.closeMenu();
	    new RateDialog(context, R.layout.videoeditor_dialog_update).show();
	}  else if (v == feedbackItem) {
	    resideMenu.closeMenu();
	    sendFeedbackEmail();
	} else if (v == shareItem) {
	    resideMenu.closeMenu();
	    shareApp(context.getPackageName());
	} else if (v == settingItem) {
	    Intent intent = new Intent(context, VideoEditorSettingActivity.class);
	    startActivity(intent);
	    finish();
	}
    }

    /**
     * Both callbacks are empty; the menu still requires a listener object.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
	@Override
	public void openMenu() {
	}
	@Override
	public void closeMenu() {

	}
    };

    /**
     * Attaches the menu to this activity with content scaled to 0.6, and disables left swipes so
     * only the right-hand menu opens by gesture.
     */
    private void initResideMenu() {
	resideMenu = new ResideMenu(this);
	resideMenu.setBackgroundColor(getResources().getColor(R.color.blackgray));
	resideMenu.attachToActivity(this);
	resideMenu.setMenuListener(menuListener);
	resideMenu.setScaleValue(0.6f);

	// create menu items;
	homeItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_home, getString(R.string.videoeditor_home));
	rateItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_rate_menu, getString(R.string.videoeditor_rate));
	settingItem = new ResideMenuItem(this, R.drawable.videoeditor_group_tools, getString(R.string.videoeditor_setting));
	feedbackItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_gmail, getString(R.string.videoeditor_feedback));
	shareItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_share_press, getString(R.string.videoeditor_share));
	updateItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_update, getString(R.string.videoeditor_update));
	moreItem = new ResideMenuItem(this, R.drawable.videoeditor_menu_more, getString(R.string.videoeditor_more));
	aboutItem = new ResideMenuItem(this, R.drawable.videoeditor_icon_profile, getString(R.string.videoeditor_about));

	homeItem.setOnClickListener(this);
	rateItem.setOnClickListener(this);
	settingItem.setOnClickListener(this);
	moreItem.setOnClickListener(this);
	aboutItem.setOnClickListener(this);
	feedbackItem.setOnClickListener(this);
	updateItem.setOnClickListener(this);
	shareItem.setOnClickListener(this);

	// Add order sets the on-screen order, which differs from creation order: home, rate, setting,
	// feedback, share, update, more, about.
	resideMenu.addMenuItem(homeItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(rateItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(settingItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(feedbackItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(shareItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(updateItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(moreItem, ResideMenu.DIRECTION_RIGHT);
	resideMenu.addMenuItem(aboutItem, ResideMenu.DIRECTION_RIGHT);

	resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
    }

    /**
     * Builds an ACTION_SEND chooser with one recipient from videoeditor_mail_developer; the
     * subject is the feedback label followed by the app name.
     */
    private void sendFeedbackEmail() {
	Intent sendMail = new Intent(Intent.ACTION_SEND);
	sendMail.setType(getString(R.string.mine_type_txt));
	String message = getString(R.string.videoeditor_feedback);
	sendMail.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.videoeditor_mail_developer) });
	sendMail.putExtra(Intent.EXTRA_TEXT, message);
	sendMail.putExtra(Intent.EXTRA_SUBJECT, message + context.getString(R.string.videoeditor_app_name));
	startActivity(Intent.createChooser(sendMail, getString(R.string.videoeditor_choice)));
    }

    /**
     * The shared text is the store link followed by the given package name; the subject is the
     * cover string followed by the app name.
     */
    private void shareApp(String appPackageName) {
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.setType(getString(R.string.mine_type_txt));
	shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.videoeditor_link_googleplay) + appPackageName);
	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.videoeditor_cover_googleplay)
	    + context.getString(R.string.videoeditor_app_name));
	startActivity(Intent.createChooser(shareIntent, getString(R.string.videoeditor_choice)));
    }


    /**
     * Hands the shared AdStore.ads list itself to the adapter; it is called on every resume and
     * after every ad response.
     */
    public void refreshMoreApps() {
	if (!AdStore.ads.isEmpty()) {
	    moreAppList.setVisibility(View.VISIBLE);
	    moreAppAdapter.setItems(AdStore.ads);
	} else {
	    moreAppList.setVisibility(View.GONE);
	}
    }
    @Override
    public void onBackPressed() {
	// An open side menu takes the first back press and closes it; without the views there is no
	// menu.
	if (resideMenu != null && resideMenu.isOpened())
	    resideMenu.closeMenu();
	else {
	    // When online, the dialog opens only if not already showing, so repeat presses do nothing
	    // while it is up. Its listener is set again on each opening: exit finishes, while cancel
	    // and more refresh ads.
	    if (AdUtils.isNetworkAvailable(context)) {
		if (!exitDialog.isShowing()) {
		    exitDialog.refreshList();
		    exitDialog.setListener(new ExitAdDialog.ExitDialogListener() {
			@Override
			public void onExit() {
			    finish();
			}

			@Override
			public void onCancel() {
			    refreshAds();
			}

			@Override
			public void onMoreSlice() {
			    refreshAds();
			}
		    });
		    exitDialog.show();
		    showBanner();
		}
	    } else {
		// When offline, the first press shows a toast and the next press (with no click or resume
		// between them) runs the default back action.
		if (!backPressedOnce) {
		    backPressedOnce = true;
		    Toast.makeText(this, getString(R.string.backpress_toast), Toast.LENGTH_SHORT).show();
		} else {
		    super.onBackPressed();
		}
	    }
	}
    }
    @Override
    protected void onDestroy() {
	// exitDialog is created in onCreate on every path, so it is non-null here.
	exitDialog.destroyAd();
	super.onDestroy();
    }
    /**
     * Animates four menu layouts: two grow from the top, and the other two slide in from the right
     * and from the left.
     */
    public void startMenuAnimations() {
	View menu_1 = findViewById(R.id.layout_menu_1);
	Animation slideAnimation_1 = AnimationUtils.loadAnimation(context, R.anim.moviecreator_grow_from_top);
	menu_1.startAnimation(slideAnimation_1);

	View menu_2 = findViewById(R.id.layout_menu_2);
	Animation slideAnimation_2 = AnimationUtils.loadAnimation(context, R.anim.moviecreator_grow_from_top);
	menu_2.startAnimation(slideAnimation_2);

	View menu_3 = findViewById(R.id.layout_menu_6);
	Animation slideAnimation_3 = AnimationUtils.loadAnimation(context, R.anim.videoeditor_slide_in_right_1500);
	menu_3.startAnimation(slideAnimation_3);

	View menu_4 = findViewById(R.id.layout_menu_5);
	Animation slideAnimation_4 = AnimationUtils.loadAnimation(context, R.anim.videoeditor_slide_in_left_1500);
	menu_4.startAnimation(slideAnimation_4);
    }
    /**
     * While VideoEditorApplication reports the engine running, this opens CreateVideoProgress
     * instead of the picker. Otherwise it stores the config statically and uses request code 13,
     * which onActivityResult expects.
     */
    private void openMediaPicker(PickerConfig config) {
	if (VideoEditorApplication.isEngineRunning()) {
	    Intent intent = new Intent(context, CreateVideoProgress.class);
	    startActivity(intent);
	} else {
	    MediaPickerActivity.setConfig(config);
	    Intent intent = new Intent(context, MediaPickerActivity.class);
	    startActivityForResult(intent, 13);
	}
    }

    @Override
    public void onStart() {
	super.onStart();
    }

    @Override
    public void onStop() {
	super.onStop();
    }

    /**
     * Both ad callbacks are empty.
     */
    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdDismissed() {

    }

    /**
     * Requests only when the list is empty or forceLoad is set, and the network is up. On success
     * each non-null item whose package is not installed is added. An installed entry whose package
     * equals the caller's stores its trimmed value, so items A (not installed), B (installed) and
     * own (value " x ") give the list [A] and the value "x".
     */
    public void loadMoreApps(final Activity caller, boolean forceLoad) {
        if ((AdStore.ads.isEmpty() || forceLoad) && AdUtils.isNetworkAvailable(caller))
            new AdApi().requestAds(caller, new Callback<AdResponse>() {
                @Override
                public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Clearing comes before the item check, so a successful response with
                            // no items empties the list.
                            AdStore.ads.clear();
                            if (response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                                for (AdItem ad : response.body().getItems()) {
                                    if (ad != null) {
                                        String packageName = ad.getPackageName();
                                        if (!AdUtils.isPackageInstalled(caller, packageName))
                                            AdStore.ads.add(ad);
                                        else {
                                            // Own app entry carries the configuration value
                                            if (caller.getPackageName().equals(packageName)) {
                                                if (!TextUtils.isEmpty(ad.getValue())) {
                                                    AdPrefs.getInstance().setValue(ad.getValue().trim());
						    AdStore.loaded = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Runs in finally, so the list view and onMoreAppsLoaded update even after
                        // an unsuccessful response or an exception.
                        refreshMoreApps();
                        onMoreAppsLoaded();
                    }
                }

                @Override
                public void onFailure(Call<AdResponse> call, Throwable t) {
                    // On failure the list stays as it was; a VAdGui caller is closed.
                    if (caller != null && caller instanceof VAdGui) {
                        caller.finish();
                    }
                    onMoreAppsLoaded();
                }
            });
    }
}

/*
 * Robolectric tests that start the launch screen through the package's launch intent, tap its
 * tiles, side-menu entries and back key, and check which activity starts next and which dialog or
 * toast appears. setUp grants storage permission, records the store as installer and starts a
 * local Content server before any launch. Tests that need promotions put entries on that server
 * and then wait for the static AdStore to report loaded. Helpers such as tap, next and menu read
 * the activity field that launch sets, so each test launches first. tearDown stops the server and
 * resets the static AdStore lists and flag, the engine-running flag and the picker config, so no
 * state carries between tests.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.adv.more.ui.ExitAdDialog;
import com.pelravo.adv.more.ui.VAdGui;
import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.PickerConfig;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import testutil.Content;
import testutil.FakeMediaStore;
import testutil.Waits;
import unnamed.AdPrefs;
import unnamed.FileUtils;
import unnamed.RateDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// REALISTIC: a package counts as installed only when it is, so served promos are listed.
@RunWith(RobolectricTestRunner.class)
@GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
public class VideoEditorLauchScreenActivityTest {
    /**
     * Each test gets a fresh directory, removed after the test, for the image files it writes.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private Content content;
    /**
     * Set only by launch(); tap, next, menu and the toast and dialog checks all read this field,
     * so calling them before launch fails with a null activity.
     */
    private VideoEditorLauchScreenActivity activity;

    @Before public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the app as installed from the store's package before launch; under the REALISTIC
        // mode set above, installer lookups apply only to packages that are really installed.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Every test's content.put entries are served from this server until tearDown stops it.
        content = Content.serve();
    }

    @After public void tearDown() {
        content.stop();
        // AdStore holds its promotions and loaded flag in static fields, so without this reset one
        // test's promos would show up in the next.
        AdStore.ads.clear();
        AdStore.loaded = false;
        VideoEditorApplication.setEngineRunning(false);
        MediaPickerActivity.setConfig(new PickerConfig());
    }

    private VideoEditorLauchScreenActivity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume to a visible window, so
        // views are laid out before a test taps them.
        activity = Robolectric.buildActivity(VideoEditorLauchScreenActivity.class, start).setup().get();
        return activity;
    }

    /** Serves two promoted apps and this app's own entry, launches and waits for the strip. */
    private void launchWithPromos() throws Exception {
        content.put("promo/com.example.slides.properties", "title=Slides".getBytes());
        content.put("promo/com.example.music.properties", "title=Music".getBytes());
        // The app's own entry carries a value rather than a title, with a trailing space; the
        // strip test expects it back as "5".
        content.put("promo/" + app.getPackageName() + ".properties", "value=5 ".getBytes());
        launch();
        // Polls up to 10000 ms for the promotions to load; a later assertion on the strip or exit
        // dialog would otherwise race the download.
        Waits.until(() -> AdStore.loaded, 10000);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how these tests make the app behave as if offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent next() {
        // Each call removes the oldest started intent not yet read and gives null when none is
        // left, so assertNull(next()) proves that nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Implicit intents such as a store link or a chooser have no component, and this gives
        // null for them.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search in child order that returns the first view that matches, or null if none
     * does.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the side menu with its button and taps the entry with this title. */
    private void menu(int title) {
        tap(R.id.btn_menu_chooser);
        String text = activity.getString(title);
        ((View) find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.getParent() instanceof ResideMenuItem
                && text.contentEquals(((TextView) v).getText())).getParent()).performClick();
    }

    private ResideMenu resideMenu() {
        return (ResideMenu) find(activity.getWindow().getDecorView(), v -> v instanceof ResideMenu);
    }

    private static String robotToast() {
        // Reads the app's custom toast layout; a plain-text toast has no tv_ai_mes_content view,
        // and this line then throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_ai_mes_content)).getText().toString();
    }

    private static String titles(GridView grid) {
        StringBuilder s = new StringBuilder();
        // Builds each cell afresh with no recycled view and joins titles with ';', so two apps
        // give "Music;Slides;".
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            s.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.more_app_title)).getText()).append(';');
        return s.toString();
    }

    @Test public void startsThroughTheApplicationToTheLaunchScreen() {
        assertTrue(app instanceof VideoEditorApplication);
        assertEquals(VideoEditorLauchScreenActivity.class.getName(),
                screen(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // The image loader must already be initialised by the application, before any activity has
        // been created.
        assertTrue(VideoEditorApplication.getImageLoader().isInited());
        launch();
        for (int id : new int[]{R.id.btn_create_video, R.id.btn_show_gallery, R.id.btn_view_wallpaper, R.id.btn_more_app, R.id.btn_menu_chooser})
            assertTrue(activity.findViewById(id).isShown());
    }

    @Test public void createVideoPicksMediaAndOpensTheEditorWithThem() throws Exception {
        // Replaces the media store's contents so the picker's query sees only the row added below.
        FakeMediaStore.install();
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8x8 PNG, so the file decodes as an image when the picker loads it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getPath(), 1);
        launch();
        tap(R.id.btn_create_video);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(13, pick.requestCode);

        // Runs the picker on the exact intent the launch screen sent, then selects its single
        // item, taps done and returns the picker's result to the launch screen.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(com.pelravo.mediaselect.R.id.gallery_grid);
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(picker).clickMenuItem(com.pelravo.mediaselect.R.id.action_done);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent editor = next();
        assertEquals(MainVideoEditor.class.getName(), screen(editor));
        ArrayList<VideoItem> items = editor.getParcelableArrayListExtra("image_uris");
        assertEquals(photo.getPath(), items.get(0).getUri().getPath());
        // Once it hands the media to the editor, the launch screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test public void anEmptyOrCancelledPickStaysAndAnEmptyOneSaysSo() {
        launch();
        tap(R.id.btn_create_video);
        Intent pick = next();
        // A cancelled pick starts nothing; a successful pick that holds an empty list also starts
        // nothing, but shows the no_image toast and leaves the screen open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_uris", new ArrayList<VideoItem>()));
        assertNull(next());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_image), robotToast());
    }

    @Test public void createVideoWhileARenderRunsOpensItsProgress() {
        // With a render running, the create tile opens the progress screen rather than the picker.
        VideoEditorApplication.setEngineRunning(true);
        launch();
        tap(R.id.btn_create_video);
        assertEquals(CreateVideoProgress.class.getName(), screen(next()));
    }

    @Test public void galleryAndWallpaperTilesOpenTheirScreens() {
        launch();
        tap(R.id.btn_show_gallery);
        assertEquals(VideoEditorGalleryActivity.class.getName(), screen(next()));
        tap(R.id.btn_view_wallpaper);
        Intent wallpaper = next();
        assertEquals(VideoEditorWallpaperActivity.class.getName(), screen(wallpaper));
        // the wallpaper screen reads its mode under its own name for the extra
        assertTrue(wallpaper.getBooleanExtra(FileUtils.KEY_WALLPAPER_MODE, false));
    }

    @Test public void moreAppsTileAndMenuListWhatTheServerServes() throws Exception {
        launchWithPromos();
        tap(R.id.btn_more_app);
        Intent list = next();
        assertEquals(VAdGui.class.getName(), screen(list));
        VAdGui gui = Robolectric.buildActivity(VAdGui.class, list).setup().get();
        // Of the three entries served, only the two titled apps are listed, in this order, while
        // the app's own entry is absent.
        assertEquals("Music;Slides;", titles((GridView) gui.findViewById(R.id.grid_more_apps)));
        menu(R.string.videoeditor_more);
        assertEquals(VAdGui.class.getName(), screen(next()));
    }

    @Test public void thePromoStripListsAppsNotInstalledAndTakesTheAdModeFromTheAppsOwnEntry() throws Exception {
        // An installed package is added whose promo is also served, so the strip has three titled
        // candidates and must drop this one to show 2.
        shadowOf(app.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.example.installed"; }});
        app.getPackageManager().setInstallerPackageName("com.example.installed", "com.android.vending");
        content.put("promo/com.example.installed.properties", "title=Installed".getBytes());
        launchWithPromos();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_more_app_sp);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("5", AdPrefs.getInstance().getValue());
    }

    @Test public void moreAppsWithNothingServedOpensTheStoreAndOfflineSaysSo() {
        launch();
        tap(R.id.btn_more_app);
        Intent store = next();
        // With nothing served, the tile starts an intent with no component, the store link.
        assertNull(screen(store));
        offline();
        tap(R.id.btn_more_app);
        // Offline, the same tap starts nothing and shows the connection error in the robot toast.
        assertNull(next());
        assertEquals(activity.getString(R.string.error_connect), robotToast());
    }

    /**
     * Native graphics gives real text measurement and layout, which the width checks below need.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void theSideMenuOpensWithWholeTitlesAndHomeOrBackClosesIt() {
        launch();
        menu(R.string.videoeditor_home);
        // Tapping the home entry closes the menu that menu() opened.
        assertFalse(resideMenu().isOpened());
        tap(R.id.btn_menu_chooser);
        assertTrue(resideMenu().isOpened());
        // on the default 320 px screen every title fits in the column beside the shrunken screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup column = (ViewGroup) find(resideMenu(), v -> v instanceof ResideMenuItem).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            // Takes the second child of each item to be its title.
            TextView title = (TextView) ((ViewGroup) column.getChildAt(i)).getChildAt(1);
            int[] at = new int[2];
            title.getLocationOnScreen(at);
            // The whole title must fit its view and the view's right edge must lie inside the
            // menu; for example, a title at x=200 with a width of 150 would fail on a 320 px menu.
            assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
            assertTrue(at[0] + title.getWidth() <= resideMenu().getWidth());
        }
        activity.onBackPressed();
        assertFalse(resideMenu().isOpened());
        // Back with the menu open only closes it and shows no exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void rateAndUpdateShowTheirDialogs() {
        launch();
        menu(R.string.videoeditor_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        // A low rating closes the dialog and starts no store page.
        rate.findViewById(R.id.img_rate_box_star2).performClick();
        assertFalse(rate.isShowing());
        assertNull(next());
        menu(R.string.videoeditor_update);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof RateDialog && update.isShowing());
        assertTrue(update.findViewById(R.id.btn_update_app).isShown());
    }

    @Test public void feedbackAndShareSendThroughAChooser() {
        launch();
        menu(R.string.videoeditor_feedback);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        // The feedback mail goes to the single address held in the string resource.
        assertArrayEquals(new String[]{activity.getString(R.string.videoeditor_mail_developer)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        menu(R.string.videoeditor_share);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store details link for this package.
        assertEquals("market://details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void settingsOpensInPlaceOfTheLaunchScreen() {
        launch();
        menu(R.string.videoeditor_setting);
        assertEquals(VideoEditorSettingActivity.class.getName(), screen(next()));
        assertTrue(activity.isFinishing());
    }

    @Test public void aboutOpensTheInfoScreenWithTheVersion() {
        launch();
        menu(R.string.videoeditor_about);
        Intent about = next();
        assertEquals(VideoEditorInfoActivity.class.getName(), screen(about));
        VideoEditorInfoActivity info = Robolectric.buildActivity(VideoEditorInfoActivity.class, about).setup().get();
        String text = ((TextView) info.findViewById(R.id.about_content)).getText().toString();
        // The text is passed as the message so a failure shows what was displayed.
        assertTrue(text, text.contains("Version 1.0"));
    }

    @Test public void backOnlineShowsTheExitDialogWithThePromos() throws Exception {
        launchWithPromos();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Online with promos loaded, back opens the exit dialog and shows both promoted apps.
        assertTrue(exit instanceof ExitAdDialog && exit.isShowing());
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.rv_more_slice)).getAdapter().getItemCount());
        exit.findViewById(R.id.btn_cancel_ads).performClick();
        assertFalse(exit.isShowing() || activity.isFinishing());

        // The same exit reference is used after each back press, so each press must show that same
        // dialog again.
        activity.onBackPressed();
        exit.findViewById(R.id.btn_more_slice).performClick();
        assertEquals(VAdGui.class.getName(), screen(next()));

        activity.onBackPressed();
        // Only the exit button finishes the screen; cancel leaves it open and the more button
        // opens the list.
        exit.findViewById(R.id.btn_exit_ads).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test public void backOfflineWarnsOnceThenLeaves() {
        offline();
        launch();
        activity.onBackPressed();
        // Offline, the first back press shows a plain toast and leaves the screen open.
        assertEquals(activity.getString(R.string.backpress_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // a tap in between starts the count again
        tap(R.id.btn_more_app);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Offline back never shows the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void anOnlineStartWithNoAdModeRunsPastItsDelayedTasksAndTheAppKeepsWorking() {
        launch();
        // Runs three seconds of delayed main-looper tasks; none of them may start an activity for
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        tap(R.id.btn_view_wallpaper);
        assertNotNull(Robolectric.buildActivity(VideoEditorWallpaperActivity.class, next()).setup().get());
        // A second launch in the same test still comes up with its tiles shown.
        assertTrue(launch().findViewById(R.id.btn_create_video).isShown());
    }
}

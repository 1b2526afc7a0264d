/*
 * Shared base for the editor's screens that ties ad display and install tracking to the activity
 * lifecycle. onCreate sets up the trackers. For four screen classes, and only when the ad mode
 * preference equals MODE_ALL, it also builds interstitialAd and passes this activity, which
 * implements InterstitialAdListener, to interstitialAd.setAdListener. Subclasses call setupAds
 * after setContentView to find the banner views and register a connectivity receiver. The
 * listener methods at the bottom update adInProgress and lastAdShownTime, which showInterstitial
 * and retryInterstitial read to decide whether to act. Every ad decision re-reads AdPrefs when it is called, so a changed mode takes
 * effect on the next show or refresh call.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelravo.adv.more.ui.AdActionListener;
import com.pelravo.adv.more.ui.AdEventListener;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import unnamed.AdPrefs;
import unnamed.AdUtils;
import unnamed.FileUtils;
import unnamed.PrefsReader;
import unnamed.Tracker;

public class BaseActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Created while the activity is constructed, so it is bound to the looper of that thread;
     * retryInterstitial posts its delayed checks here. onDestroy drops whatever is still pending.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in onCreate and null before that, so setupAds and the ad callbacks must run after
     * onCreate.
     */
    public Activity thisActivity;
    /**
     * The screen that ads and messages are shown for; onCreate sets it to this activity and
     * setupActivity may point it elsewhere.
     */
    public Activity context;
    public InterstitialAd interstitialAd;
    private RelativeLayout adViewContainer;
    private AdView bannerAd;
    public Random random;
    /**
     * Set true by onInterstitialDisplayed and cleared by onAdClicked and onInterstitialDismissed;
     * while it is true showInterstitial does nothing, even when forced.
     */
    public boolean adInProgress = false;
    private BroadcastReceiver connectivityReceiver;
    private IntentFilter connectivityFilter;
    /**
     * Wall-clock milliseconds stamped by onAdLoaded; zero means never stamped,
     * and retryInterstitial then takes its 166 ms branch even if isAdLoaded() is true.
     */
    public long lastAdShownTime = 0;
    public String className = getClass().getName();
    private RelativeLayout adBannerLayout;
    public Handler getHandler() {
        return this.handler;
    }
    /**
     * The listener must be non-null, because handleMessage calls it without a check; onAdAction
     * runs on a later turn of the looper, not inside the caller.
     */
    public void postCallback(AdActionListener listener) {
        Message msg = messageHandler.obtainMessage(0, listener);
        messageHandler.sendMessage(msg);
    }
    /**
     * Does nothing until setupAds has found ad_banner_layout, and skips setVisibility when the
     * layout is already GONE.
     */
    public void hideBannerAd() {
        if(adBannerLayout != null) {
            if(adBannerLayout.getVisibility() != View.GONE) {
                adBannerLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the layout only when all three hold: the mode is one of the four banner modes,
     * setupAds found the layout, and AdUtils reports a network. Otherwise visibility is left as it
     * is, so this method never hides anything.
     */
    public void showBannerAd() {
        if(AdPrefs.getInstance().getValue().equals(AdUtils.MODE_BANNER_ONLY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_TERTIARY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_SECONDARY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_ALL)) {
            if(adBannerLayout != null) {
                if(AdUtils.isNetworkAvailable(this)) {
                    if(adBannerLayout.getVisibility() != View.VISIBLE) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    public void hideAdContainer() {
        if(adViewContainer != null) {
            if(adViewContainer.getVisibility() != View.GONE) {
                adViewContainer.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Also calls bannerAd.loadAd() each time the container is shown; the catch keeps any exception from
     * that call out of refreshAds and setupAds.
     */
    public void showAdContainer() {
        try {
            if (adViewContainer != null) {
                if (adViewContainer.getVisibility() != View.VISIBLE) {
                    adViewContainer.setVisibility(View.VISIBLE);
                }
                if(bannerAd != null) {
                    bannerAd.loadAd();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        random = new Random();
        // Later code tests thisActivity's runtime class to pick unit IDs, so it must be assigned
        // before the ad setup below.
        thisActivity = this;
        context = this;
        // Trackers and the AppsFlyer SDK are configured again in every subclass's onCreate, not
        // once per process.
        Tracker.setPrimaryId(AdUtils.TRACK_PRIMARY);
        Tracker.configure(AdUtils.TRACK_SECONDARY);
        Tracker.configure(3);
        Tracker.setTertiaryId(AdUtils.TRACK_TERTIARY);
        AppsFlyerLib.getInstance().startTracking(getApplication(), AdUtils.APPSFLYER_KEY);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        // The fullscreen preference defaults to false when it has never been stored.
        if(PrefsReader.getBoolean(FileUtils.KEY_FULL_SCREEN, false)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        VideoEditorApplication.trimImageCache();
        // Every other screen, and every mode except MODE_ALL, leaves interstitialAd null, which
        // turns showInterstitial and retryInterstitial into no-ops.
        if((this instanceof VideoEditorLauchScreenActivity || this instanceof CreateVideoProgress || this instanceof MainVideoEditor || this instanceof VideoEditorWallpaperActivity) && AdPrefs.getInstance().getValue().equals(AdUtils.MODE_ALL)) {
            try {
                // The launch screen uses its own interstitial unit ID; the other three screens
                // share INTERSTITIAL_ID.
                if(thisActivity instanceof VideoEditorLauchScreenActivity) {
                    interstitialAd = new InterstitialAd(this, AdUtils.INTERSTITIAL_LAUNCH_ID);
                }
                else {
                    interstitialAd = new InterstitialAd(this, AdUtils.INTERSTITIAL_ID);
                }
                interstitialAd.setAdListener(this);
                if(AdPrefs.getInstance().getValue().equals(AdUtils.MODE_TERTIARY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_SECONDARY)) {
                    if(thisActivity instanceof VideoEditorLauchScreenActivity) {
                        showInterstitial(true);
                    }
                }
                else {
                    if(!AdPrefs.getInstance().getValue().equals(AdUtils.MODE_NONE)) {
                        showInterstitial(true);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        VideoEditorApplication.getImageLoader().clearMemoryCache();
    }
    /**
     * Like handler, it is bound to the constructing thread's looper; each message carries an
     * AdActionListener in obj.
     */
    final Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AdActionListener callback = (AdActionListener) msg.obj;
            callback.onAdAction();
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Must be called after setContentView: sets context and sets up the banner, passing the
     * activity as the listener when it implements AdEventListener.
     */
    public void setupActivity(Activity activity) {
        context = activity;
        setupAds(activity instanceof AdEventListener ? (AdEventListener) activity : null);
    }
    public void loadAd(AdEventListener listener) {
        setupAds(listener);
    }
    public void showAd(AdActionListener listener) {
        postCallback(listener);
    }
    public void showBanner() {
        refreshBannerVisibility();
    }
    /**
     * Called on coming back to a screen, e.g. when LoadingAds or the media picker closes.
     */
    public void returnToMain() {
        retryInterstitial();
    }
    /**
     * Hook run after each promo-list request ends, whether it succeeded or not.
     */
    public void onMoreAppsLoaded() {
    }
    /**
     * Must be called after setContentView, because it looks up ad_banner_layout and
     * fbAdViewContainer; a missing ID leaves that field null, and the show and hide helpers then
     * skip it. The listener may be null.
     */
    public void setupAds(final AdEventListener listener) {
        adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        adViewContainer = (RelativeLayout) findViewById(R.id.fbAdViewContainer);
        // The launch screen, the info and progress screens, and all other screens get three
        // different banner unit IDs; the first two groups use RECTANGLE_HEIGHT_250 and the rest
        // use BANNER_HEIGHT_50.
        if(thisActivity instanceof VideoEditorLauchScreenActivity) {
            bannerAd = new AdView(thisActivity, AdUtils.BANNER_LAUNCH_ID, AdSize.RECTANGLE_HEIGHT_250);
        }
        else if(thisActivity instanceof VideoEditorInfoActivity || thisActivity instanceof CreateVideoProgress) {
            bannerAd = new AdView(thisActivity, AdUtils.BANNER_INFO_ID, AdSize.RECTANGLE_HEIGHT_250);
        }
        else {
            bannerAd = new AdView(thisActivity, AdUtils.BANNER_ID, AdSize.BANNER_HEIGHT_50);
        }
        // onError hides the container. onAdClicked reports an AppsFlyer event with a
        // count of 1, and its name depends on which screen the banner is on.
        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                hideAdContainer();
            }
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                if (thisActivity instanceof VideoEditorLauchScreenActivity || thisActivity instanceof VideoEditorInfoActivity || thisActivity instanceof CreateVideoProgress) {
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put(AdUtils.EVENT_OTHER_AD_SHOWN, 1);
                    AppsFlyerLib.getInstance().trackEvent(thisActivity, AdUtils.EVENT_OTHER_AD_SHOWN, eventValues);
                }
                else {
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put(AdUtils.EVENT_ACTIVITY_AD_SHOWN, 1);
                    AppsFlyerLib.getInstance().trackEvent(thisActivity, AdUtils.EVENT_ACTIVITY_AD_SHOWN, eventValues);
                }
            }
        });
        // The banner is attached only if the container exists, but refreshAds runs either way.
        if(adViewContainer != null) {
            adViewContainer.addView(bannerAd);
        }
        refreshAds();
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A CONNECTIVITY_ACTION intent with EXTRA_NO_CONNECTIVITY true hides the banner and calls
        // onAdDismissed. Any other such intent calls showBannerAd, which re-checks the mode and
        // network, and then calls onAdShown even if the banner did not appear.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    boolean noConnectivity = intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    if (noConnectivity) {
                        hideBannerAd();
                        if(listener != null) {
                            listener.onAdDismissed();
                        }
                    } else {
                        showBannerAd();
                        if(listener != null) {
                            listener.onAdShown();
                        }
                    }
                }
            }
        };
        registerReceiver(connectivityReceiver, connectivityFilter);
    }
    @Override
    protected void onDestroy() {
        // The delayed checks would show the interstitial destroyed below.
        handler.removeCallbacksAndMessages(null);
        // Both ad objects get destroy() before super.onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // connectivityReceiver is null when setupAds was never called, so the unregister call can
        // throw; the exception is printed and destruction continues.
        try {
            unregisterReceiver(connectivityReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    /**
     * Shows ads only in MODE_ALL, unlike refreshBannerVisibility, which also accepts the other
     * three banner modes. Outside MODE_ALL it hides the banner layout but leaves the container's
     * visibility unchanged.
     */
    public void refreshAds() {
        if(AdPrefs.getInstance().getValue().equals(AdUtils.MODE_ALL)) {
            showBannerAd();
            showAdContainer();
        }
        else {
            hideBannerAd();
        }
    }
    public void refreshBannerVisibility() {
        if(AdPrefs.getInstance().getValue().equals(AdUtils.MODE_BANNER_ONLY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_TERTIARY) || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_SECONDARY)  || AdPrefs.getInstance().getValue().equals(AdUtils.MODE_ALL)) {
            showBannerAd();
        }
        else {
            hideBannerAd();
        }
    }
    /**
     * Calls interstitialAd.loadAd() only when the object exists, adInProgress is false, and
     * either force is true or interstitialAd.isAdLoaded() returns false. The calls in these
     * classes all pass true, so the isAdLoaded() test never decides the outcome.
     */
    public void showInterstitial(boolean force) {
        try {
            if (interstitialAd != null) {
                if(force || !interstitialAd.isAdLoaded()) {
                    if (!adInProgress) {
                        interstitialAd.loadAd();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onError(Ad ad, AdError adError) {
    }
    @Override
    public void onAdLoaded(Ad ad) {
        // Stamps the time that retryInterstitial compares against its 240000 ms limit.
        lastAdShownTime = System.currentTimeMillis();
    }
    @Override
    public void onAdClicked(Ad ad) {
        // Clears the in-progress flag and reports an AppsFlyer event named EVENT_AD_ERROR with a
        // count of 1.
        adInProgress = false;
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AdUtils.EVENT_AD_ERROR, 1);
        AppsFlyerLib.getInstance().trackEvent(thisActivity, AdUtils.EVENT_AD_ERROR, eventValues);
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        adInProgress = true;
    }
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Clears the flag, and on the launch screen immediately calls showInterstitial(true)
        // again.
        adInProgress = false;
        if (this instanceof VideoEditorLauchScreenActivity) {
            showInterstitial(true);
        }
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    /**
     * Acts only in MODE_ALL with an existing interstitialAd. Example: isAdLoaded() is true and
     * the stamp is 100000 ms old, which is under 240000, so show() runs now. At 300000 ms old,
     * showInterstitial(true) runs and show() follows 999 ms later if isAdLoaded() is then true.
     * If isAdLoaded() is false or no stamp exists, show() is tried once after 166 ms.
     */
    public void retryInterstitial() {
        try {
            if (AdPrefs.getInstance().getValue().equals(AdUtils.MODE_ALL) && this.interstitialAd != null) {
                // A loaded ad younger than four minutes is shown at once, an older one is reloaded first
                if (interstitialAd.isAdLoaded() && lastAdShownTime > 0) {
                    if (System.currentTimeMillis() - lastAdShownTime < 4 * 60 * 1000) {
                        interstitialAd.show();
                    }
                    else {
                        showInterstitial(true);
                        getHandler().postDelayed(new Runnable() {
                            public void run() {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        }, 999);
                    }
                }
                else {
                    getHandler().postDelayed(new Runnable() {
                        public void run() {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }, 166);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Dialog that shows a rectangle banner from the Facebook ads library, plus optional exit, cancel
 * and more-apps controls. The isExit flag picks between two views. The exit view shows a
 * horizontal list of AdStore items. The suggestion view shows only the banner. The banner is
 * created and attached in the constructor but only requested by showAd. Its listener records a
 * successful load, hides the container on error and reports clicks to AppsFlyer. Button clicks
 * notify the optional ExitDialogListener and, for cancel and more, the required ExitAdCallback.
 * The owner calls destroyAd to release the banner.
 */
package com.pelravo.adv.more.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pelravo.videoeditor.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdUtils;
import unnamed.MoreAppAdapter;

public class ExitAdDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Activity activity;
    private Button cancelButton, exitButton,moreSliceButton;
    private TextView titleText;
    private ExitAdCallback callback;

    private RecyclerView moreSliceList;
    private MoreAppAdapter adapter;

    private AdView fbAdView;
    private RelativeLayout adContainer;


    private boolean exitMode;
    private boolean adLoaded = false; // ad receive

    private ExitDialogListener listener;


    /**
     * The callback must be non-null before the cancel or more-apps button is clicked, because it
     * is called without a check.
     */
    public ExitAdDialog(Activity context, boolean isExit, ExitAdCallback callback) {
        super(context, R.style.lufy_baner_dialog_style);
        setContentView(R.layout.lufy_banner_dialog);
        activity = context;
        exitMode = isExit;
        this.callback = callback;

        findViewById(R.id.luffy_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        moreSliceList = (RecyclerView) findViewById(R.id.rv_more_slice);
        exitButton = (Button) findViewById(R.id.btn_exit_ads);
        exitButton = (Button) findViewById(R.id.btn_exit_ads);
        cancelButton = (Button) findViewById(R.id.btn_cancel_ads);
        moreSliceButton = (Button) findViewById(R.id.btn_more_slice);

        titleText = (TextView) findViewById(R.id.title_exit_app);
        adContainer = (RelativeLayout) findViewById(R.id.fbAdViewContainer);
        //more slice
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moreSliceList.setLayoutManager(layoutManager);
        moreSliceList.setHasFixedSize(true);

        adapter = new MoreAppAdapter(activity);
        moreSliceList.setAdapter(adapter);


        // In exit mode the list is shown only when AdStore.ads already has items at construction
        // time. refreshList can show it later.
        if (exitMode) {
            if (!AdStore.ads.isEmpty()) {
                moreSliceList.setVisibility(View.VISIBLE);
                adapter.setItems(AdStore.ads);
            } else {
                moreSliceList.setVisibility(View.GONE);
            }

            exitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            titleText.setText(activity.getText(R.string.exit_ads_title));

        } else {
            titleText.setText(activity.getText(R.string.ads_suggest_title));
            moreSliceList.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            moreSliceButton.setVisibility(View.GONE);
        }

        // Only created here. No request is sent until showAd calls loadAd.
        fbAdView = new AdView(activity, AdUtils.FB_PLACEMENT_ID, AdSize.RECTANGLE_HEIGHT_250);
        fbAdView.setAdListener(new AbstractAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // adLoaded is only written in this file, by this callback and by reloadAd.
                setAdLoaded(true);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // On error the container is hidden, so a failed banner takes up no space.
                onAdFailed();
                hideAdContainer();
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                // report the ad event to AppsFlyer
                Map<String, Object> map = new HashMap<>();
                map.put(AdUtils.EVENT_AD_CLICK, 1);
                AppsFlyerLib.getInstance().trackEvent(activity, AdUtils.EVENT_AD_CLICK, map);
            }
        });

        // If the layout has no such container, the banner is never attached to the dialog.
        if (adContainer != null) adContainer.addView(fbAdView);

        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        moreSliceButton.setOnClickListener(this);
        setOnDismissListener(this);

    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list with the current AdStore items when there are any, whatever the mode, and
     * hides it when the list is empty.
     */
    public void refreshList() {
        if (!AdStore.ads.isEmpty()) {
            moreSliceList.setVisibility(View.VISIBLE);
            adapter.setItems(AdStore.ads);
        } else {
            moreSliceList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Exit dismisses first and then notifies the listener. It does not call the callback.
        if (v.getId() == R.id.btn_exit_ads) {
            dismiss();
            if (listener != null) {
                listener.onExit();
            }
        } else if (v.getId() == R.id.btn_cancel_ads) {
            // Cancel runs the callback before dismissing, then notifies the listener.
            callback.onAction();
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
        // A separate if, but the ids differ, so at most one branch runs per click. The callback,
        // dismiss and listener steps run before the network check.
        if (v.getId() == R.id.btn_more_slice) {
            callback.onAction();
            dismiss();
            if (listener != null) {
                listener.onMoreSlice();
            }
            // report the more-apps click to AppsFlyer
            Map<String, Object> map = new HashMap<>();
            map.put(AdUtils.EVENT_MORE_CLICK, 1);
            AppsFlyerLib.getInstance().trackEvent(activity, AdUtils.EVENT_MORE_CLICK, map);
            if(AdUtils.isNetworkAvailable(activity)){
                // FLAG_ACTIVITY_NEW_TASK starts the ad screen as a new task. With no network, a
                // toast shows the connection error instead.
                activity.startActivity(new Intent(activity, VAdGui.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else{
                AiMessageToast.showMessage(activity,activity.getString(R.string.error_connect));
            }


        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {


    }

    /**
     * Must be called by the owner when the banner is no longer needed, for example when the
     * activity is destroyed.
     */
    public void destroyAd() {
        if (fbAdView != null) fbAdView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back reports onCancel before super closes the dialog. Unlike the cancel button, it does
        // not call the callback.
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();

    }

    public void hideAdContainer() {
        if (adContainer != null && adContainer.getVisibility() != View.GONE) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void showAd() {
        try {
            // The container becomes visible even without a network, but a load is only requested
            // when the network is available.
            if (adContainer != null) {
                if (adContainer.getVisibility() != View.VISIBLE)
                    adContainer.setVisibility(View.VISIBLE);

                if (fbAdView != null && AdUtils.isNetworkAvailable(activity))
                    fbAdView.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onAdFailed() {

    }

    public void reloadAd() {
        // The load is requested first, then the loaded flag is cleared until onAdLoaded sets it
        // again.
        showAd();
        setAdLoaded(false);
    }

    public interface ExitDialogListener {
        public void onExit();

        public void onCancel();
        public void onMoreSlice();
    }
    public interface ExitAdCallback {
        public void onAction();

    }


}

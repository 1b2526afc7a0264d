/*
 * Shows the about screen: an HTML text that includes the app's version name, with clickable links,
 * over a background image that fades in after creation. On pause it turns off the window
 * transition animation.
 */
package com.pelravo.videoeditor.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;

import unnamed.FileUtils;

public class VideoEditorInfoActivity extends VideoEditorAnimationEffectActivity {
    TextView contentView;
    ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_activity_about);
        contentView = (TextView)findViewById(R.id.about_content);
        backgroundImage = (ImageView)findViewById(R.id.bg_image);
        // Html.fromHtml turns the formatted string resource into styled text, with the version
        // name filled into its placeholder.
        contentView.setText(Html.fromHtml(getString(R.string.videoeditor_about_cody, FileUtils.getVersionName(this))));
        // Without LinkMovementMethod, links in the HTML text would be drawn but would not respond
        // to taps.
        contentView.setMovementMethod(new LinkMovementMethod());
        setupAds(null);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The background starts fully transparent and animates to opaque over 1000 ms. On Ice
        // Cream Sandwich or later, the fade waits a further 250 ms before starting.
        if (FileUtils.hasHoneycomb()) {
            View view = this.findViewById(R.id.bg_image);
            view.setAlpha(0);
            ViewPropertyAnimator anim = view.animate();
            anim.alpha(1);
            if (FileUtils.hasIceCreamSandwich()) {
                anim.setStartDelay(250);
            }
            anim.setDuration(1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called after super.onPause so that leaving this screen runs without a transition
        // animation.
        overridePendingTransition(0, 0);
    }
}

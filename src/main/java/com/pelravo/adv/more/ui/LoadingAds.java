/*
 * Shows a loading screen for a given time and then closes itself. launch passes the duration in
 * milliseconds as an extra and starts this screen for a result. onCreate then posts a delayed
 * finish.
 */
package com.pelravo.adv.more.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelravo.videoeditor.R;

public class LoadingAds extends Activity {

    public static String EXTRA_DURATION = "duration";

    public static void launch(final Activity activity, long duration) {
        Intent intent = new Intent(activity, LoadingAds.class);
        intent.putExtra(EXTRA_DURATION, duration);
        // The caller receives request code 3 in onActivityResult. No result is set, so it arrives
        // as RESULT_CANCELED.
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fad_to_in, R.anim.fad_to_out);
        setContentView(R.layout.load_ads);

        if (getIntent() == null) {
            finish();
        } else {
            // When the extra is missing, the delay falls back to 2000 ms. The Handler is created
            // in onCreate on the main thread, so finish runs there.
            long duration = getIntent().getLongExtra(EXTRA_DURATION, 2000);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, duration);
        }
    }


}

package com.pelravo.adv.more.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.pelravo.videoeditor.R;

import unnamed.AdUtils;
import unnamed.AppListAdapter;

/**
 * Full screen of promoted apps (AdStore.ads). With no list held yet it fetches one, and it closes
 * when the fetch fails or brings nothing.
 */
public class VAdGui extends Activity {

    private AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vad_gui);
        adapter = new AppListAdapter(this, AdStore.ads);
        ((GridView) findViewById(R.id.grid_more_apps)).setAdapter(adapter);
        AdUtils.loadAds(this, false);
    }

    /**
     * Called by AdUtils.loadAds when a fetch has filled AdStore.ads.
     */
    public void onAdsLoaded() {
        adapter.notifyDataSetChanged();
    }
}

/*
 * Screen for choosing music: a tabbed ViewPager of fragments from PagerAdapterMusic, plus a search
 * action. The search text goes to the visible tab's fragment, but only when that fragment is a
 * UserMusicFragment. onCreate must build the views before the pager, and
 * setupAds(null) runs last with no listener. A result with request code 11 and RESULT_OK is passed
 * back unchanged to this screen's caller, which ends the screen.
 */
package com.pelravo.videoeditor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.adapter.PagerAdapterMusic;
import com.pelravo.videoeditor.fragments.UserMusicFragment;

public class MusicSelectorActivity extends BaseActivity {

    private SearchView searchView;
    private PagerAdapterMusic pagerAdapter;

    MusicSelectorActivity self;
    ViewPager viewPager;
    TabLayout tabLayout;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_selector_activity);
        this.self = this;
        setupViews();
        setupPager();
        setupAds(null);
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void setupPager() {
        pagerAdapter = new PagerAdapterMusic(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The fragment of the visible tab; the adapter hands back the one it already made for that page.
     */
    private Fragment getCurrentFragment() {
        return (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    /**
     * getCurrentFragment is evaluated twice, once for the type test and once for the call; the
     * empty query from action_show_all_audio follows this same path.
     */
    public void searchMusic(String query) {
        if(getCurrentFragment() instanceof UserMusicFragment) {
            ((UserMusicFragment) getCurrentFragment()).search(self, query);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // default comes first in the switch but still catches only codes other than 11.
        switch (requestCode) {
            default:
                Log.d("TAG", "onActivityResult");
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // The child activity's data intent is forwarded as this activity's result.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_options, menu);

        final MenuItem item = menu.findItem(R.id.action_search_filter);
        this.searchView = (SearchView) item.getActionView();
        // searchView is null when the menu item has no action view; no listener is attached in
        // that case.
        if (searchView != null) {
            // Both submit and every text change trigger a search, so results update while typing;
            // returning true marks each event as handled.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchMusic(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchMusic(newText);
                    return true;
                }
            });
        }
        
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // About and show-all are forced visible, and record is hidden, every time the menu is
        // prepared.
        menu.findItem(R.id.action_about).setVisible(true);
        menu.findItem(R.id.action_record).setVisible(false);
        menu.findItem(R.id.action_show_all_audio).setVisible(true);
        menu.findItem(R.id.action_show_all_audio).setEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       boolean handled = false;
        // Handle item selection
        if (item.getItemId() == R.id.action_about) {
            VideoEditorAudioEditActivity.showAbout(this);
            handled = true;
        } else if (item.getItemId() == R.id.action_record) {
            handled = true;
        } else if (item.getItemId() == R.id.action_show_all_audio) {
            searchMusic("");
            handled = true;
        }
        
        // Unmatched items return false without calling super, so the home item is not handled
        // here.
        return handled;
    }
}

/*
 * Supplies the two music tabs of a ViewPager; titles come from the tab_music_titles string array,
 * position 0 builds a UserMusicFragment and position 1 an OnlineMusicFragment.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.fragments.OnlineMusicFragment;
import com.pelravo.videoeditor.fragments.UserMusicFragment;

public class PagerAdapterMusic extends FragmentPagerAdapter {
    String[] titles;

    public PagerAdapterMusic(Context ctx, FragmentManager fm) {
        super(fm);
        titles = ctx.getResources().getStringArray(R.array.tab_music_titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count follows the title array, while getItem builds fragments only for
        // positions 0 and 1.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // a fresh instance is made each time.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new UserMusicFragment();
                break;
            case 1:
                fragment = new OnlineMusicFragment();
                break;
        }
        return fragment;
    }
}

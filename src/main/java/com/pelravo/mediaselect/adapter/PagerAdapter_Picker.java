/*
 * Feeds the picker's ViewPager, with one page per entry of the tab_titles string array;
 * getPageTitle also uses those entries as the tab labels.
 */
package com.pelravo.mediaselect.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelravo.mediaselect.R;
import com.pelravo.mediaselect.fragment.GalleryFragment;
import com.pelravo.mediaselect.fragment.VideoFragment;

public class PagerAdapter_Picker extends FragmentPagerAdapter {

    String[] tabTitles;

    public PagerAdapter_Picker(Context context, FragmentManager manager) {
        super(manager);
        tabTitles = context.getResources().getStringArray(R.array.tab_titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }

    @Override public int getCount() {
        // The page count follows the array length, so the array and the switch in getItem must
        // stay in step.
        return tabTitles.length;
    }

    // Returns the fragment to display for that page

    @Override public Fragment getItem(int position) {
        Fragment fragment = null;
        // Page 0 is the gallery page and page 1 is the video page; FragmentPagerAdapter calls this
        // only when a page's fragment does not yet exist in the manager.
        switch (position) {
            case 0:
                fragment = new GalleryFragment();
                break;
            case 1:
                fragment = new VideoFragment();
                break;
        }
        return fragment;
    }
}

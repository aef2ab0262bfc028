package com.torteto.HeaderView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a HeaderViewPager's ViewPager, one per fragment of the list, in list order.
 */
public class HeadViewPagerAdapter extends FragmentPagerAdapter {

    private final List<HeaderViewPagerFragment> fragments;

    public HeadViewPagerAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

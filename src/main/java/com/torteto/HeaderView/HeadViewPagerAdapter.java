package com.torteto.HeaderView;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import cn.com.obdenex.android.forpublic.Adapter.ThemePagerAdapter;

/**
 * Pages of a HeaderViewPager's ViewPager, one per fragment of the list, in list order.
 */
public class HeadViewPagerAdapter extends ThemePagerAdapter {

    public HeadViewPagerAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm, fragments);
    }
}

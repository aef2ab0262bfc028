package cn.com.obdenex.android.forpublic.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.obdenex.android.forpublic.Fragment.WelFragment;

import java.util.List;

/**
 * Pager adapter for the intro pages, one WelFragment per page in list order.
 */
public class WelComeAdapter extends FragmentPagerAdapter {

    private List<WelFragment> fragments;

    public WelComeAdapter(FragmentManager fm, List<WelFragment> fragments) {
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

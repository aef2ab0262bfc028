package cn.com.obdenex.android.forpublic.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for a fixed list of tab fragments. The one-argument super constructor keeps the
 * setUserVisibleHint calls that BaseFragment's lazy loading relies on.
 */
public class ThemePagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public ThemePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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

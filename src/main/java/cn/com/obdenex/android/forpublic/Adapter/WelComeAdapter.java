package cn.com.obdenex.android.forpublic.Adapter;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import cn.com.obdenex.android.forpublic.Fragment.WelFragment;

/**
 * Pager adapter for the intro pages, one WelFragment per page in list order.
 */
public class WelComeAdapter extends ThemePagerAdapter {

    public WelComeAdapter(FragmentManager fm, List<WelFragment> fragments) {
        super(fm, fragments);
    }
}

/*
 * Shows a single-page ViewPager holding a LawyerFragment built from the intent's type extra, and
 * picks the title from that same type.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.ThemePagerAdapter;
import cn.com.obdenex.android.forpublic.Fragment.LawyerFragment;
import cn.com.obdenex.android.forpublic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找律师(在线律师、优选律师)
 */

public class FindLawyerActivity extends BaseActivity {

    @BindView(R.id.find_vp)
    ViewPager find_vp;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_lawyer);
        ButterKnife.bind(this);
        // A missing extra defaults to 1, and this value picks both the fragment and the title.
        type = this.getIntent().getIntExtra("type", 1);
        initView();
    }


    private void initView() {
        initBaseViews();
        setToolbarBackground(R.color.white);
        setBack();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LawyerFragment.newInstance(type));
        ThemePagerAdapter pagerAdapter=new ThemePagerAdapter(getSupportFragmentManager(),fragments);
        if (find_vp!=null){
            find_vp.setAdapter(pagerAdapter);
        }
        // Only 1 gives the online-lawyer title; every other value, e.g. 2, shows the
        // preferred-lawyer title.
        if (type == 1) {
            setCenter("在线律师");
        } else {
            setCenter("优选律师");
        }
    }
}

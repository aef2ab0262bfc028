/*
 * Shows the first-run introduction: a two-page pager with an indicator under a transparent status
 * bar. Before binding, it saves a random device sign once. All three buttons open `Theme`, save
 * isFirst as false and finish. Login and register also set isClickLogin, which makes
 * `Theme.InitViews` open `Login`.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.WelComeAdapter;
import cn.com.obdenex.android.forpublic.Fragment.WelFragment;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.MD5;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.torteto.Indicator.FlycoPageIndicaor;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Welcome extends AppCompatActivity {

    @BindView(R.id.welcome_vp)
    ViewPager welcomeVp;
    @BindView(R.id.welcome_indicator)
    FlycoPageIndicaor welcomeIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Called before `ButterKnife.bind` because it uses only preferences and no views.
        SaveOnlySign();
        ButterKnife.bind(this);
        InitViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    private void InitViews() {
        List<WelFragment> welFragmentList = new ArrayList<>();
        // Two intro pages, indices 0 and 1. The indicator gets the same count, so it shows two
        // dots.
        for (int i = 0; i < 2; i++) {
            welFragmentList.add(WelFragment.newInstance(i));
        }
        WelComeAdapter welComeAdapter = new WelComeAdapter(getSupportFragmentManager(), welFragmentList);
        welcomeVp.setAdapter(welComeAdapter);
        welcomeIndicator.setViewPager(welcomeVp, welFragmentList.size());
        // API 19 to 20 only supports a translucent status-bar flag. On API 21 and above, content
        // is laid out under the status bar, which is made fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    private void SaveOnlySign() {
        String onlySign = (String) SharedPreferencesUtil.Obtain("onlySign", "");
        // A sign is generated only when none is stored, so it stays the same across launches until
        // preferences are cleared. It hashes a prefix, the current milliseconds and a random int
        // through the MD5 helper.
        if (TextUtils.isEmpty(onlySign)) {
            String machCode = "安卓" + System.currentTimeMillis() + new Random().nextInt();
            SharedPreferencesUtil.Save("onlySign", MD5.toMD5(machCode));
        }
    }

    @OnClick({R.id.login, R.id.register, R.id.jump_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Skip opens `Theme` without the login flag. Login and register behave the same,
            // setting isClickLogin to 1 first. `finish` keeps Back in `Theme` from returning here.
            case R.id.jump_tv:
                startActivity(new Intent(this, Theme.class));
                SharedPreferencesUtil.Save("isFirst", false);
                finish();
                break;
            case R.id.login:
                SharedPreferencesUtil.Save("isClickLogin", 1);
                startActivity(new Intent(this, Theme.class));
                SharedPreferencesUtil.Save("isFirst", false);
                finish();
                break;
            case R.id.register:
                SharedPreferencesUtil.Save("isClickLogin", 1);
                startActivity(new Intent(this, Theme.class));
                SharedPreferencesUtil.Save("isFirst", false);
                finish();
                break;
        }
    }
}

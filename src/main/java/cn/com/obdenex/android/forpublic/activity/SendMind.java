/*
 * Opens a Weex page for this screen. It registers itself with the activity manager under a fixed
 * key, prepares the Weex container, stores the intent's "data" string and renders a remote script,
 * and reLoad renders the same address again. On each resume it recolours the status and navigation
 * bars.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.gyf.barlibrary.ImmersionBar;

public class SendMind extends BaseWeex {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        ActivityManagerUtil.getInstance().addDestroyActivity(this,"SendMind");
        InitViews();
        // Read after InitViews but before rendering, so the value is already set when the page
        // loads; stays null if the intent has no "data" extra.
        data = getIntent().getStringExtra("data");
        renderPageByURL("https://weex.app.example/user/3.0.2/js/SendMind.js");
    }

    @Override
    public void reLoad() {
        renderPageByURL("https://weex.app.example/user/3.0.2/js/SendMind.js");
    }

    //初始化视图
    private void InitViews(){
        initWeexView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate so the bar colours are applied again whenever the
        // screen returns to the front.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.mind)
                .navigationBarColor(android.R.color.black)
                .init();
    }

}

/*
 * Login screen built on BaseWeex: it sets up the Weex view and back handling, registers itself
 * with ActivityManagerUtil under "Login", and renders the login bundle from a fixed URL. reLoad
 * renders that same URL again.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

public class Login extends BaseWeex {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        ActivityManagerUtil.getInstance().addDestroyActivity(this,"Login");
        renderPageByURL("https://weex.service.example/user/3.0.2/js/Login.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }

    @Override
    public void reLoad() {
        // Must stay the same URL as in onCreate, or a reload would show a different bundle than
        // the first load.
        renderPageByURL("https://weex.service.example/user/3.0.2/js/Login.js");
    }
    /**
     * 隐藏键盘的操作
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }
}

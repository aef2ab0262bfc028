/*
 * Renders the general settings Weex page. Before rendering it builds the "data" JSON string from
 * the cached value stored under Config.CACHE and a fixed version label, so the page can read both.
 * reLoad renders the same address again without rebuilding data.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.CacheUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 通用设置
 */
public class Setting extends BaseWeex {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);

        // initView runs first, so the Weex view exists and the back button and title are set
        // before the page is rendered.
        initView();
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "Setting");

        JSONObject params = new JSONObject();
        params.put("cache", CacheUtil.ReadCache(Config.CACHE));
        // Fixed text, not a value read from the installed package.
        params.put("version", "2.9.18");

        data = params.toString();

        renderPageByURL("https://weex.app.example/user/3.0.2/js/GeneralSettings.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
        setWeexTitle("通用设置");
    }

    @Override
    public void reLoad() {
        renderPageByURL("https://weex.app.example/user/3.0.2/js/GeneralSettings.js");
    }
}

package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.R;

/**
 * 退款详情: the Weex page showing the refund complaint of an order; data is {"tradeId": ...}.
 */
public class ComplaintDetail extends BaseWeex {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        // data is read before renderPageByURL, so the page finds it through getPageData.
        data = getIntent().getStringExtra("data");
        renderPageByURL("https://weex.app.example/user/3.0.2/js/ComplaintDetail.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }

    @Override
    public void reLoad() {
        renderPageByURL("https://weex.app.example/user/3.0.2/js/ComplaintDetail.js");
    }
}

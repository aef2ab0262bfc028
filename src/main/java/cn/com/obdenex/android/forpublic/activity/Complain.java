package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.R;

/**
 * 申请退款: the Weex page for a refund complaint about an order; data is the order JSON (with
 * tradeId and refundState -1) that ServiceCenterActivity passes on.
 */
public class Complain extends BaseWeex {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        // data is read before renderPageByURL, so the page finds it through getPageData.
        data = getIntent().getStringExtra("data");
        renderPageByURL("https://weex.app.example/user/3.0.2/js/Complain.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }

    @Override
    public void reLoad() {
        renderPageByURL("https://weex.app.example/user/3.0.2/js/Complain.js");
    }
}

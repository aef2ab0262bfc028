package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

/**
 * 评价律师: the Weex page for evaluating the lawyer of an order. data is the order JSON the chat
 * rooms and the order list pass (money, type, questionContent, refundState, ...; with action
 * "update" and the earlier scores when a comment is changed).
 */
public class CommentLawyer extends BaseWeex {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        // Closed by this key from WXEventModule.popPagesWithCount.
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "CommentLawyer");
        initView();
        // data is read before renderPageByURL, so the page finds it through getPageData.
        data = getIntent().getStringExtra("data");
        renderPageByURL("https://weex.app.example/user/3.0.2/js/CommentLawyer.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }

    @Override
    public void reLoad() {
        renderPageByURL("https://weex.app.example/user/3.0.2/js/CommentLawyer.js");
    }
}

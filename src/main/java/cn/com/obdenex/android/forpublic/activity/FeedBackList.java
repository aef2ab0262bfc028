/*
 * Shows the user's past feedback in a vertical list, loaded through FeedBackListPresenter by the
 * empty-view loader at setup and by every pull-to-refresh. Each successful load builds a new
 * FeedBackAdapter over the returned items and sets it on the RecyclerView.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.FeedBackAdapter;
import cn.com.obdenex.android.forpublic.Presenter.FeedBackListPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class FeedBackList extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.feed_back_refresh)
    SmartRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feed_back);
        ButterKnife.bind(this);
        InitViews();
        // Registers this screen with ActivityManagerUtil under the key FeedBackList.
        ActivityManagerUtil.getInstance().addDestroyActivity(FeedBackList.this,"FeedBackList");
    }


    private void InitViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(FeedBackList.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // Load-more is off, so only pull-to-refresh and the empty view's callback reach
        // getFeedBackList, and the content is disabled while either runs.
        refresh.setEnableLoadmore(false);
        refresh.setDisableContentWhenRefresh(true);
        refresh.setDisableContentWhenLoading(true);
        // The same loader is given both to the empty view here and to the refresh listener below.
        initEmptyView(refresh.getId(), () -> {
           getFeedBackList();
        }).beginLoad();
        refresh.setOnRefreshListener(refreshlayout -> getFeedBackList());
        initBaseViews();
        setBack();
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        setCenter("我的意见列表");
    }

    private void getFeedBackList(){
        FeedBackListPresenter.getFeedBackList(FeedBackList.this, refresh, feedBacks -> {
            // Each load replaces the previous adapter with a new one instead of updating it.
            FeedBackAdapter adapter=new FeedBackAdapter(feedBacks,FeedBackList.this,R.layout.feedback_item);
            recyclerview.setAdapter(adapter);
        });
    }
}

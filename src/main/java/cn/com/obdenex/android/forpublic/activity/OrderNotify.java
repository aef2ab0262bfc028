/*
 * Shows a paged list of order notifications in a RecyclerView inside a pull-to-refresh layout.
 * Each fetch asks NotificationPresenter for the current page and appends the results to allNewses,
 * the list the adapter reads. page starts at 0 and advances only when a fetch returns items.
 * Pull-to-refresh resets page and the list before fetching, load-more fetches the next page, and
 * the empty-view helper starts the first load.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.OrderNotiAdapter;
import cn.com.obdenex.android.forpublic.Bean.News;
import cn.com.obdenex.android.forpublic.Custom.MyDecoration;
import cn.com.obdenex.android.forpublic.Presenter.NotificationPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.torteto.refreshlayout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderNotify extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.order_noti_refresh)
    SmartRefreshLayout refresh;

    private OrderNotiAdapter orderNotiAdapter;
    /**
     * Index of the next page to request; while it is 0, the next result installs a new adapter
     * instead of extending the current one.
     */
    private int page = 0;
    /**
     * The adapter is given this list object itself, so it is changed in place rather than
     * reassigned, and notifyDataSetChanged then shows the appended items.
     */
    private List<News> allNewses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_noti);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(this, 0, R.drawable.divider_line));

        // Blocks touches on the list while a refresh or a load-more is running.
        refresh.setDisableContentWhenRefresh(true);
        refresh.setDisableContentWhenLoading(true);
        refresh.setOnRefreshListener(refreshLayout -> {
            page = 0;
            // Clears the list in place; the old adapter keeps showing this same list until the
            // page 0 result installs a new one.
            allNewses.removeAll(allNewses);
            getMessageList();
        });

        refresh.setOnLoadmoreListener(refreshLayout -> getMessageList());
        InitViews();
        InitDatas();
    }

    private void InitDatas() {
        // getMessageList is handed to the empty-view helper as its load action, and beginLoad
        // starts that first load.
        initEmptyView(refresh.getId(), () -> getMessageList()).beginLoad();
    }

    private void getMessageList() {
        NotificationPresenter.getMessageList(this, refresh, page, newses -> {
            // Example: page 0 returns 10 items, so an adapter is created and page becomes 1. A
            // later load-more returning 10 more appends them, notifies the adapter and sets page
            // to 2. An empty result leaves page unchanged.
            if (newses != null && newses.size() > 0) {
                allNewses.addAll(newses);
                if (page == 0) {
                    orderNotiAdapter = new OrderNotiAdapter(allNewses, OrderNotify.this, R.layout.ordernoti_item);
                    recyclerView.setAdapter(orderNotiAdapter);
                } else {
                    orderNotiAdapter.notifyDataSetChanged();
                }
                page++;
            } else {
                // An empty first page still installs an adapter over the now-empty list, so a
                // refresh that finds nothing removes the rows shown before.
                if (page == 0) {
                    orderNotiAdapter = new OrderNotiAdapter(allNewses, OrderNotify.this, R.layout.ordernoti_item);
                    recyclerView.setAdapter(orderNotiAdapter);
                }
            }
        });
    }

    private void InitViews() {
        initBaseViews();
        setBack();
        setCenter("订单服务提醒");
        setoolbarTitleTColor(R.color.titleColor);
        setToolbarBackground(R.color.white);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "OrderNotify");
    }
}

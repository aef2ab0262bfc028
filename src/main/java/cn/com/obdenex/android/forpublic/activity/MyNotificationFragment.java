package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Bean.MessageCenter;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.HomeEvent;
import cn.com.obdenex.android.forpublic.Event.MyEvent;
import cn.com.obdenex.android.forpublic.Event.NotificationEvent;
import cn.com.obdenex.android.forpublic.Event.SolutionEvent;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Presenter.NotificationPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;

import com.torteto.refreshlayout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is an Activity, not a Fragment. It shows an order-reminder row and an activity-notification
 * row, each with a red unread dot.
 */
public class MyNotificationFragment extends BaseActivity {
    @BindView(R.id.notification_activity)
    RelativeLayout         notificationActivity;
    @BindView(R.id.notification_time)
    TextView               notificationTime;
    @BindView(R.id.notification_content)
    TextView               notificationContent;
    @BindView(R.id.notification_red)
    ImageView              notificationRed;
    @BindView(R.id.notification_order)
    RelativeLayout         notificationOrder;
    @BindView(R.id.ll_notify)
    LinearLayout           ll_notify;
    @BindView(R.id.order_content)
    TextView               orderContent;
    @BindView(R.id.order_time)
    TextView               orderTime;
    @BindView(R.id.order_red)
    ImageView              orderRed;
    @BindView(R.id.notification_refresh)
    SmartRefreshLayout     notificationRefresh;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        InitViews();//初始化
        InitDatas();
        // Register only after the first load starts; onDestroy unregisters. A NotificationEvent
        // with state 1 reloads the data.
        EventBus.getDefault().register(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "MyNotificationFragment");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationEvent notificationEvent) {
        if (notificationEvent.getState() == 1) {
            getMsgCenterData();
        }
    }


    private void InitDatas() {
        // Both the first load and the empty view's retry action call getMsgCenterData.
        initEmptyView(notificationRefresh.getId(), () -> getMsgCenterData()).beginLoad();
    }


    private void getMsgCenterData() {
        NotificationPresenter.getMsgCenterData(this, notificationRefresh, new CallListback<MessageCenter>() {
            @Override
            public void get(List<MessageCenter> response) {
                // The response is read by position: index 0 is the order reminder and index 1 is
                // the activity notification.
                if (response.size() > 0) {
                    // If either item is unread, the other screens are told to show their badge
                    // (Home and Findlawyer get 2, Solution and My get 1).
                    if (!response.get(0).isReadState() || !response.get(1).isReadState()) {
                        EventBus.getDefault().post(new HomeEvent(2));
                        EventBus.getDefault().post(new FindlawyerEvent(2));
                        EventBus.getDefault().post(new SolutionEvent(1));
                        EventBus.getDefault().post(new MyEvent(1));
                    }
                    orderRed.setVisibility(response.get(0).isReadState() ? View.GONE : View.VISIBLE);
                    notificationRed.setVisibility(response.get(1).isReadState() ? View.GONE : View.VISIBLE);
                    orderContent.setText(response.get(0).getTitle());
                    notificationContent.setText(response.get(1).getTitle());
                    // A null title means there is no order reminder. Its time is hidden and a
                    // placeholder text is shown.
                    if (null == response.get(0).getTitle()) {
                        orderTime.setVisibility(View.GONE);
                        orderContent.setText("暂无提醒");
                    } else {
                        orderTime.setVisibility(View.VISIBLE);
                        orderTime.setText(DateUtil.convertTimeToFormat(response.get(0).getCreateTime()));
                    }
                    // A null title shows the placeholder text for activity notifications.
                    if (null == response.get(1).getTitle()) {
                        notificationTime.setVisibility(View.VISIBLE);
                        notificationContent.setText("暂无活动通知");
                    } else {
                        notificationTime.setVisibility(View.VISIBLE);

                        notificationTime.setText(DateUtil.convertTimeToFormat(response.get(1).getCreateTime()));
                    }
                }
            }
        });
    }

    private void InitViews() {
        initBaseViews();   //返回键的设置
        setBack();
        setCenter("消息中心");
        setToolbarBackground(R.color.white);  //设置标题的颜色
        setoolbarTitleTColor(R.color.titleColor);  //设置标题过的文字颜色
        notificationRefresh.setEnableLoadmore(false);    //是否启用上拉加载功能
        notificationRefresh.setDisableContentWhenRefresh(true);   //是否在刷新的时候禁止列表的操作
        notificationRefresh.setDisableContentWhenLoading(true);
        notificationRefresh.setOnRefreshListener(refreshlayout -> {  //下拉刷新
            getMsgCenterData();
        });
    }

    @OnClick({R.id.notification_order, R.id.notification_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_order:
                // The server is asked to clear the dot only while it is showing. The detail screen
                // opens either way.
                if (orderRed.getVisibility() == View.VISIBLE) {     //清除已读未读
                    clearMsgCenterDot(1);   //1是清除订单提醒
                }
                startActivity(new Intent(this, OrderNotify.class));
                break;
            case R.id.notification_activity:
                if (notificationRed.getVisibility() == View.VISIBLE) {   //活动通知的已读未读
                    clearMsgCenterDot(2);   //清除活动通知2
                }
                startActivity(new Intent(this, ActivityNotify.class));
                break;
        }
    }


    private void clearMsgCenterDot(int type) {
        // A result of 1 hides the order dot; any other result hides the activity dot. Once both
        // dots are gone, the other screens get their clear events (Home and Findlawyer 3, Solution
        // and My 2).
        NotificationPresenter.clearMsgCenterDot(this, type, integer -> {
            if (integer == 1) {
                orderRed.setVisibility(View.GONE);
                if (notificationRed.getVisibility() == View.GONE) {
                    EventBus.getDefault().post(new HomeEvent(3));
                    EventBus.getDefault().post(new FindlawyerEvent(3));
                    EventBus.getDefault().post(new SolutionEvent(2));
                    EventBus.getDefault().post(new MyEvent(2));
                }
            } else {
                notificationRed.setVisibility(View.GONE);
                if (orderRed.getVisibility() == View.GONE) {
                    EventBus.getDefault().post(new HomeEvent(3));
                    EventBus.getDefault().post(new FindlawyerEvent(3));
                    EventBus.getDefault().post(new SolutionEvent(2));
                    EventBus.getDefault().post(new MyEvent(2));
                }
            }
        });
    }
}

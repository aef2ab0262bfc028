package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.obdenex.android.forpublic.Event.NetworkEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.common.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 原生页面的基类: the title bar of layout base_toolbar (initBaseViews must run after
 * setContentView and before the other title bar methods), the empty page as in BaseFragment, and
 * NetworkChange for every NetworkEvent.
 */
public class BaseActivity extends AppCompatActivity {

    private View toolbar;
    private View toolbarBack;
    private ImageView toolbarBackIcon;
    private View toolbarCenter;
    private TextView toolbarTitle;
    private TextView toolbarRight;
    private ImageView rightIcon;
    private TextView consultRight;

    protected EmptyView emptyView;//空页面

    /**
     * Registered on its own, so subclasses may still register themselves on EventBus.
     */
    private final NetworkListener networkListener = new NetworkListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(networkListener);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(networkListener);
        super.onDestroy();
    }

    /**
     * 网络监听
     *
     * @param isConnected true为已连接网络，反之为断开网络
     */
    public void NetworkChange(boolean isConnected) {
    }

    public void initBaseViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBackIcon = findViewById(R.id.toolbar_backIcon);
        toolbarCenter = findViewById(R.id.toolbar_center);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRight = findViewById(R.id.toolbar_right);
        rightIcon = findViewById(R.id.right_icon);
        consultRight = findViewById(R.id.consult_right);
    }

    /**
     * Shows the back button; a tap finishes this activity.
     */
    public void setBack() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
    }

    public void setBack(int id) {
        setBack();
        toolbarBackIcon.setImageResource(id);
    }

    public void setCenter(String title) {
        toolbarTitle.setText(title);
    }

    public void setoolbarTitleTColor(int id) {
        toolbarTitle.setTextColor(ResourceUtil.getColor(id));
    }

    public View getCenterTitle() {
        return toolbarCenter;
    }

    /**
     * Right text button; subclasses handle its clicks (R.id.toolbar_right).
     */
    public void setRight(String text) {
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setText(text);
    }

    /**
     * Right icon; subclasses handle its clicks (R.id.right_icon).
     */
    public void setRightIcon(int id) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(id);
    }

    public void setConsultRight(String text) {
        consultRight.setText(text);
    }

    public TextView getConsultRight() {
        return consultRight;
    }

    public void setToolbarBackground(int id) {
        toolbar.setBackgroundColor(ResourceUtil.getColor(id));
    }

    /**
     * @param color 颜色值, 如 "#ffffff"
     */
    public void setToolbarBackground(String color) {
        toolbar.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Opens cls with the bundle as the extra "bundle".
     */
    public void jump(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtra("bundle", bundle));
    }

    /**
     * 初始化指定资源的空视图, 已存在时复用
     * @param viewId                    将用于显示空视图的视图资源Id
     * @param emptyCallBack             点击重试后的事件回调, 不需要时传入null
     * @return                          返回子类需要的EmptyView实例, viewId无效时为null
     */
    public EmptyView initEmptyView(int viewId, EmptyView.EmptyCallBack emptyCallBack) {
        if (viewId <= 0) {
            return null;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(this, (ViewGroup) findViewById(viewId));
            emptyView.hide();
        }
        emptyView.callBack = emptyCallBack;
        return emptyView;
    }

    /**
     * 显示空视图之加载中
     */
    public void showEmptyViewWithLoading() {
        if (emptyView == null) return;
        emptyView.showLoading();
    }

    /**
     * 显示空视图之无数据
     */
    public void showEmptyViewWithNoData() {
        showEmptyViewWithNoData("暂无数据, 点击刷新");
    }

    public void showEmptyViewWithNoData(String msg) {
        if (emptyView == null) return;
        emptyView.show(msg, R.mipmap.blank);
    }

    /**
     * 显示空视图之无网络状态
     */
    public void showEmptyViewWithNoNetwork() {
        showEmptyViewWithNoNetwork("加载失败, 点击重试");
    }

    public void showEmptyViewWithNoNetwork(String msg) {
        if (emptyView == null) return;
        emptyView.show(msg, R.mipmap.no_network_tra);
    }

    /**
     * 隐藏空视图
     */
    public void hideEmptyView() {
        if (emptyView == null) return;
        emptyView.hide();
    }

    /**
     * EventBus subscriber for NetworkEvent (EventBus calls public methods of public classes only).
     */
    public static class NetworkListener {
        private final BaseActivity activity;

        NetworkListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetworkEvent(NetworkEvent event) {
            activity.NetworkChange(event.isAvailable());
        }
    }
}

/*
 * Fragment base that holds back a subclass's loadData until the fragment is both visible to the
 * user and past onActivityCreated, and then runs it once unless isDataInitiated is cleared. It
 * inflates the subclass's getLayoutId layout and keeps the root as its view. It also manages one
 * EmptyView per view hierarchy through initEmptyView and the show and hide helpers, which do
 * nothing until initEmptyView has run. Visibility changes drive the status bar too: becoming
 * visible while resumed reruns onResume so the subclass's immersionInit applies, and becoming
 * hidden while resumed destroys the ImmersionBar for the activity.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.common.EmptyView;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 包含状态栏处理的基类
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected abstract int getLayoutId();
    public abstract void loadData();
    protected abstract void immersionInit();
    private View view;
    protected EmptyView emptyView;//空页面
    /**
     * 无订单时显示的推荐标题和列表
     */
    public TextView recommend_title;
    public RecyclerView recommend;

    /**
     * Set once loadData has run; it is public so subclasses can test it, as Collect does before
     * reloading on an event.
     */
    public boolean isDataInitiated;
    private boolean isViewInitiated;
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so getUserVisibleHint already returns the new value when onResume
        // checks it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&isResumed()) {
            onResume();
        }else if (!isVisibleToUser&&isResumed()){
            ImmersionBar.with(getActivity()).destroy();
        }
        this.isVisibleToUser = isVisibleToUser;
        // Covers the case where the view was ready before the fragment became visible.
        prepareFetchData(false);
    }

    private void prepareFetchData(boolean forceUpdate) {
        // Each shown caller passes false, so data loads only on the first call that finds the
        // fragment visible with its view ready.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            loadData();
            isDataInitiated = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            immersionInit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity= (Activity) context;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Marks the view as ready, then tries the load in case the fragment was already visible,
        // such as the first page shown in a pager.
        isViewInitiated = true;
        prepareFetchData(false);
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the root this class inflated in onCreateView.
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        // Drops any EmptyView from a previous view hierarchy, so that initEmptyView builds one on
        // the new root instead of reusing the old one.
        emptyView = null;
        return view;
    }

    /**
     * 初始化指定资源的空视图, 已存在时复用
     * @param viewId                    将用于显示空视图的视图资源Id
     * @param emptyCallBack             点击重试后的事件回调, 不需要时传入null
     * @return                          返回子类需要的EmptyView实例
     */
    public EmptyView initEmptyView(int viewId, EmptyView.EmptyCallBack emptyCallBack) {
        // A non-positive id returns null without touching the current emptyView.
        if (viewId <= 0) {
            return null;
        }

        emptyView = initEmptyView(viewId);
        emptyView.callBack = emptyCallBack;   //处理点击重试的回调
        return emptyView;
    }

    private EmptyView initEmptyView(int viewId) {
        // Reuses the existing instance, so a later call with a different viewId keeps the first
        // container.
        if (emptyView != null) {
            return emptyView;
        }

        // Needs onCreateView to have run, because the container is looked up in the inflated root;
        // the new EmptyView starts hidden.
        ViewGroup viewGroup = view.findViewById(viewId);
        EmptyView emptyView = new EmptyView(mActivity, viewGroup);
        emptyView.hide();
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
        showEmptyViewWithNoData(msg, R.mipmap.blank);
    }

    public void showEmptyViewWithNoData(String msg, int drawableRes) {
        if (emptyView == null) return;
        emptyView.show(msg, drawableRes);
    }
    /**
     * Shows the no-data message, then looks up the recommend_title and recommend views in the
     * root, which must contain both ids, and reveals them; nothing happens when no EmptyView
     * exists.
     */
    public void showEmptyViewWithNoOrder(String msg){
        if (emptyView == null) return;
        showEmptyViewWithNoData(msg);
         recommend_title=view.findViewById(R.id.recommend_title);
         recommend=view.findViewById(R.id.recommend);
         recommend_title.setVisibility(View.VISIBLE);
         recommend.setVisibility(View.VISIBLE);
    }
        /**
         * 显示空视图之无网络状态
         */
        public void showEmptyViewWithNoNetwork() {
            showEmptyViewWithNoNetwork("加载失败, 点击重试");
        }

        public void showEmptyViewWithNoNetwork(String msg) {
            showEmptyViewWithNoNetwork(msg, R.mipmap.no_network_tra);
        }

        public void showEmptyViewWithNoNetwork(String msg, int drawableRes) {
            if (emptyView == null) return;
            emptyView.show(msg, drawableRes);
        }



    /**
     * 隐藏空视图
     */
    public void hideEmptyView() {
        if (emptyView == null) return;
        emptyView.hide();
    }

}

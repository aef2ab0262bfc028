/*
 * Shows the signed-in user's favourite lawyers in a pull-to-refresh list, fetched from the
 * getFavorites endpoint. loadData, called lazily by BaseFragment, shows the empty message when no
 * JSESSIONID is stored and otherwise starts getFavorites. Refresh gestures, the empty view's retry
 * and CollectEvent messages from EventBus all lead back to getFavorites or loadData. The response
 * callback builds a new adapter on most outcomes, switches the empty view between loading, no-data
 * and network-failure states, and retries after auto-login when the server returns -1006. Views
 * are bound by ButterKnife in onCreateView and unbound in onDestroyView.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.LawyerAdapter;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Event.CollectEvent;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collect extends BaseFragment {
    @BindView(R.id.collect_recyclerView)
    RecyclerView collectRecyclerView;
    @BindView(R.id.collect_refresh)
    SmartRefreshLayout collectRefresh;
    LawyerAdapter adapter;
    List<MoreLawyerInfo> moreLawyerInfos;
    Unbinder unbinder;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void immersionInit() {
    }

    @Override
    public void loadData() {
        // A missing stored session id counts as not signed in: the list gets an empty adapter and
        // no request is made.
        if(SharedPreferencesUtil.Obtain("JSESSIONID","").toString().isEmpty()){
            showEmptyViewWithNoData("您还未收藏律师");
            moreLawyerInfos=new ArrayList<>();
            adapter = new LawyerAdapter(moreLawyerInfos, mActivity, 1,2);
            collectRecyclerView.setAdapter(adapter);
        }else{
            showEmptyViewWithLoading();
            getFavorites();
        }

    }
    public static Collect newInstance() {
        return new Collect();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view's, so events can arrive
        // while the views are unbound; the handlers check the views for null.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectEvent event) {
        // States 1 and 2 both start a refresh on the layout whose listener calls getFavorites, 3
        // only shows the empty message, and 4 reloads only if data was loaded before, so a
        // fragment not yet shown keeps its lazy first load.
        switch (event.getState()) {
            case 1 :
                if(collectRefresh!=null){
                    collectRefresh.autoRefresh();
                }
                break;
            case 2 :
                if(collectRefresh!=null){
                    collectRefresh.autoRefresh();
                }
                break;
            case 3 :
                showEmptyViewWithNoData("您还未收藏律师");
                break;
            case 4 :
                if(isDataInitiated){
                    loadData();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow the superclass inflation, and initView needs the bound fields.
        View rootView=super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
    private void initView(){
        /*********************初始化空布局*************************/
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        collectRecyclerView.setLayoutManager(manager);
        // Only pull-to-refresh is enabled, and list content is disabled while a refresh or load
        // runs.
        collectRefresh.setEnableLoadmore(false);
        collectRefresh.setDisableContentWhenRefresh(true);
        collectRefresh.setDisableContentWhenLoading(true);
        collectRefresh.setOnRefreshListener(refreshLayout -> getFavorites());
        // The empty view sits in the refresh layout's container, and tapping it retries
        // getFavorites; BaseFragment.onCreateView has just cleared the old EmptyView, so a new one
        // is built here.
        initEmptyView(collectRefresh.getId(), this::getFavorites);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void getFavorites(){
        new MyHttp().post("getFavorites", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // The response can arrive after onDestroyView has unbound the views, hence the
                // null check.
                if(collectRefresh!=null){
                    collectRefresh.finishLoadmore();//结束加载
                    collectRefresh.finishRefresh();
                }
                // The loading state is cleared first; the branches below show the empty view again
                // when there is nothing to list, and an empty body leaves the list as it was.
                hideEmptyView();
                String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                if (!TextUtils.isEmpty(result)) {
                    HttpResult<ArrayList<MoreLawyerInfo>> lawyerlistData =new Gson().fromJson(result, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                    }.getType());
                    // Code 1 with items installs a new adapter and its click listeners; code 1
                    // with no items shows the no-favorites message and keeps the current adapter.
                    if(lawyerlistData.getCode()==1){
                        ArrayList<MoreLawyerInfo> getLawyerData =lawyerlistData.getData();
                        moreLawyerInfos=new ArrayList<MoreLawyerInfo>();
                        if(getLawyerData.size()>0){
                            moreLawyerInfos.addAll(getLawyerData);
                            adapter = new LawyerAdapter(moreLawyerInfos, mActivity, 1,2);
                            if(collectRecyclerView!=null){
                                collectRecyclerView.setAdapter(adapter);
                                initClick();
                            }
                        }else{
                            showEmptyViewWithNoData("您还未收藏律师",R.mipmap.blank);
                        }
                    }else if(lawyerlistData.getCode()==-1006){
                        // Code -1006 triggers auto-login and repeats the request when it
                        // completes; a repeated -1006 would loop through this branch again.
                        LoginUtil.getInstance().autoLogin(getActivity(),()->{
                            getFavorites();
                        });
                    }else{
                        // Any other code clears the list and shows the no-favorites message.
                        showEmptyViewWithNoData("您还未收藏律师",R.mipmap.blank);
                        adapter = new LawyerAdapter(new ArrayList<MoreLawyerInfo>(), mActivity, 1,2);
                        if(collectRecyclerView!=null){
                            collectRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            }
            @Override
            public void onException(Exception e) {
                if(collectRefresh!=null){
                    collectRefresh.finishLoadmore();//结束加载
                    collectRefresh.finishRefresh();
                }
                // On failure the list gets an adapter built with a null list, and the
                // network-failure view is shown; tapping it retries through the callback set in
                // initView.
                adapter = new LawyerAdapter(null, mActivity, 1,2);
                if(collectRecyclerView!=null){
                    collectRecyclerView.setAdapter(adapter);
                }
                showEmptyViewWithNoNetwork("连接失败，点击重试");

            }
        });
    }
    /**
     * Must run after adapter is assigned, because the listeners attach to that instance; each new
     * adapter needs them again.
     */
    void initClick() {
        //跳转到律师主页
        adapter.addItemClickListener((view1, info, position) -> {
            // Opens LawyerHome with the tapped lawyer's id, then records the click.
            startActivity(new Intent(mActivity, LawyerHome.class).putExtra("lawyerId", info.getLawyerId()));
            //律师列表点击量
            DotRecordUtil.getInstance().sendBaiDot(mActivity,"CollectLawyerList","");
        });
        // 获取律师费用
        adapter.addConsultListener((view, info) -> {
            // Fetches the lawyer's price through LawyerPresenter, then records the consult tap.
            LawyerPresenter.getLawyerPrice(mActivity, view, info , 3);
            //律师列表点击立即咨询量
            DotRecordUtil.getInstance().sendBaiDot(mActivity,"CollectToQuest","");
        });
    }
}

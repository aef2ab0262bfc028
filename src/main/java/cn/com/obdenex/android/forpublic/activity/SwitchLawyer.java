/*
 * Lists the lawyers the user may switch to and confirms a switch through a dialog. The trade id,
 * city, category, current lawyer, type and amount arrive in a Bundle under the intent's "bundle"
 * extra, and all are read before the first load. The list comes from ChatPresenter through the
 * empty view set up in initData and again on each pull-to-refresh. A confirmed choice goes to
 * ChatPresenter.timeOutChangeLawyer with the trade id and the chosen lawyer's details.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.SwitchLawyerAdapter;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class SwitchLawyer extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bundle from the intent extra "bundle"; initViews reads every filter from it, so the extra
     * must be present.
     */
    private Bundle bundle;
    @BindView(R.id.swicth_lawyer_refresh)
    SmartRefreshLayout refresh;
    private int cityId = 0;
    private int categoryId = 0;
    String tradeId = "";
    private double money = 0;
    private int lawyerId = 0;
    /**
     * Starts at 1 but is replaced by the bundle's "type", which gives 0 if the key is missing.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swicth_lawyer);
        ButterKnife.bind(this);
        initViews();
        ActivityManagerUtil.getInstance().addDestroyActivity(this,"SwitchLawyer");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only pull-to-refresh is enabled; the list arrives in one request with no paging.
        refresh.setEnableLoadmore(false);
        refresh.setDisableContentWhenRefresh(true);
        refresh.setDisableContentWhenLoading(true);
        refresh.setOnRefreshListener(refreshLayout -> {
            getOneQMoreLawyer();
        });
        initData();

    }

    private void initData() {
        // getOneQMoreLawyer is passed as the empty view's action, and beginLoad is then called on
        // the object initEmptyView returns.
        initEmptyView(refresh.getId(),this::getOneQMoreLawyer).beginLoad();
    }

    /**
     * 获取可更换的律师列表
     */
    private void getOneQMoreLawyer() {
        // Each non-null result builds a fresh adapter, so a refresh replaces the list instead of
        // adding to it; a null result keeps whatever is shown.
        ChatPresenter.getChangeLawyerList(this, cityId, categoryId, money, lawyerId, type, refresh, list -> {
            if (list != null) {
                SwitchLawyerAdapter adapter = new SwitchLawyerAdapter(list, this, R.layout.swicth_lawyer_item, 1, 0);
                recyclerView.setAdapter(adapter);
                adapter.addConsultClickListener((view, obj, position) -> {
                    // The callback can arrive while the screen is closing, and a dialog then would
                    // need a window that is going away, so it returns early.
                    if(isFinishing()){
                        return;
                    }
                    BaseDialog dialog = BaseDialog.Build(this, 1);
                    dialog.setContent("请悉知，更换律师暂不提供退还差价服务。");
                    // Taps outside the dialog do not close it; the user has to pick one of the two
                    // buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnDialoClick(new BaseDialog.DialogClick() {
                        @Override
                        public void OnPositionClick() {
                            dialog.dismiss();
                            // Sends the trade id from the bundle with the chosen row's id, city,
                            // photo, title and tag, and the same type used for the list request.
                            ChatPresenter.timeOutChangeLawyer(SwitchLawyer.this, tradeId, obj.getLawyerId(), obj.getCity(), obj.getHeadUrl(), obj.getAppellation(), obj.getTag(),type);
                        }

                        @Override
                        public void OnNegationClick() {
                            dialog.dismiss();
                        }
                    });
                });
            }
        });
    }

    private void initViews() {
        initToolBar();
        setBack();
        bundle = getIntent().getBundleExtra("bundle");
        // getInt gives 0 and getString gives null when a key is absent.
        cityId = bundle.getInt("cityId");
        lawyerId = bundle.getInt("lawyerId");
        type = bundle.getInt("type");
        categoryId = bundle.getInt("categoryId");
        money = bundle.getDouble("money");
        tradeId = bundle.getString("tradeId");
    }

    private void initToolBar() {
        initBaseViews();
        setCenter("请重新选择一位律师为您服务");
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
    }

}

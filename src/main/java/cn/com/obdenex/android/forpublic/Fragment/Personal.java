/*
 * Drives a personal-centre tab with three parts: a header showing the stored phone number or a
 * login prompt, a collapsible top panel whose title appears only when collapsed, and a two-page
 * pager switched by two tab labels. onCreateView binds the views, sets up the panel and login
 * state in initView, then registers on the default EventBus. onDestroyView undoes these steps in
 * reverse. loadData fills the pager and so needs the bound views first. EventBus events and click
 * handlers open login, settings or notifications, toggle the notification dot and flip the phone
 * label between its logged-in and logged-out forms.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.ThemePagerAdapter;
import cn.com.obdenex.android.forpublic.Custom.DragTopLayout;
import cn.com.obdenex.android.forpublic.Custom.NoScrollViewPager;
import cn.com.obdenex.android.forpublic.Event.MyEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.MyNotificationFragment;
import cn.com.obdenex.android.forpublic.activity.Setting;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Personal extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.theme_notif_red)
    ImageView themeNotifRed;
    @BindView(R.id.personal_order)
    TextView personalOrder;
    @BindView(R.id.personal_collect)
    TextView personalCollect;
    @BindView(R.id.personal_viewPager)
    NoScrollViewPager personalViewPager;
    @BindView(R.id.dragTopLayout)
    DragTopLayout dragTopLayout;
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.personal_title)
    TextView personalTitle;

    /**
     * Underline drawables swapped between the two tab labels. Their bounds are set in initView
     * because setCompoundDrawables draws a drawable using its bounds, not its intrinsic size.
     */
    private Drawable bottom_select;
    private Drawable bottom_unselect;

    /**
     * The list order fixes the pager positions: 0 is the order list and 1 is the collection page,
     * matching setCurrentItem(0) in toOrder and setCurrentItem(1) in toCollect.
     */
    private ArrayList<Fragment> fragments;
    private ThemePagerAdapter themePagerAdapter;

    @Override
    public void loadData() {
        // Each call builds fresh page fragments and a new adapter on the child fragment manager,
        // so the pages are nested under this fragment. personalViewPager must already be bound, so
        // this only works after onCreateView.
        fragments = getFragments();
        themePagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), fragments);
        personalViewPager.setAdapter(themePagerAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void immersionInit() {
        // Dark status-bar icons on white bars, with a black navigation bar.
        ImmersionBar.with(mActivity)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .navigationBarColor(android.R.color.black)
                .init();
    }

    public static Personal newInstance() {
        return new Personal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the inflated view. Binding it here means every @BindView field
        // is non-null by the time initView runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Registered after initView so no event can reach views that are not set up yet; it is
        // paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        // Without setBounds the drawables would have zero size and the underline would not show
        // when passed to setCompoundDrawables.
        bottom_select = getResources().getDrawable(R.drawable.rectangle_blue);
        bottom_select.setBounds(0, 0, bottom_select.getMinimumWidth(), bottom_select.getMinimumHeight());
        bottom_unselect = getResources().getDrawable(R.drawable.rectangle_transparent);
        bottom_unselect.setBounds(0, 0, bottom_unselect.getMinimumWidth(), bottom_unselect.getMinimumHeight());

        dragTopLayout.setOverDrag(false);
        dragTopLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onSliding(float ratio) {

            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState state) {
                // Only the COLLAPSED state shows the title text; every other panel state clears
                // it.
                if (state == DragTopLayout.PanelState.COLLAPSED) {
                    personalTitle.setText("我的");
                } else {
                    personalTitle.setText("");
                }
            }

            @Override
            public void onRefresh() {

            }
        });

        // Android marks a view clickable even when the listener passed is null, so taps on the
        // header are consumed and do nothing.
        topView.setOnClickListener(null);

        // An empty stored JSESSIONID counts as logged out. In that case the label shows the login
        // prompt in the highlight colour and taps go to onClick, which opens Login. Otherwise it
        // shows the stored phone number and the click listener is removed.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            userPhone.setText("点击登录");
            userPhone.setTextColor(ResourceUtil.getColor(R.color.switch_click));
            userPhone.setOnClickListener(this);
        } else {
            userPhone.setText(SharedPreferencesUtil.Obtain("phone","").toString());
            userPhone.setTextColor(ResourceUtil.getColor(R.color.textColor));
            userPhone.setOnClickListener(null);
        }
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        // Order here must stay in step with the indexes used by toOrder and toCollect.
        list.add(new OrderListPage());
        list.add(Collect.newInstance());
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent myEvent) {
        switch (myEvent.getState()) {
            case 1:
                themeNotifRed.setVisibility(View.VISIBLE);
                break;
            case 2:
                themeNotifRed.setVisibility(View.GONE);
                break;
            case 3:
                userPhone.setOnClickListener(null);
                userPhone.setText(SharedPreferencesUtil.Obtain("phone","").toString());
                userPhone.setTextColor(ResourceUtil.getColor(R.color.textColor));
                break;
            case 4:
                userPhone.setOnClickListener(this);
                userPhone.setText("点击登录");
                userPhone.setTextColor(ResourceUtil.getColor(R.color.switch_click));
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops an event from arriving after the bound fields have
        // been nulled.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.personal_order, R.id.personal_collect, R.id.personal_setting, R.id.theme_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.theme_notification:
                // The notification click sends an extra tracking call with a page label before the
                // shared jump logic.
                DotRecordUtil.getInstance().sendBaiDot(mActivity,"MessageClick","页面:"+"个人中心页");
                ToJumpNotification();
                break;
            case R.id.personal_order:
                toOrder();
                break;
            case R.id.personal_collect:
                toCollect();
                break;
            case R.id.personal_setting:
                DotRecordUtil.getInstance().sendBaiDot(mActivity,"SettingClick","");
                toSetting();
                break;
        }
    }

    /**
     * Moves the underline to the order label and shows pager page 0; toCollect mirrors it for page
     * 1.
     */
    private void toOrder() {
        DotRecordUtil.getInstance().send("7_19");
        personalOrder.setCompoundDrawables(null, null, null, bottom_select);
        personalCollect.setCompoundDrawables(null, null, null, bottom_unselect);
        personalViewPager.setCurrentItem(0);
    }

    private void toCollect() {
        DotRecordUtil.getInstance().send("7_20");
        personalOrder.setCompoundDrawables(null, null, null, bottom_unselect);
        personalCollect.setCompoundDrawables(null, null, null, bottom_select);
        personalViewPager.setCurrentItem(1);
    }

    private void toSetting() {
        DotRecordUtil.getInstance().send("7_21");
        startActivity(new Intent(mActivity, Setting.class));
    }

    /**
     * Uses the same empty-JSESSIONID test as initView, so a logged-out user is sent to Login
     * instead of the notification screen.
     */
    private void ToJumpNotification() {
        DotRecordUtil.getInstance().send("7_22");
        if ("".equals((String) SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(mActivity, Login.class));
        } else {
            startActivity(new Intent(mActivity, MyNotificationFragment.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_phone:
                DotRecordUtil.getInstance().send("7_54");
                startActivity(new Intent(mActivity, Login.class));
                break;
        }
    }
}

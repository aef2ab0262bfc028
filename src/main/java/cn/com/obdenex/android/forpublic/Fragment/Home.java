/*
 * Drives the home screen fragment: it binds views with ButterKnife, shows a fixed grid of eight
 * specialty shortcuts, and loads prices, comments and mind entries from the "indexData" endpoint
 * into two child pager fragments. The first load starts half a second after setup through the base
 * class's empty-view helper. Later loads come from pull-to-refresh or from a HomeEvent with state
 * 1 posted on EventBus. After each successful response a PopupHome may be shown once, guarded by a
 * saved flag. The toolbar colour follows header scrolling against the banner height, which is read
 * on window focus change, and most taps send tracking dots before opening login, lawyer search or
 * script-page activities.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.SpecialtyAdapter;
import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.Bean.IndexData;
import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.Bean.SpecialtyBean;
import cn.com.obdenex.android.forpublic.Dialog.PopupHome;
import cn.com.obdenex.android.forpublic.Event.HomeEvent;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.CitySelect;
import cn.com.obdenex.android.forpublic.activity.FindLawyerActivity;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.MyNotificationFragment;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.torteto.HeaderView.HeadViewPagerAdapter;
import com.torteto.HeaderView.HeaderViewPager;
import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.torteto.refreshlayout.api.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own touch listener, to dim the location and notification areas while pressed, and as
 * its own window focus listener, to read the banner height once layout is done.
 */
public class Home extends BaseFragment implements View.OnTouchListener, ViewTreeObserver.OnWindowFocusChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.home_location)
    ConstraintLayout homeLocation;
    @BindView(R.id.location_title)
    TextView locationTitle;
    @BindView(R.id.toolbar_right)
    ConstraintLayout toolbarRight;
    @BindView(R.id.home_evalute)
    TextView home_evalute;
    @BindView(R.id.home_mind)
    TextView home_mind;
    @BindView(R.id.home_vp)
    ViewPager home_vp;
    @BindView(R.id.verticalbar1)
    ImageView verticalbar1;
    @BindView(R.id.verticalbar2)
    ImageView verticalbar2;
    @BindView(R.id.fragment_home_SRL)
    SmartRefreshLayout fragment_home_SRL;
    @BindView(R.id.lawyerTheme_headViewPager)
    HeaderViewPager lawyerThemeHeadViewPager;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.pic_private)
    ImageView picPrivate;
    @BindView(R.id.toolbar_red)
    ImageView toolbarRed;
    @BindView(R.id.question_specialty)
    RecyclerView questionSpecialty;
    @BindView(R.id.wordsPrice)
    TextView tv_wordsPrice;
    @BindView(R.id.telPrice)
    TextView tv_telPrice;
    /**
     * Replaced by each successful index response; popupQualityConsult only shows the popup while
     * it is 0.
     */
    private int isBuyNewProduct = 0;
    private PopupHome popupHome;
    /**
     * Boxed values taken from the response's top section and written to preferences; price is
     * replaced by 29 when the response's isShow is 1.
     */
    private Float price, telPrice;
    private List<Comment> allComments;
    private List<Mind> allMinds;
    private EvaluateNew evaluateNew;
    private NoDateMind noDateMind;
    /**
     * Stays 0 until the first window focus change, so before that any scrollY above 0 gives the
     * solid toolbar colour.
     */
    private int bannerHeight;
    /**
     * Order matters: index 0 is EvaluateNew and index 1 is NoDateMind, matching the pager pages
     * and the tab indexes passed to changeTab.
     */
    private ArrayList<HeaderViewPagerFragment> lists;
    /**
     * Inactive tab text colour; initFragment sets it, and changeTab reads it.
     */
    int gray_b;

    public static Home newInstance() {
        return new Home();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void immersionInit() {

    }

    /**
     * Runs on the main thread because it touches views. State 1 sets the city title from the event
     * parameter and starts a refresh, which reloads index data through the refresh listener.
     * States 2 and 3 show or hide the red notification mark, and any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeEvent event) {
        switch (event.getState()) {
            case 1:
                locationTitle.setText(event.getParameter());
                fragment_home_SRL.autoRefresh();
                break;
            case 2:
                toolbarRed.setVisibility(View.VISIBLE);
                break;
            case 3:
                toolbarRed.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to happen right after the view is returned, because every @BindView field is
        // null until then and initView uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        homeLocation.setOnTouchListener(this);
        toolbarRight.setOnTouchListener(this);
        // The title falls back to an empty string when no city has been saved yet.
        locationTitle.setText(SharedPreferencesUtil.Obtain("cityName", "").toString());
        initView();
        return view;
    }

    private void initView() {
        // Only pull-to-refresh is used, so load-more is turned off.
        fragment_home_SRL.setEnableLoadmore(false);
        allMinds = new ArrayList<>();
        allComments = new ArrayList<>();
        initFragment();
        getSpecialityData();
        // Content is blocked while refreshing so it cannot be touched while the lists are being
        // replaced.
        fragment_home_SRL.setDisableContentWhenRefresh(true);
        fragment_home_SRL.setDisableContentWhenLoading(true);
        // Both lists are emptied before indexData runs; dealData then replaces them with the
        // response lists. The refresh indicator is stopped inside indexData's callbacks, not here.
        fragment_home_SRL.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            allComments.removeAll(allComments);
            allMinds.removeAll(allMinds);
            indexData();
        });
        // The toolbar is transparent while the header has scrolled no further than the banner
        // height, and gets the home_toolbar colour after that. For example, with a 600 px banner,
        // scrollY 600 is still transparent and 601 is coloured.
        lawyerThemeHeadViewPager.setOnScrollListener((scrollY, maxY) -> {
            if (scrollY <= bannerHeight) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.home_toolbar));
            }
        });
    }

    private void exit() {
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getActivity(), "再次点击“不同意”将退出法务通", Toast.LENGTH_LONG).show();
            clickTime = System.currentTimeMillis();
        } else {
            getActivity().finish();
        }
    }

    private long clickTime = 0;

    /**
     * Called from the async index callback, so it returns early if the activity is gone or
     * destroyed. The popup is shown only when a non-empty JSESSIONID is saved, the isPopupHome
     * flag is false and isBuyNewProduct is 0. Saving the flag right after show keeps the popup to
     * a single appearance for as long as that preference is kept.
     */
    private void popupQualityConsult() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        String JSESSIONID = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
        boolean isPopupHome = (Boolean) SharedPreferencesUtil.Obtain("isPopupHome", false);
        if (!"".equals(JSESSIONID) && !isPopupHome && isBuyNewProduct == 0) {
            if (popupHome == null) {
                // The popup is built lazily on first need and reused later; the activity's decor
                // view is passed as its parent view.
                popupHome = PopupHome.Build(getActivity(),mActivity.getWindow().getDecorView());
                popupHome.show();
                SharedPreferencesUtil.Save("isPopupHome", true);
            } else {
                if (!popupHome.isShowing()) {
                    popupHome.show();
                    SharedPreferencesUtil.Save("isPopupHome", true);
                }
            }
        }
    }

    /**
     * Posts cityId (0 when none is saved) and type 2. On success it stops both refresh indicators
     * and hides the empty view, then decodes the body with the SDK's encoding. Only a parsed
     * result with code 1 reaches dealData. Parse errors are printed and swallowed, and the popup
     * check still runs. On a network exception both child fragments get empty lists and a retry
     * empty view is shown.
     */
    private void indexData() {
        MyHttp http = new MyHttp();
        http.json.put("cityId", SharedPreferencesUtil.Obtain("cityId", 0));
        http.json.put("type", 2);
        http.post("indexData", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                fragment_home_SRL.finishRefresh();
                fragment_home_SRL.finishLoadmore();
                hideEmptyView();
                if (response != null) {
                    try {
                        String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // HttpResult<IndexData> type, so Gson can build IndexData instead of a
                            // raw map.
                            HttpResult<IndexData> message = gson.fromJson(result, new TypeToken<HttpResult<IndexData>>() {
                            }.getType());
                            if (message.getCode() == 1) {
                                dealData(message.getData());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                popupQualityConsult();
            }

            @Override
            public void onException(Exception e) {
                fragment_home_SRL.finishRefresh();
                fragment_home_SRL.finishLoadmore();
                evaluateNew.setData(new ArrayList<>());
                noDateMind.setData(new ArrayList<>());
                showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }

    /**
     * Copies the top-section prices into fields, labels and preferences, then hands the comment
     * and mind lists to the two child fragments. When isShow is 1, the words price label becomes
     * the fixed "29.0元/1小时" text and price becomes 29f, no matter what the server sent. Otherwise
     * the server's dis text and price are used.
     */
    private void dealData(IndexData indexData) {
        IndexData.TopBean topBean = indexData.getTop();
        String dtextPrice = topBean.getTelDis();
        String wtextPrice = topBean.getDis();
        price = topBean.getPrice();
        telPrice = topBean.getTelPrice();
        float fastPrice = topBean.getFastPrice();
        if (indexData.getIsShow() == 1) {
            wtextPrice = "29.0元/1小时";
            price = 29 * 1f;
            picPrivate.setVisibility(View.GONE);
        } else {
            picPrivate.setVisibility(View.GONE);
        }
        // The price saved here already reflects the isShow override, because it is written after
        // the branch above.
        SharedPreferencesUtil.Save("fastPrice", fastPrice);
        SharedPreferencesUtil.Save("price", price);
        SharedPreferencesUtil.Save("phonePrice", telPrice);
        tv_telPrice.setText(dtextPrice);
        tv_wordsPrice.setText(wtextPrice);
        allComments = indexData.getComments();
        evaluateNew.setData((ArrayList<Comment>) allComments);
        // Must be set before indexData calls popupQualityConsult, which happens right after this
        // method returns.
        isBuyNewProduct = indexData.getIsBuyNewProduct();
        allMinds = indexData.getMind();
        noDateMind.setData((ArrayList<Mind>) allMinds);
    }

    /**
     * Builds the two-page pager from lists and points the header's scroll tracking at the first
     * page, so the header scrolls with tab 0 from the start. Swiping pages calls changeTab, which
     * keeps tab styling and the scroll container in step with the visible page.
     */
    private void initFragment() {
        gray_b = getResources().getColor(R.color.gray_slow_b);
        lists = new ArrayList<>();
        evaluateNew = new EvaluateNew();
        noDateMind = new NoDateMind();
        lists.add(evaluateNew);
        lists.add(noDateMind);
        HeadViewPagerAdapter headViewPagerAdapter = new HeadViewPagerAdapter(getChildFragmentManager(), lists);
        home_vp.setAdapter(headViewPagerAdapter);
        lawyerThemeHeadViewPager.setCurrentScrollableContainer(lists.get(0));
        home_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first load is posted 500 ms later on the current thread's Handler. initEmptyView
        // gets the header pager's id and indexData as its load action, and beginLoad is called on
        // what it returns.
        new Handler().postDelayed(() -> initEmptyView(lawyerThemeHeadViewPager.getId(), () -> {
            indexData();
        }).beginLoad(), 500);
    }

    /**
     * When the fragment becomes visible while already resumed, onResume is run again so the status
     * and navigation bar styling is applied on tab switches too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible fragment styles the system bars, with light status bar text over
        // home_toolbar and a black navigation bar.
        if (getUserVisibleHint()) {
            ImmersionBar.with(mActivity)
                    .statusBarDarkFont(false)
                    .barColor(R.color.home_toolbar)
                    .navigationBarColor(android.R.color.black).init();
        }
    }

    /**
     * Fills a four-column grid with eight fixed specialties. The last entry uses id -2 to mark the
     * "more" entry. A tap sends a tracking dot with the specialty name and opens WeexActivity with
     * a JSON "data" extra. For a normal entry the extra carries lawyerId 0 and a cate object. For
     * example, the first entry gives {"lawyerId":0,"cate":{"id":11,"name":"婚姻家庭"}}, while the -2
     * entry sends only lawyerId 0.
     */
    public void getSpecialityData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        questionSpecialty.setLayoutManager(gridLayoutManager);
        List<SpecialtyBean> specialityRes = new ArrayList<>(8);
        specialityRes.add(new SpecialtyBean(11,R.mipmap.icon_hyjt, "婚姻家庭"));
        specialityRes.add(new SpecialtyBean(36,R.mipmap.icon_xsaj, "刑事案件"));
        specialityRes.add(new SpecialtyBean(6,R.mipmap.icon_ldgs, "劳动纠纷"));
        specialityRes.add(new SpecialtyBean(2,R.mipmap.icon_cqzw, "债权债务"));
        specialityRes.add(new SpecialtyBean(3,R.mipmap.icon_ylpc, "医疗纠纷"));
        specialityRes.add(new SpecialtyBean(5,R.mipmap.icon_htjf, "合同纠纷"));
        specialityRes.add(new SpecialtyBean(4,R.mipmap.icon_jtsg, "交通事故"));
        specialityRes.add(new SpecialtyBean(-2,R.mipmap.icon_more, "更多"));
        SpecialtyAdapter specialtyAdapter = new SpecialtyAdapter(specialityRes, mActivity);
        questionSpecialty.setAdapter(specialtyAdapter);
        specialtyAdapter.addItemClickListener((itemView, msg, position) -> {
            DotRecordUtil.getInstance().sendBaiDot(mActivity, "MajorClick", "专长名称:" + msg.getSpecialty());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId", 0);
            if (msg.getSpecialtyId() != -2) {
                JSONObject object = new JSONObject();
                object.put("id", msg.getSpecialtyId());
                object.put("name", msg.getSpecialty());
                jsonObject.put("cate", object);
            }
            startActivity(new Intent(mActivity, WeexActivity.class)
                    .putExtra("url", "https://weex.lawapp.example/user/3.0.2/js/AskQuestion_Text_Quick.js")
                    .putExtra("data", jsonObject.toString()));

        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                break;
        }
        return false;
    }

    /**
     * Routes the bound clicks. The two tab headers switch pages, and the location, notification,
     * lawyer and question entries each send tracking dots before opening their activity. Both
     * question entries pass lawyerId 0 as JSON in the "data" extra.
     */
    @OnClick({R.id.words_layout, R.id.tel_layout, R.id.prefer_lawyer_img, R.id.online_lawyer_img, R.id.home_evalute, R.id.home_mind, R.id.toolbar_right, R.id.home_location, R.id.pic_private})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_evalute:
                changeTab(0);
                break;
            case R.id.home_mind:
                changeTab(1);
                break;
            case R.id.toolbar_right:
                ToJumpNotification();
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "MessageClick", "页面:首页");
                break;
            case R.id.home_location:

                DotRecordUtil.getInstance().send("1_37");
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "LocalClick", "");

                ToJumpSelectCity();
                break;
            case R.id.pic_private:
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "PrivateLawyer", "");
                String JSESSIONID = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
                // Without a saved JSESSIONID the user is sent to Login, and the break leaves the
                // switch before the private lawyer page is opened.
                if ("".equals(JSESSIONID)) {
                    Intent intent_Main = new Intent(mActivity, Login.class);
                    startActivity(intent_Main);
                    break;
                }
                Intent privateLawyer = new Intent(mActivity, WeexActivity.class)
                        .putExtra("url", "https://weex.lawapp.example/user/3.0.2/js/PrivateLawyer.js");
                startActivity(privateLawyer);
                break;
            case R.id.prefer_lawyer_img:
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "BetterLawyerClick", "");
                Intent intent_lawyer = new Intent(mActivity, FindLawyerActivity.class);
                intent_lawyer.putExtra("type", 2);
                startActivity(intent_lawyer);
                break;
            case R.id.online_lawyer_img:
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "LawyerOnlineClick", "");
                Intent intent = new Intent(mActivity, FindLawyerActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tel_layout:
                DotRecordUtil.getInstance().send("1_1");
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "PhoneQuestClick", "");
                JSONObject object = new JSONObject();
                object.put("lawyerId", 0);
                startActivity(new Intent(mActivity, WeexActivity.class)
                        .putExtra("url", "https://weex.lawapp.example/user/3.0.2/js/AskQuestion_Phone_Quick.js")
                        .putExtra("data", object.toString()));
                break;
            case R.id.words_layout:
                DotRecordUtil.getInstance().send("1_2");
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "TxtQuestClick", "");
                JSONObject json1 = new JSONObject();
                json1.put("lawyerId", 0);
                startActivity(new Intent(mActivity, WeexActivity.class)
                        .putExtra("url", "https://weex.lawapp.example/user/3.0.2/js/AskQuestion_Text_Quick.js")
                        .putExtra("data", json1.toString()));
                break;
        }
    }

    /**
     * Index 0 highlights the evaluate tab and shows its bar. Any other index highlights the mind
     * tab. Both cases then move the pager and point the header's scroll tracking at the matching
     * entry of lists, so index must be 0 or 1.
     */
    private void changeTab(int index) {
        if (index == 0) {
            home_evalute.setTextColor(Color.BLACK);
            home_mind.setTextColor(gray_b);
            verticalbar1.setVisibility(View.VISIBLE);
            verticalbar2.setVisibility(View.GONE);
        } else {
            home_mind.setTextColor(Color.BLACK);
            home_evalute.setTextColor(gray_b);
            verticalbar2.setVisibility(View.VISIBLE);
            verticalbar1.setVisibility(View.GONE);
        }
        home_vp.setCurrentItem(index);
        lawyerThemeHeadViewPager.setCurrentScrollableContainer(lists.get(index));
    }

    /**
     * Sends a tracking dot, then opens Login when no JSESSIONID is saved, or
     * MyNotificationFragment otherwise.
     */
    private void ToJumpNotification() {
        DotRecordUtil.getInstance().send("1_29");
        String JSESSIONID = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
        if ("".equals(JSESSIONID)) {
            Intent intent_Main = new Intent(mActivity, Login.class);
            startActivity(intent_Main);
        } else {
            Intent intent_Noti = new Intent(mActivity, MyNotificationFragment.class);
            startActivity(intent_Noti);
        }

    }

    private void ToJumpSelectCity() {
        Intent intentSelectCity = new Intent(mActivity, CitySelect.class);
        startActivity(intentSelectCity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so HomeEvents arrive for the whole
        // fragment lifetime, including while its view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Closes any popup built earlier so it does not outlive the fragment.
        if (popupHome != null) {
            popupHome.dismisss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // Removes the focus listener added in onCreateView, so a destroyed view does not keep
        // calling back into this fragment.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
        super.onDestroyView();
    }


    // The banner is laid out by now, so its height can be used as the toolbar colour threshold
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Read again on every focus change, gained or lost, so the threshold follows the banner's
        // current height.
        bannerHeight = banner.getHeight();
    }
}

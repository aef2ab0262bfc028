/*
 * Shows a paged list of lawyers with city, speciality and sort tabs that each open a popup, and
 * reloads the list when a filter changes. The loadType passed to newInstance picks the mode: 0
 * shows the top bar with search and notifications, 1 and 2 hide it, and 2 also sets optimal.
 * LawyerPresenter.findLawyer callbacks either replace the list for the first page or append
 * de-duplicated results for later pages. screen_oldPosition, shared by the popup methods, onTouch
 * and the event handler, tracks the highlighted tab. EventBus events change the city or category,
 * toggle the notification dot, or close popups before a double-press exit.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.LawyerAdapter;
import cn.com.obdenex.android.forpublic.Adapter.ScreenAdapter;
import cn.com.obdenex.android.forpublic.Adapter.SwitchLawyerAdapter;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Bean.ScreenBean;
import cn.com.obdenex.android.forpublic.Custom.LeftSnapHelper;
import cn.com.obdenex.android.forpublic.Dialog.PopupArea;
import cn.com.obdenex.android.forpublic.Dialog.PopupScreen;
import cn.com.obdenex.android.forpublic.Dialog.PopupSort;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.MyNotificationFragment;
import cn.com.obdenex.android.forpublic.activity.SerachLawyer;

import com.torteto.refreshlayout.SmartRefreshLayout;
import com.torteto.refreshlayout.api.RefreshLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LawyerFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * View references resolved by findView from mRootView; they stay null until onCreateView has
     * run.
     */
    TextView findlawyerSpeciality;
    TextView findlawyerSort;
    TextView findlawyerCity;
    ImageView themeNotification;
    RecyclerView recyclerview;
    SmartRefreshLayout findLawyerRefresh;
    LinearLayout llCity;
    LinearLayout llSpeciality;
    LinearLayout llSort;
    ImageView themeNotifRed;
    TextView searchName;
    LinearLayout findLawyer;
    LinearLayout findLawyerTop;
    /**
     * Index of the last page requested. Load-more increments it before the request, and the
     * callback decrements it again when that page comes back empty.
     */
    private int page = 0;

    /**
     * Speciality filter sent to the presenter. It stays -1 until a speciality is picked in the
     * popup or a state-4 event supplies one.
     */
    private int categoryId = -1;
    private int cityId;
    private LawyerAdapter adapter;
    /**
     * The list the adapter displays. The first-page callback replaces it, and later pages append
     * to it in place.
     */
    private List<MoreLawyerInfo> lawyers;
    /**
     * The position of each label here is the pos that initScreenData maps to the sort code stored
     * in type.
     */
    public final List<String> sort = Arrays.asList("综合排序", "执业年限", "服务人数", "评价人数");
    private PopupScreen popupScreen;
    private PopupSort popupSort;
    private PopupArea popupArea;
    private List<ScreenBean> screenSpeciality;
    private List<ScreenBean> screenSort;
    private ScreenAdapter screenAdapter;
    /**
     * Which tab is highlighted: -1 none, 0 city, 1 speciality, 2 sort. The popup methods use it to
     * tell whether a tap opens or closes their popup.
     */
    private int screen_oldPosition = -1;
    private Drawable drawable;
    private Drawable selectedDrawable;
    private Context context;
    private View mRootView;
    private int provinceId = -1;
    /**
     * Always 0 in this class; it is only passed through to the presenter.
     */
    private int telState = 0;
    /**
     * Sort code sent to the presenter. It is set from the sort popup position, with index 3 mapped
     * to 6.
     */
    private int type;
    private int loadType;//0 首页，1 专业领域 2 律师榜
    /**
     * Set to 1 only by loadTypeData when loadType is 2; it is passed to every list request.
     */
    private int optimal = 0;
    /**
     * Time of the last back-exit prompt, compared against the 2000 ms window in exit().
     */
    private long clickTime = 0;
    private LeftSnapHelper mLeftSnapHelper;
    /**
     * Set during event state 5 to record whether any popup was open and closed. If none was, the
     * event leads to exit().
     */
    private boolean isPopupShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance.
        if (getArguments() != null) {
            loadType = getArguments().getInt("loadType");
        }
    }

    @Override
    public void loadData() {
        // The home list (loadType 0) fetches directly. The other modes first adjust the category
        // label or the optimal flag in loadTypeData.
        if (loadType == 0) {
            showEmptyViewWithLoading();
            findLawyerdatas();
        } else {
            loadTypeData();
        }
    }

    @Override
    protected void immersionInit() {
        ImmersionBar.with(mActivity).statusBarDarkFont(true).barColor(R.color.white).navigationBarColor(android.R.color.black).init();
    }

    /**
     * Stores loadType in the arguments Bundle so onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static LawyerFragment newInstance(int loadType) {
        LawyerFragment fragment = new LawyerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("loadType", loadType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads the city and province from preferences, defaulting to 0, then requests the first
     * page. Resetting page to 0 makes the next load-more ask for page 1.
     */
    private void findLawyerdatas() {
        cityId = (int) SharedPreferencesUtil.Obtain("cityId", 0);
        provinceId = (int) SharedPreferencesUtil.Obtain("provinceId", 0);
        findLawyer();
        page = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_lawyer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (View) super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        initView();
        return mRootView;
    }

    private void initView() {
        findView();
        context = mActivity;
        // The empty view's retry action re-runs the full first-page load.
        initEmptyView(findLawyerRefresh.getId(), this::findLawyerdatas);
        if (loadType == 1 || loadType == 2)
            findLawyerTop.setVisibility(View.GONE);
        else
            findLawyerTop.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws using each drawable's own bounds, so the bounds are fixed
        // here to the intrinsic minimum size before the arrows are used.
        drawable = context.getResources().getDrawable(R.mipmap.combo_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectedDrawable = context.getResources().getDrawable(R.mipmap.combo_blue);
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerview.setLayoutManager(layoutManager);
        // The city label starts from the stored name, or an empty string if none is saved.
        findlawyerCity.setText(SharedPreferencesUtil.Obtain("cityName", "").toString());
        llCity.setOnClickListener(view -> {
            DotRecordUtil.getInstance().send("4_11");
            popupArea();
        });
        llSort.setOnClickListener(view -> {
            DotRecordUtil.getInstance().send("4_11");
            popupSort();
        });
        llSpeciality.setOnClickListener(view -> {
            DotRecordUtil.getInstance().send("4_11");
            popupSpeciality();
        });

        // These touch listeners reset the highlighted-tab state on finger-up (see onTouch). They
        // do not consume the touch, so the click listeners still fire.
        findLawyerTop.setOnTouchListener(this);
        searchName.setOnTouchListener(this);
        themeNotification.setOnTouchListener(this);
        findLawyerRefresh.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Skips the reload when the fragment is no longer attached to an activity.
            if (mActivity != null) {
                findLawyerdatas();
            }
        });
        findLawyerRefresh.setOnLoadmoreListener((RefreshLayout refreshLayout) -> {
            // The page is advanced before the request; findLawyer(int) undoes this if the page
            // turns out empty.
            page += 1;
            findLawyer(page);
        });
    }

    /**
     * Binds every view field from the inflated root. The search field and notification icon are
     * also wired to onClick.
     */
    private void findView() {
        recyclerview = mRootView.findViewById(R.id.recyclerview);
        findlawyerSpeciality = mRootView.findViewById(R.id.findlawyer_speciality);
        findlawyerSort = mRootView.findViewById(R.id.findlawyer_sort);
        findLawyerRefresh = mRootView.findViewById(R.id.findLawyer_refresh);
        themeNotifRed = mRootView.findViewById(R.id.theme_notif_red);
        themeNotification = mRootView.findViewById(R.id.theme_notification);
        themeNotification.setOnClickListener(this);
        searchName = mRootView.findViewById(R.id.search_name);
        searchName.setOnClickListener(this);
        findLawyer = mRootView.findViewById(R.id.find_lawyer);
        findlawyerCity = mRootView.findViewById(R.id.findlawyer_city);
        llCity = mRootView.findViewById(R.id.ll_city);
        llSpeciality = mRootView.findViewById(R.id.ll_speciality);
        llSort = mRootView.findViewById(R.id.ll_sort);
        findLawyerTop = mRootView.findViewById(R.id.find_lawyerTop);
    }

    /**
     * In mode 1 the speciality label is set from categoryId before loading. Mode 2 switches on
     * optimal and restarts from page 0.
     */
    private void loadTypeData() {
        if (loadType == 1) {
            this.setCategoryName(categoryId);
            showEmptyViewWithLoading();
            findLawyerdatas();
        } else {
            optimal = 1;
            page = 0;
            showEmptyViewWithLoading();
            findLawyerdatas();
        }
    }

    //首次进入
    private void findLawyer() {
        // Requests page 0 with 10 rows. The flag after provinceId is 0 for the home mode and 1 for
        // the others. The callback swaps in the new list and a fresh adapter, so click listeners
        // are re-attached through initClick every time.
        LawyerPresenter.findLawyer(mActivity, this, loadType, 0, 10, type,
                categoryId, cityId, provinceId, loadType == 0 ? 0 : 1, optimal, telState, findLawyerRefresh, lawyerInfos -> {
                    lawyers = lawyerInfos;
                    adapter = new LawyerAdapter(lawyers, mActivity, 0, 3);
                    // The view may already be gone when the callback arrives; the data is still
                    // stored.
                    if (recyclerview != null)
                        recyclerview.setAdapter(adapter);
                    initClick(adapter);
                });
    }

    /**
     * An item tap opens LawyerHome with the lawyer's id. The consult button goes through
     * LawyerPresenter.getLawyerPrice with the tapped view and lawyer.
     */
    private void initClick(LawyerAdapter adapter) {
        adapter.addItemClickListener((view, lawyerInfos, pos) -> {
            DotRecordUtil.getInstance().send("4_42");
            DotRecordUtil.getInstance().sendBaiDot(mActivity, "LawyerList", "");
            startActivity(new Intent(mActivity, LawyerHome.class).putExtra("lawyerId", lawyerInfos.getLawyerId()));
        });

        adapter.addConsultListener(((view, lawyerInfos) -> {
            DotRecordUtil.getInstance().sendBaiDot(mActivity, "ListToQuest", "");
            LawyerPresenter.getLawyerPrice(mActivity, view, lawyerInfos, 1);
        }));
    }

    private void findLawyer(int pageNum) {
        LawyerPresenter.findLawyer(mActivity, this, loadType, pageNum, 10, type,
                categoryId, cityId, provinceId, loadType == 0 ? 0 : 1, optimal, telState, findLawyerRefresh, lawyerInfos -> {
                    // When a page returns null or has no rows, page is decremented so the next
                    // load-more asks for the same page number again.
                    if (lawyerInfos == null) {
                        page--;
                        showEmptyViewWithNoData("未找到符合条件的律师");
                    } else {
                        if (lawyerInfos.size() == 0) {
                            page--;
                            showEmptyViewWithNoData("未找到符合条件的律师");
                        } else if (lawyerInfos.size() < 10) {
                            recyclerview.clearOnScrollListeners();
                            // removeAll relies on MoreLawyerInfo equality to drop duplicates. It
                            // mutates the returned list, not the shown one.
                            lawyerInfos.removeAll(lawyers);
                            lawyers.addAll(lawyerInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            lawyerInfos.removeAll(lawyers);
                            lawyers.addAll(lawyerInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Toggles the city popup. Tapping the active tab resets the state to -1. Any other tap
     * un-highlights the previous tab, highlights city and sets the state to 0. Trace: first tap,
     * -1 becomes 0 and the popup is built and shown. Second tap, 0 becomes -1 and it is dismissed.
     * Third tap, it is rebuilt from the province name and shown.
     */
    private void popupArea() {
        if (screen_oldPosition == 0) {
            screen_oldPosition = -1;
        } else {
            if (screen_oldPosition == 1) {
                findlawyerSpeciality.setCompoundDrawables(null, null, drawable, null);
                findlawyerSpeciality.setTextColor(Color.parseColor("#333333"));
            } else if (screen_oldPosition == 2) {
                findlawyerSort.setCompoundDrawables(null, null, drawable, null);
                findlawyerSort.setTextColor(Color.parseColor("#333333"));
            }
            findlawyerCity.setCompoundDrawables(null, null, selectedDrawable, null);
            findlawyerCity.setTextColor(Color.parseColor("#577eff"));
            screen_oldPosition = 0;
        }
        if (popupArea == null) {
            popupArea = PopupArea.Build(getContext(), findlawyerCity).init();
            popupArea.build(SharedPreferencesUtil.Obtain("provinceName", "").toString());
            popupArea.show();
            // The popup's own close action clears the tab state. The window dismiss listener
            // restores the gray arrow and #333333 text however the window closes.
            popupArea.addDismiss(() -> {
                screen_oldPosition = -1;
                popupArea.dismisss();
            });
            popupArea.getPopupWindow().setOnDismissListener(() -> {
                findlawyerCity.setCompoundDrawables(null, null, drawable, null);
                findlawyerCity.setTextColor(Color.parseColor("#333333"));
            });
            // Choosing an area updates the label, closes the popup and reloads from page 0. A
            // non-home instance also posts state 7, so the home instance refreshes for the new
            // city.
            popupArea.addAreaClick((areaName) -> {
                findlawyerCity.setText(areaName);
                screen_oldPosition = -1;
                popupArea.dismisss();
                page = 0;
                if (loadType != 0) {
                    EventBus.getDefault().post(new FindlawyerEvent(7));
                }
                loadData();
            });
        } else {
            // A state other than 0 here means this tap just toggled city off, so the popup closes.
            if (screen_oldPosition != 0) {
                popupArea.dismisss();
            } else {
                if (!popupArea.isShowing()) {
                    popupArea.build(SharedPreferencesUtil.Obtain("provinceName", "").toString());
                    popupArea.show();
                } else {
                    popupArea.dismisss();
                }
            }
        }
    }

    /**
     * Same toggle scheme as popupArea, for state 1. initScreenData runs first on every call, so
     * the popup always receives a fresh adapter marked with the current label text.
     */
    private void popupSpeciality() {
        if (screen_oldPosition == 1) {
            screen_oldPosition = -1;
        } else {
            if (screen_oldPosition == 2) {
                findlawyerSort.setCompoundDrawables(null, null, drawable, null);
                findlawyerSort.setTextColor(Color.parseColor("#333333"));
            } else if (screen_oldPosition == 0) {
                findlawyerCity.setCompoundDrawables(null, null, drawable, null);
                findlawyerCity.setTextColor(Color.parseColor("#333333"));
            }
            findlawyerSpeciality.setCompoundDrawables(null, null, selectedDrawable, null);
            findlawyerSpeciality.setTextColor(Color.parseColor("#577eff"));
            screen_oldPosition = 1;
        }
        initScreenData(1);
        if (popupScreen == null) {
            popupScreen = PopupScreen.Build(getContext(), findlawyerSpeciality).init();
            screenAdapter.setSelected(findlawyerSpeciality.getText().toString());
            popupScreen.setResource(screenAdapter);
            popupScreen.show();
            popupScreen.addDismiss(new MyDismiss() {
                @Override
                public void dismiss() {
                    screen_oldPosition = -1;
                    popupScreen.dismisss();
                }
            });
            popupScreen.getPopupWindow().setOnDismissListener(() -> {
                findlawyerSpeciality.setCompoundDrawables(null, null, drawable, null);
                findlawyerSpeciality.setTextColor(Color.parseColor("#333333"));
            });
        } else {
            if (1 != screen_oldPosition) {
                popupScreen.dismisss();
            } else {
                if (!popupScreen.isShowing()) {
                    screenAdapter.setSelected(findlawyerSpeciality.getText().toString());
                    popupScreen.setResource(screenAdapter);
                    popupScreen.show();
                } else {
                    popupScreen.dismisss();
                }
            }
        }
    }

    /**
     * Same toggle scheme as popupArea, for state 2 and the sort labels.
     */
    private void popupSort() {
        if (screen_oldPosition == 2) {
            screen_oldPosition = -1;
        } else {
            if (screen_oldPosition == 1) {
                findlawyerSpeciality.setCompoundDrawables(null, null, drawable, null);
                findlawyerSpeciality.setTextColor(Color.parseColor("#333333"));
            } else if (screen_oldPosition == 0) {
                findlawyerCity.setCompoundDrawables(null, null, drawable, null);
                findlawyerCity.setTextColor(Color.parseColor("#333333"));
            }
            findlawyerSort.setCompoundDrawables(null, null, selectedDrawable, null);
            findlawyerSort.setTextColor(Color.parseColor("#577eff"));
            screen_oldPosition = 2;
        }
        // Rebuilds the adapter before the null check, so both the first show and later shows use
        // an adapter whose click handler targets the sort popup.
        initScreenData(2);
        if (popupSort == null) {
            popupSort = PopupSort.Build(getContext(), findlawyerSort).init();
            screenAdapter.setSelected(findlawyerSort.getText().toString());
            popupSort.setResource(screenAdapter);
            popupSort.show();
            popupSort.addDismiss(() -> {
                screen_oldPosition = -1;
                popupSort.dismisss();
            });
            popupSort.getPopupWindow().setOnDismissListener(() -> {
                findlawyerSort.setCompoundDrawables(null, null, drawable, null);
                findlawyerSort.setTextColor(Color.parseColor("#333333"));
            });
        } else {
            if (2 != screen_oldPosition) {
                popupSort.dismisss();
            } else {
                if (!popupSort.isShowing()) {
                    screenAdapter.setSelected(findlawyerSort.getText().toString());
                    popupSort.setResource(screenAdapter);
                    popupSort.show();
                } else {
                    popupSort.dismisss();
                }
            }
        }
    }

    /**
     * The bean lists are built once and cached. The speciality list assumes Config.specialityId
     * has at least as many entries as Config.specialityName. The adapter and its click handler are
     * recreated on each call, and position picks which popup and field the click changes.
     */
    private void initScreenData(int position) {
        int size = position == 1 ? Config.specialityName.size() : sort.size();
        if (position == 1 && screenSpeciality == null) {
            screenSpeciality = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ScreenBean bean = new ScreenBean();
                bean.setId(Config.specialityId.get(i));
                bean.setName(Config.specialityName.get(i));
                screenSpeciality.add(bean);
            }
        } else if (position == 2 && screenSort == null) {
            screenSort = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ScreenBean bean = new ScreenBean();
                // Sort beans use their index as id, which is the same value as pos in the click
                // handler.
                bean.setId(i);
                bean.setName(sort.get(i));
                screenSort.add(bean);
            }
        }
        screenAdapter = new ScreenAdapter(position == 1 ? screenSpeciality : screenSort, getContext());
        screenAdapter.addItemClickListener((view, screenBean, pos) -> {
            // A selection clears the tab state and restarts paging before reloading.
            screen_oldPosition = -1;
            page = 0;
            if (position == 1) {
                popupScreen.dismisss();
                DotRecordUtil.getInstance().send("4_40");
                // The category comes from Config.specialityId at the clicked position, matching
                // the bean's id.
                categoryId = Config.specialityId.get(pos);
                findlawyerSpeciality.setText(screenBean.getName());
                findlawyerSpeciality.setCompoundDrawables(null, null, drawable, null);
                findlawyerSpeciality.setTextColor(Color.parseColor("#333333"));
                loadData();
            } else {
                popupSort.dismisss();
                DotRecordUtil.getInstance().send("4_41");
                findlawyerSort.setText(screenBean.getName());
                findlawyerSort.setCompoundDrawables(null, null, drawable, null);
                findlawyerSort.setTextColor(Color.parseColor("#333333"));
                // Positions 0 to 2 are sent as is, and position 3 is sent as 6. For example, 评价人数
                // at index 3 gives type 6, and 服务人数 at index 2 gives type 2.
                type = pos == 3 ? 6 : pos;
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view updates here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FindlawyerEvent findlawyer) {
        switch (findlawyer.getState()) {
            case 1://切换全部城市
                // State 1 re-reads the stored city, reloads and resets paging.
                cityId = (int) SharedPreferencesUtil.Obtain("cityId", 0);
                findlawyerCity.setText(SharedPreferencesUtil.Obtain("cityName", "").toString());
                loadData();
                page = 0;
                break;
            case 2:
                themeNotifRed.setVisibility(View.VISIBLE);
                break;
            case 3:
                themeNotifRed.setVisibility(View.GONE);
                break;
            // State 4 takes the category carried by the event and reloads from the first page with
            // the loading view.
            case 4:
                categoryId = findlawyer.getCategoryId();
                setCategoryName(categoryId);
                showEmptyViewWithLoading();
                findLawyerdatas();
                break;
            // State 5 closes whichever popups are open and clears the tab state. Only when nothing
            // was open does it go on to the double-press exit check.
            case 5:
                isPopupShow = false;
                if (popupScreen != null && popupScreen.isShowing()) {
                    isPopupShow = true;
                    popupScreen.dismisss();
                    screen_oldPosition = -1;
                }
                if (popupArea != null && popupArea.isShowing()) {
                    isPopupShow = true;
                    popupArea.dismisss();
                    screen_oldPosition = -1;
                }
                if (popupSort != null && popupSort.isShowing()) {
                    isPopupShow = true;
                    popupSort.dismisss();
                    screen_oldPosition = -1;
                }
                if (!isPopupShow) {
                    exit();
                }
                break;
            case 6:
                findRecommend(recommend, recommend_title);
                break;
            // Only the home-mode instance reacts, reloading with the stored city name. Other modes
            // post this event from popupArea.
            case 7:
                if (loadType == 0) {
                    findlawyerCity.setText(SharedPreferencesUtil.Obtain("cityName", "").toString());
                    loadData();
                }
                break;
        }
    }

    /**
     * A second call within 2000 ms of the prompt finishes the activity. For example, a prompt at
     * time t followed by a call at t+1500 exits, while a call at t+2500 shows the prompt again and
     * restarts the window.
     */
    private void exit() {
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            mActivity.finish();
        }
    }

    /**
     * Uses a separate presenter overload with the stored province, the current type and the field
     * categoryId. The local provinceId shadows the field. The title is hidden for null or empty
     * results, and at most the first 3 lawyers are shown, through a subList view.
     */
    private void findRecommend(RecyclerView recommend, TextView recommend_title) {
        int provinceId = (int) SharedPreferencesUtil.Obtain("provinceId", 0);
        LawyerPresenter.findLawyer(mActivity, 0, type, this.categoryId, provinceId, lawyerInfos -> {
            if (recommend_title != null)
                recommend_title.setVisibility(lawyerInfos == null || lawyerInfos.size() == 0 ? View.GONE : View.VISIBLE);
            List<MoreLawyerInfo> recommendLawyers;
            if (lawyerInfos != null && lawyerInfos.size() > 3)
                recommendLawyers = lawyerInfos.subList(0, 3);
            else
                recommendLawyers = lawyerInfos;
            if (recommend != null) {
                SwitchLawyerAdapter adapter = new SwitchLawyerAdapter(recommendLawyers, mActivity, R.layout.recommend_item, 2, 0);
                recommend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The snap helper is created only once, on the first call.
                if (mLeftSnapHelper == null) {
                    mLeftSnapHelper = new LeftSnapHelper();
                    if (lawyerInfos != null && lawyerInfos.size() > 0) {
                        // A RecyclerView accepts only one fling listener, and a SnapHelper
                        // installs its own, so any existing one is cleared before attaching.
                        recommend.setOnFlingListener(null);
                        mLeftSnapHelper.attachToRecyclerView(recommend);
                    }
                }
                recommend.setAdapter(adapter);

                adapter.addItemClickListener((view, lawyerInfos1, pos) -> {
                    DotRecordUtil.getInstance().send("4_44");
                    startActivity(new Intent(mActivity, LawyerHome.class).putExtra("lawyerId", lawyerInfos1.getLawyerId()));
                });
            }
        });
    }

    /**
     * Scans Config.specialityId for categoryId, keeping the last match. It then shows the name at
     * the same index of Config.specialityName.
     */
    private void setCategoryName(int categoryId) {
        int length = Config.specialityId.size();
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (Config.specialityId.get(i) == categoryId) {
                index = i;
            }
        }
        findlawyerSpeciality.setText(Config.specialityName.get(index));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void ToJumpNotification() {
        // If no session id is stored, the default empty string routes to Login. Otherwise the
        // notification screen opens.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(mActivity, Login.class));
        } else {
            startActivity(new Intent(mActivity, MyNotificationFragment.class));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && screen_oldPosition != -1)
            screen_oldPosition = -1;
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_name:
                // Search opens with the current city and category filters as extras.
                startActivity(new Intent(mActivity, SerachLawyer.class).putExtra("cityId", cityId).putExtra("categoryId", categoryId));
                break;
            case R.id.theme_notification:
                ToJumpNotification();
                DotRecordUtil.getInstance().sendBaiDot(mActivity, "MessageClick", "页面:找律师页");
                break;
        }
    }
}

/*
 * Hosts the app's main screen: a pager of four fragments that the user cannot swipe, switched only
 * by the bottom radio buttons or by EventBus events. Each tab click records two analytics calls
 * and then selects a page index. `onEventMainThread` reacts to `JiuWenEvent` state codes: it
 * rebroadcasts, toggles the order red dot, switches tabs or handles a forced logout. `onCreate`
 * must bind views before `InitViews` uses them. It starts the order-reminder service unless
 * `Config.OrderRemindTag` is set, and registers a network receiver that `onDestroy` unregisters.
 * The back key needs two presses within two seconds to exit.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.ThemePagerAdapter;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Custom.NoScrollViewPager;
import cn.com.obdenex.android.forpublic.Dialog.QuickWindow;
import cn.com.obdenex.android.forpublic.Event.CollectEvent;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.MyEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Fragment.Home;
import cn.com.obdenex.android.forpublic.Fragment.LawyerFragment;
import cn.com.obdenex.android.forpublic.Fragment.Personal;
import cn.com.obdenex.android.forpublic.Fragment.Solution;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Service.NetworkChangeReceiver;
import cn.com.obdenex.android.forpublic.Service.OrderRemindService;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Theme extends AppCompatActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these fields from activity_theme during `ButterKnife.bind` in `onCreate`,
     * and `Theme_ViewBinding.unbind` sets them back to null.
     */
    @BindView(R.id.theme_viewPager)
    NoScrollViewPager themeViewPager;
    @BindView(R.id.radio_consult)
    RadioButton radioConsult;
    @BindView(R.id.radio_solution)
    RadioButton radioSolution;
    @BindView(R.id.radio_order)
    RadioButton radioOrder;
    @BindView(R.id.radio_findLawyer)
    RadioButton radioFindLawyer;
    @BindView(R.id.order_red)
    ImageView orderRed;
    @BindView(R.id.quick_iv)
    ImageView quickIv;
    @BindView(R.id.consult_quick)
    LinearLayout consultQuick;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.bottom_group)
    RadioGroup bottomGroup;

    /**
     * The list order fixes the page indices that the radio handlers and event cases rely on: 0
     * Home, 1 LawyerFragment, 2 Solution, 3 Personal.
     */
    private ArrayList<Fragment> fragments;
    private ThemePagerAdapter themePagerAdapter;
    private QuickWindow quickWindow;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, since now minus 0 is far above 2000 ms.
     */
    private long clickTime = 0;
    public String data;
    private String cityName;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Starts true, so the first `onStart` skips the push check. `onStop` updates it with whether
     * the app was still in the foreground at that moment.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Must run before `InitViews`, which touches the bound views. The EventBus registration
        // below is paired with the unregister in `onDestroy`.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        InitViews();
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "Theme");
        // On API 26 and above the platform restricts background service starts, so
        // `startForegroundService` is used. The service must then call `startForeground` promptly.
        if (!Config.OrderRemindTag) {
            Intent intent = new Intent(Theme.this, OrderRemindService.class);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            }else{
                startService(intent);
            }
        }
        // Registered once per activity instance. `onDestroy` unregisters the same receiver object,
        // which is why it is kept in a field.
        startNetChangeReceiver();
    }

    private void startNetChangeReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the bar styling returns after other screens change it:
        // light status-bar icons, white bars, black navigation bar. `onDestroy` releases it.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.white)
                .navigationBarColor(android.R.color.black)
                .init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void InitViews() {
        // `Obtain` returns an Object that is cast to the type of its default. A cityId of 0 means
        // nothing is saved, so default city and province values are written. `cityName` is read
        // before those defaults are saved, so on first run it stays "" for this instance.
        int cityId = (int) SharedPreferencesUtil.Obtain("cityId", 0);
        cityName = (String) SharedPreferencesUtil.Obtain("cityName", "");
        if (cityId == 0) {
            SharedPreferencesUtil.Save("cityId", 510100);
            SharedPreferencesUtil.Save("provinceId", 510000);
            SharedPreferencesUtil.Save("cityName", "成都");
            SharedPreferencesUtil.Save("provinceName", "四川");
        }
        // `Welcome`'s login and register buttons set this flag to 1. Login opens once, and the
        // flag is reset to 0 so later launches do not reopen it.
        int isClickLogin = (int) SharedPreferencesUtil.Obtain("isClickLogin", 0);
        if (isClickLogin == 1) {
            startActivity(new Intent(this, Login.class));
            SharedPreferencesUtil.Save("isClickLogin", 0);
        }
        initThemeCenter();
        fragments = getFragments();
        themePagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), fragments);
        themeViewPager.setAdapter(themePagerAdapter);
        // With four pages, a limit of 4 covers all three non-current pages, so no fragment view is
        // destroyed when tabs change.
        themeViewPager.setOffscreenPageLimit(4);
    }

    private void initThemeCenter() {
        radioConsult.setOnClickListener(this);
        radioSolution.setOnClickListener(this);
        radioOrder.setOnClickListener(this);
        radioFindLawyer.setOnClickListener(this);
        consultQuick.setOnClickListener(this);
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(Home.newInstance());
        list.add(LawyerFragment.newInstance(0));
        list.add(Solution.newInstance());
        list.add(Personal.newInstance());
        return list;
    }

    @Override
    public void onClick(View view) {
        // The three `DotRecordUtil` calls share the singleton; each tab case sends both record
        // types before moving the pager.
        switch (view.getId()) {
            case R.id.radio_consult:
                DotRecordUtil.getInstance().send("1_30");
                DotRecordUtil.getInstance().sendBaiDot(Theme.this,"HeadTabClick","导航名称:咨询");
                radioConsult();
                break;
            case R.id.radio_findLawyer:
                DotRecordUtil.getInstance().send("1_31");
                DotRecordUtil.getInstance().sendBaiDot(Theme.this,"HeadTabClick","导航名称:找律师");
                radioFindLawyer();
                break;
            case R.id.radio_solution:
                DotRecordUtil.getInstance().send("1_32");
                DotRecordUtil.getInstance().sendBaiDot(Theme.this,"HeadTabClick","导航名称:解决方案");
                radioSolution();
                break;
            case R.id.radio_order:
                DotRecordUtil.getInstance().send("1_33");
                DotRecordUtil.getInstance().sendBaiDot(Theme.this,"HeadTabClick","导航名称:我的");
                radioOrder();
                break;
            case R.id.consult_quick:
                consultQuick(view);
                DotRecordUtil.getInstance().sendBaiDot(Theme.this,"HeadQuestClick","");
                break;
            default:
                break;
        }
    }

    private void consultQuick(View view) {
        DotRecordUtil.getInstance().send("1_4");
        // The popup is built and initialised only on the first click, then reused and reshown,
        // anchored to the clicked view.
        if (quickWindow == null) {
            quickWindow = new QuickWindow(this);
            quickWindow.init();
        }
        quickWindow.showMoreWindow(view);
    }

    private void radioOrder() {
        themeViewPager.setCurrentItem(3);
    }

    private void radioSolution() {
        themeViewPager.setCurrentItem(2);
    }

    private void radioFindLawyer() {
        themeViewPager.setCurrentItem(1);
    }

    private void radioConsult() {
        themeViewPager.setCurrentItem(0);
    }


    /**
     * MAIN thread mode delivers events on the UI thread, so the cases below can change views
     * directly whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        switch (event.getState()) {
            case 12:
                // State 12 is forwarded only when position is 1: it goes out as a broadcast with
                // flag 2 on the "com.xiaohaoWit.order" action for whatever receiver listens there.
                if (event.getPosition() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 2);
                    intent.setAction("com.xiaohaoWit.order");
                    sendBroadcast(intent);
                }
                break;
            case 15://显示订单页红点
                orderRed.setVisibility(View.VISIBLE);
                break;
            case 21://隐藏订单页红点
                orderRed.setVisibility(View.GONE);
                break;
            case 22://切换到找律师页的指定位置
                radioFindLawyer.setChecked(true);
                // The page index comes from the event itself, e.g. position 1 selects
                // LawyerFragment.
                themeViewPager.setCurrentItem(event.getPosition());
                break;
            case 23:            //下线通知
                // Clears the saved push and popup flags, then posts three events so other
                // subscribers reset their own logged-in state before the dialog appears.
                SharedPreferencesUtil.Save("BuidPushToken", 0);
                SharedPreferencesUtil.Save("isPopupHome", false);
                EventBus.getDefault().post(new MyEvent(4));
                EventBus.getDefault().post(new OrderEvent(0));
                EventBus.getDefault().post(new CollectEvent(3));
                // Showing a dialog on an activity that is finishing can fail, so in that case only
                // the reset steps run. The dialog text is taken from `event.getCityName()`.
                if (!isFinishing()) {
                    final BaseDialog dialog = BaseDialog.Build(this, 1);
                    dialog.setDialogType(1);
                    dialog.setTitle("下线提示");
                    dialog.setContent(event.getCityName());
                    dialog.setPositionBtn("知道了");
                    dialog.setTitleColor(R.color.bottomBarSelect);
                    dialog.setDialogWidth(0.8f);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDialoClick(new BaseDialog.DialogClick() {
                        @Override
                        public void OnPositionClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void OnNegationClick() {
                        }
                    });
                    dialog.show();
                }
                break;
            case 25://切换到咨询页
                radioConsult.setChecked(true);
                radioConsult();
                break;
            case 26://切换到找律师页
                themeViewPager.setCurrentItem(1);
                radioFindLawyer.setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event delivery to a destroyed activity. The receiver
        // unregister pairs with `startNetChangeReceiver`.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        unregisterReceiver(networkChangeReceiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. On page 1 a `FindlawyerEvent(5)` is posted for that page
        // to handle instead of exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (themeViewPager.getCurrentItem() == 1) {
                EventBus.getDefault().post(new FindlawyerEvent(5));
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a press at t=10000 shows the toast and sets clickTime to 10000. A press at
        // 11500 (gap 1500) finishes the activity, while one at 12500 (gap 2500) shows the toast
        // again and resets clickTime.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only when the previous `onStop` found the app in the background, e.g. after
        // pressing Home and returning. Opening another screen of the app leaves the flag true.
        if (!isCurrentRunningForeground) {
            LoginUtil.getInstance().checkPushState(Theme.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentRunningForeground = AppUtil.getInstance().isRunningForeground(this);
    }

}

/*
 * Start screen. onCreate starts a background service and finishes if the activity was only brought
 * to the front, and the first window focus decides where to go next. If the privacy dialog is
 * still pending it is shown, and accepting it starts crash reporting, analytics and statistics and
 * then moves to Welcome. Otherwise navigation goes straight to Welcome, or runs a version check
 * and goes to Theme one second later. Navigation runs through a Handler runnable, and posting it
 * stops later focus changes from repeating the decision.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.obdenex.android.forpublic.Dialog.PrivacyPolicyDialog;
import cn.com.obdenex.android.forpublic.Global.MyApplication;
import cn.com.obdenex.android.forpublic.Presenter.LaunchPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.bugly.crashreport.CrashReport;

//该Class是该项目的启动页类
public class Launch extends AppCompatActivity {

    private PrivacyPolicyDialog dialogProtocol;
    /**
     * Time of the last "disagree" tap, used for the two-tap exit; it is 0 until the first tap.
     */
    private long clickTime;
    /**
     * Stays null until a navigation is posted, and onWindowFocusChanged checks it to stop calling
     * InitViews.
     */
    private Runnable runnable;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        //开启自启动服务
        Intent service = new Intent("cn.com.obdenex.android.forpublic.Global.DotUploadService");
        // setPackage limits the service intent to this app's own package.
        service.setPackage(getPackageName());
        startService(service);
        //检测启动页是否启动两次
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The flag is set when an existing instance is brought forward, so this copy finishes
            // at once.
            finish();
            return;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.consulttoolbar)
                .navigationBarColor(android.R.color.black)
                .init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Cancels a pending navigation if the screen is destroyed before its delay ends.
        handler.removeCallbacksAndMessages(null);
    }

    private void InitViews() {
        boolean isFirst = (boolean) SharedPreferencesUtil.Obtain("isFirst", true);
        if (isFirst) {
            showProtocol();
        } else {
            LaunchPresenter.checkVersion(Launch.this);
            ToNext(Theme.class, 1000L);
        }
    }

    private void ToNext(final Class activity, long millis) {
        runnable = () -> {
            Intent intent = new Intent();
            intent.setClass(Launch.this, activity);
            startActivity(intent);
            finish();
        };
        // Even with a delay of 0 the jump is posted, so it runs after the current message instead
        // of inline.
        handler.postDelayed(runnable, millis);
    }

    private void showProtocol() {
        boolean isFirstPopupProtocol = (boolean) SharedPreferencesUtil.Obtain("isFirstPopupProtocol", true);
        if (isFirstPopupProtocol) {
            // The dialog and its listener are built once and reused on later calls.
            if (dialogProtocol ==null) {
                dialogProtocol = new PrivacyPolicyDialog(getWindow().getDecorView(), Launch.this);
                dialogProtocol.addDismiss((isAgree) -> {
                    if (isAgree) {
                        SharedPreferencesUtil.Save("isFirstPopupProtocol", false);
                        dialogProtocol.dismiss();
                        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
                        MyApplication.initMANService(getApplicationContext());
                        //启动BugTag
                        MyApplication.initBugTag(getApplicationContext());
                        //百度统计
                        StatService.start(getApplicationContext());
                        ToNext(Welcome.class, 0L);
                    } else {
                        // A tap more than 2000 ms after the previous one only warns, e.g. taps at
                        // t and t+1500 ms exit, while taps at t and t+2500 ms warn twice. The
                        // first tap always warns because clickTime starts at 0.
                        if (System.currentTimeMillis() - clickTime > 2 * 1000) {
                            ToastUtil.show("再次点击“不同意”将退出就问律师");
                            clickTime = System.currentTimeMillis();
                        } else {
                            dialogProtocol.dismiss();
                            finish();
                        }
                    }
                });
                dialogProtocol.show();
            }else {
                dialogProtocol.show();
            }
        } else {
            ToNext(Welcome.class, 0L);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus gain until navigation is posted. The dialog is reused rather than recreated.
        if (hasFocus && !isFinishing() && runnable == null) {
             InitViews();
        }
    }
}

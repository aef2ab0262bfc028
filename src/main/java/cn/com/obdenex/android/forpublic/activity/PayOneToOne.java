/*
 * Hosts the Weex page for a one-to-one question payment and reports the payment outcome back to
 * that page. onCreate renders the page from a fixed script address and registers with EventBus.
 * When a JiuWenEvent with state 12 arrives on the main thread, its position becomes the isSuccess
 * flag handed to payCallback. payCallback is public and is never assigned here, so a result
 * reaches the page only if other code has set it. onDestroy unregisters from EventBus.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOneToOne extends BaseWeex {

    public boolean paySuccess;
    public JSCallback payCallback;
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "PayOneToOne");
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering to this activity once it is destroyed.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        renderPageByURL("https://weex.legalapp.example/user/3.0.2/js/AskQuestion_Phone_OTO.js");
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        // Events with any other state are ignored. Position 1 gives isSuccess true, and any other
        // position, such as 0 or 2, gives false.
        if (event.getState() == 12) {
            if (event.getPosition() == 1) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            JSONObject result = new JSONObject();
            result.put("isSuccess", paySuccess);
            // A result that arrives before a callback is set is dropped, not queued for later.
            if (payCallback != null) {
                payCallback.invoke(result);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reLoad() {
        // Renders the same script as onCreate, so a reload shows the same page again.
        renderPageByURL("https://weex.legalapp.example/user/3.0.2/js/AskQuestion_Phone_OTO.js");
    }
}

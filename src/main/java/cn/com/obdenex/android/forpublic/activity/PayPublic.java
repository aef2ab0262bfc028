/*
 * Hosts the trade-payment Weex page and passes payment results from the app back into it. After
 * rendering setup, onCreate subscribes to EventBus, stores the data extra and renders a fixed
 * script. A JiuWenEvent with state 12 sets paySuccess from its position and, if payCallback has
 * been set from outside this class, invokes it with an isSuccess JSON object. onDestroy
 * unsubscribes.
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

public class PayPublic extends BaseWeex {

    public boolean paySuccess;
    public JSCallback payCallback;
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        // Subscribed before rendering starts, so a result posted while the page is loading still
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "PayPublic");
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        renderPageByURL("https://weex.legalapp.example/user/3.0.2/js/TradePay.js");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        // Only state 12 is handled. Position 1 gives true and every other position gives false,
        // for example position 0 gives isSuccess false.
        if (event.getState() == 12) {
            if (event.getPosition() == 1) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            JSONObject result = new JSONObject();
            result.put("isSuccess", paySuccess);
            // With no callback set, the result is still stored in paySuccess but is not delivered.
            if (payCallback != null) {
                payCallback.invoke(result);
            }
        }
    }

    private void initView() {
        initWeexView();
        setWeexBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reLoad() {
        // Same script as onCreate, so a reload re-renders the identical payment page.
        renderPageByURL("https://weex.legalapp.example/user/3.0.2/js/TradePay.js");
    }
}

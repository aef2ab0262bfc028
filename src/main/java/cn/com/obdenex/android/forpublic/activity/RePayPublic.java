/*
 * Hosts a Weex-rendered purchase page and reports payment results back to it. onCreate builds the
 * Weex view, registers with EventBus and loads the page script. Each JiuWenEvent with state 12
 * becomes an isSuccess flag passed to payCallback when one is set. The activity unregisters in
 * onDestroy, so its EventBus registration spans its lifetime.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.os.Bundle;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RePayPublic extends BaseWeex {

    public boolean paySuccess;
    /**
     * Callback into the page; while it is null, payment results are still recorded in paySuccess
     * but not delivered.
     */
    public JSCallback payCallback;
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weex);
        initView();
        EventBus.getDefault().register(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "RePayPublic");
        // Intent extra kept on a public field; this class only stores it.
        data = getIntent().getStringExtra("data");
        renderPageByURL("https://weex.app.example/user/3.0.2/js/RePay.js");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        int state = event.getState();
        // 12: pay result event
        if (state == 12) {
            // Position 1 means success; any other position, including 0, is reported as failure,
            // e.g. position 2 sends isSuccess false.
            if (event.getPosition() == 1) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSuccess", paySuccess);
            if (payCallback != null) {
                payCallback.invoke(jsonObject);
            }
        }
    }


    private void initView() {
        initWeexView();
        setWeexBack();
        setWeexTitle("购买服务");
    }

    @Override
    public void reLoad() {
        // Renders the same page script that onCreate loads.
        renderPageByURL("https://weex.app.example/user/3.0.2/js/RePay.js");
    }
}

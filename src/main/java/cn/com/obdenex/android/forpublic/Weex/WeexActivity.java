/*
 * Hosts one Weex page whose URL, JSON data and title arrive as intent extras, and connects it to
 * native header buttons and payment events. onCreate reads the extras and registers the activity
 * with ActivityManagerUtil under its URL. initView then sets up the base Weex view and renders the
 * page, except when the settings page's storage check fails. The public JSCallback fields are
 * assigned from outside and invoked here on header clicks or payment events. The EventBus
 * subscription lasts from onCreate to onDestroy.
 */
package cn.com.obdenex.android.forpublic.Weex;

import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.CacheUtil;
import cn.com.obdenex.android.forpublic.Utils.PermissionUtils;
import cn.com.obdenex.android.forpublic.activity.BaseWeex;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexActivity extends BaseWeex {

    private String URL;
    /**
     * Result of the most recent state-12 event, also sent to payCallback.
     */
    public boolean paySuccess;
    /**
     * JSON string handed to the page; once storage permission is granted it gains a "cache" entry.
     */
    public String data;
    private String title;
    public JSCallback payCallback;
    private LeftClick leftClick;
    public JSCallback leftClickCallback;
    public JSCallback rightClickCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weex);
        ButterKnife.bind(this);
        URL = getIntent().getStringExtra("url");
        ActivityManagerUtil.getInstance().addDestroyActivity(this, URL);
        data = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        setContainer(findViewById(R.id.index_container));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        initWeexView();
        setWeexBack();
        if (title != null)
            setWeexTitle(title);
        // the settings page needs storage access before it can be rendered
        if (URL.equals("http://weex.legal-app.example/user/3.0.2/js/GeneralSettings.js")) {
            // When the check returns false nothing is rendered here; onRequestPermissionsResult
            // renders the page for every request code.
            if (PermissionUtils.getInstance().checkPermissionStorge(this)) {
                renderPageByURL(URL);
            }
        } else {
            renderPageByURL(URL);
        }
    }

    public void setTtile(String string) {

        setWeexTitle(string);
    }

    public void setRightTitle(String string) {
        setWeexRightText(string);
    }

    /**
     * 重新加载
     */
    @Override
    public void reLoad() {
        renderPageByURL(URL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        // Only events with state 12 are acted on. Position 1 sets paySuccess true, any other
        // position sets it false, and payCallback, if set, receives {"isSuccess": paySuccess}.
        if (event.getState() == 12) {
            if (event.getPosition() == 1) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            JSONObject pay = new JSONObject();
            pay.put("isSuccess", paySuccess);
            if (payCallback != null)
                payCallback.invoke(pay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.MY_PERMISSIONS_REQUEST_READ_STORAGE) {
            // On grant, the stored cache read from Config.CACHE is merged into data under "cache"
            // before rendering. On denial the page renders with data unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                JSONObject json = new JSONObject();
                json = JSONObject.parseObject(data);
                json.put("cache", CacheUtil.ReadCache(Config.CACHE));
                data = json.toString();
                renderPageByURL(URL);
            } else {//不同意
                renderPageByURL(URL);
            }
        } else {
            // Any other request code also renders, so the page appears whatever permission result
            // arrives.
            renderPageByURL(URL);
        }
    }

    public String getURL() {
        return URL;
    }


    @OnClick({R.id.weex_back, R.id.weex_rightText, R.id.weex_rightIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weex_back:
                if (leftClick != null)
                    leftClick.leftClick();
                // invokeAndKeepAlive keeps the JS callback usable for later clicks, unlike the
                // one-shot invoke used for payCallback.
                if (leftClickCallback != null)
                    leftClickCallback.invokeAndKeepAlive(new JSONObject());
                break;
            case R.id.weex_rightText:
                if (rightClickCallback != null)
                    rightClickCallback.invokeAndKeepAlive(new JSONObject());
                break;
            case R.id.weex_rightIcon:
                if (rightClickCallback != null)
                    rightClickCallback.invokeAndKeepAlive(new JSONObject());
                break;
        }
    }

    /**
     * Replaces any click listener weexBack already has with one that calls the given LeftClick.
     */
    public void setleftClick(LeftClick leftClick) {
        weexBack.setOnClickListener(view -> {
            leftClick.leftClick();
        });
    }

    /**
     * Native hook for the back button, installed through setleftClick.
     */
    public interface LeftClick {
        void leftClick();
    }
}

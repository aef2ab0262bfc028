/*
 * Base screen for pages drawn by the Weex engine. It places a toolbar, a loading view and an error
 * view around the Weex container, and subclasses supply reLoad. initWeexView must run after the
 * layout is set and before any toolbar setter or render callback, because every view field is
 * assigned only there. renderPageByURL downloads the bundle through WeexHttp and passes its UTF-8
 * text to mInstance, with the URL stored in mConfigMap. A failed download or render shows the
 * error view, and tapping it recreates the instance and calls reLoad; ImmersionBar styles the
 * system bars on each resume and is released on destroy.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Weex.Http.WeexHttp;
import cn.com.obdenex.android.forpublic.Weex.Utils.AbstractWeexActivity;
import cn.com.obdenex.android.forpublic.Interface.WeexCall;

import com.gyf.barlibrary.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;

public abstract class BaseWeex extends AbstractWeexActivity {

    /**
     * Options passed to every render call; the "bundleUrl" entry is overwritten with the latest
     * URL on each successful download, so the map is shared across reloads.
     */
    HashMap mConfigMap;
    /**
     * Created lazily on the first renderPageByURL call and reused afterwards.
     */
    private WeexHttp weexHttp;

    private TextView weexTitle;

    private RelativeLayout toolbar;

    public ImageView weexBack;
    private TextView weexRightText;

    private ImageView weexRightIcon;

    LinearLayout loading;

    LinearLayout error;

    public BaseWeex() {
        mConfigMap = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        loading.setVisibility(View.GONE);
    }

    /**
     * A render error swaps the loading view for the error view; tapping it hides the error, shows
     * loading, builds a fresh instance and lets the subclass render again, and each new error
     * replaces the previous click listener.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        error.setOnClickListener(v -> {
            error.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            createWeexInstance();
            reLoad();
        });
    }

    /**
     * Bar styling is reapplied on every resume rather than once in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        //状态栏设置
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(android.R.color.white)
                .navigationBarColor(android.R.color.black)
                .init();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before the base pause handling runs, whenever the screen leaves
        // the foreground.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Called by both retry handlers right after createWeexInstance, so it runs against the fresh
     * instance.
     */
    public abstract void reLoad();

    /**
     * Looks views up in the current layout, so setContentView must come first; the setters below
     * and the loading and error handling dereference these fields and throw NullPointerException
     * if this was skipped.
     */
    public void initWeexView() {
        weexBack = findViewById(R.id.weex_back);
        weexTitle = findViewById(R.id.weex_title);
        weexRightText = findViewById(R.id.weex_rightText);
        weexRightIcon = findViewById(R.id.weex_rightIcon);
        loading = findViewById(R.id.weex_loading);
        error = findViewById(R.id.weex_result);
        toolbar = findViewById(R.id.weex_toolbar);
        setContainer(findViewById(R.id.weex_container));
    }


    public void setWeexBack() {
        weexBack.setVisibility(View.VISIBLE);
        weexBack.setOnClickListener(v -> BaseWeex.this.finish());
    }

    /**
     * Same as setWeexBack() but also replaces the icon with the given drawable resource.
     */
    public void setWeexBack(int id) {
        setWeexBack();
        weexBack.setImageDrawable(ResourceUtil.getDrawable(id));
    }

    public void setWeexTitle(String title) {
        weexTitle.setText(title);
    }

    /**
     * Takes a color resource id resolved through ResourceUtil, not a color value; the other color
     * setters work the same way.
     */
    public void setWeexTitleColor(int id) {
        weexTitle.setTextColor(ResourceUtil.getColor(id));
    }

    public void setWeexRightText(String str) {
        weexRightText.setText(str);
    }

    public void setWeexRightTextColor(int id) {
        weexRightText.setTextColor(ResourceUtil.getColor(id));
    }

    public void setWeexRightIcon(int id) {
        weexRightIcon.setImageResource(id);
    }


    public void setWeexToolBarBackGroundColor(int id) {
        toolbar.setBackgroundColor(ResourceUtil.getColor(id));
    }


    /**
     * 按URL加载网络weex页面
     */
    protected void renderPageByURL(String url) {
        if (weexHttp == null) weexHttp = new WeexHttp(this);
        weexHttp.get(url, new WeexCall() {
            @Override
            public void OnSuccess(byte[] bytes) {
                // The URL is recorded before rendering so the instance receives it as its
                // bundleUrl option.
                mConfigMap.put("bundleUrl", url);
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                try {
                    // Renders the downloaded text under the page name "Home" with the APPEND_ASYNC
                    // strategy.
                    mInstance.render("Home", new String(bytes, "utf-8"), mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFail() {
                // A download failure uses the same error view and retry flow as onException.
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                error.setOnClickListener(v -> {
                    error.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    createWeexInstance();
                    reLoad();
                });
            }
        });
    }

    @Override
    public void hideKeyboard() {
        View v = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide, so nothing happens.
        if (imm != null && v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen, but true is returned for every item, so each
        // selection counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();
        }
        return true;
    }


}

package cn.com.obdenex.android.forpublic.Weex.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.obdenex.android.forpublic.R;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

/**
 * Base of the screens that show a Weex page. The Weex instance is made in onCreate, so a subclass
 * can render as soon as its layout is set; the page's view goes into the container given to
 * setContainer. The activity's lifecycle is passed on to the instance.
 */
public abstract class AbstractWeexActivity extends AppCompatActivity implements IWXRenderListener {

    protected WXSDKInstance mInstance;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
    }

    /**
     * Makes a fresh instance that reports to this activity. The previous one, if any, is destroyed,
     * so a render it still had pending no longer arrives.
     */
    protected void createWeexInstance() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * The view group that receives the page's view; the last call before a render wins.
     */
    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A re-render replaces the page shown before.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public void hideKeyboard() {
        View v = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Shows the image next to the title text (weex_title of weex / activity_base_weex).
     */
    public void setCenterImg(int resId) {
        TextView title = findViewById(R.id.weex_title);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInstance.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance.onActivityDestroy();
    }
}

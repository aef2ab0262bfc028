package cn.com.obdenex.android.forpublic.Weex.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

/**
 * Base of a fragment that shows a Weex page. mActivity is the host activity from onAttach on; the
 * Weex instance is made in onCreate, before the subclass builds its view and renders. The page's
 * view goes into the container given to setContainer.
 */
public abstract class FragmentAbstractWeex extends Fragment implements IWXRenderListener {

    protected Activity mActivity;
    protected WXSDKInstance mInstance;
    private ViewGroup mContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
    }

    /**
     * Makes a fresh instance that reports to this fragment. The previous one, if any, is destroyed,
     * so a render it still had pending no longer arrives.
     */
    protected void createWeexInstance() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mInstance = new WXSDKInstance(mActivity);
        mInstance.registerRenderListener(this);
    }

    /**
     * The view group that receives the page's view.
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

    @Override
    public void onResume() {
        super.onResume();
        mInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance.onActivityDestroy();
    }
}

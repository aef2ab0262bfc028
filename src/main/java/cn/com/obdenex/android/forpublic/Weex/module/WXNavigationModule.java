/*
 * Lets Weex JS pages adjust the native toolbar of the activity hosting them. Each method checks
 * the context's runtime type and calls setters only on WeexActivity, BaseWeex or its SendMind
 * subtype. Any other context is silently ignored. Click callbacks are stored on the WeexActivity,
 * which invokes them when the matching toolbar button is pressed.
 */
package cn.com.obdenex.android.forpublic.Weex.module;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.BaseWeex;
import cn.com.obdenex.android.forpublic.activity.SendMind;

import java.util.HashMap;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 导航module
 */

public class WXNavigationModule extends WXModule {

    /**
     * set navigation‘s title
     * @param title  navigation's title which you want to replace
     */
    @JSMethod
    public void setNavigationTitle(String title) {
        // Only WeexActivity hosts get their title changed.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (mWXSDKInstance.getContext() instanceof WeexActivity) {
                WeexActivity mActivity = ((WeexActivity)mWXSDKInstance.getContext());
                mActivity.setTtile(title);
            }
        }
    }

    @JSMethod
    public void setNavigationTitle(String title, String subTitleImageUrl, String subTitle, JSCallback callback) {
        // The title is applied only when subTitleImageUrl is empty. Subtitle and callback do not
        // change the outcome.
        if(mWXSDKInstance.getContext() instanceof WeexActivity) {
            // 仅在第二个参数为空时设置标题
            if(TextUtils.isEmpty(subTitleImageUrl)){
                ((WeexActivity)mWXSDKInstance.getContext()).setTtile(title);
            }
        }else if(mWXSDKInstance.getContext() instanceof BaseWeex){
            // SendMind is checked before the empty-URL test, so it always gets the mind background
            // color, a white back icon, white title color and the title.
            if (mWXSDKInstance.getContext() instanceof SendMind) {
                ((SendMind)mWXSDKInstance.getContext()).setWeexToolBarBackGroundColor(R.color.mind);
                ((SendMind)mWXSDKInstance.getContext()).setWeexBack(R.drawable.back_white_click);
                ((SendMind)mWXSDKInstance.getContext()).setWeexTitle(title);
                ((SendMind)mWXSDKInstance.getContext()).setWeexTitleColor(R.color.white);
            } else if(TextUtils.isEmpty(subTitleImageUrl)){
                ((BaseWeex)mWXSDKInstance.getContext()).setWeexTitle(title);
            }
        }
    }

    /**
     * set navigation's title image and visible
     * @param name  you want to set title image name
     * @param url  you want to set title imege url
     * @param visble is show
     */
    @JSMethod
    public void setNavigationTitleImage(String name, String url, boolean visble) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // Only the name "jisu" is recognized, and it maps to a bundled drawable on
            // WeexActivity hosts.
            if ("jisu".equals(name)) {
                if (mWXSDKInstance.getContext() instanceof WeexActivity) {
                    WeexActivity mActivity = ((WeexActivity)mWXSDKInstance.getContext());
                    mActivity.setCenterImg(R.drawable.ic_jisu);
                }
            }
        }
    }

    /**
     * set navigation's Right title
     * @param text
     * @param rightClickCallback
     */
    @JSMethod
    public void setNavigationRightButtonTitle(String text, JSCallback rightClickCallback) {
        if (mWXSDKInstance.getContext() instanceof WeexActivity) {
            WeexActivity mActivity = ((WeexActivity)mWXSDKInstance.getContext());
            mActivity.setRightTitle(text);
            // A null callback keeps any callback stored earlier while still updating the text.
            if (rightClickCallback != null) {
                mActivity.rightClickCallback = rightClickCallback;
            }
        }
    }

    /**
     * set the navigation's Right image
     *
     * @param buttonId      button id
     * @param buttonControl This parameter is not implemented currently
     * @param rightCallback
     */
    @JSMethod
    public void setNavigationRightButtonImage(int buttonId, String buttonControl, JSCallback rightCallback) {
        boolean isActivity = mWXSDKInstance.getContext() instanceof Activity;
    }

    /**
     * navClickCallback
     *
     * @param callback
     */
    @JSMethod
    public void navClickCallback(final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof WeexActivity) {
            if (callback != null) {
                WeexActivity mActivity = (WeexActivity)mWXSDKInstance.getContext();
                // invokeAndKeepAlive keeps the JS callback usable, so it fires with an empty map
                // on every left-button click, not just the first.
                mActivity.setleftClick(() -> callback.invokeAndKeepAlive(new HashMap<String, String>()));

            }
        }
    }
}

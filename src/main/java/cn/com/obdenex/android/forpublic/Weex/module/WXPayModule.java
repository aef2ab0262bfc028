package cn.com.obdenex.android.forpublic.Weex.module;

import android.app.Activity;
import android.content.Context;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.PayOneToOne;
import cn.com.obdenex.android.forpublic.activity.PayPublic;
import cn.com.obdenex.android.forpublic.activity.RePayPublic;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 支付module: WeChat Pay. The result reaches the screens as JiuWenEvent state 12 (position 1 paid,
 * 0 not paid); the pay screens hand it on to the page through their payCallback.
 */
public class WXPayModule extends WXModule {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";    // APP_ID 是在微信开发平台注册应用的时候分配的

    /**
     * 微信支付 from a pay page: param is the pay data the server answers for saveTrade / rePay with
     * payType 1. callback gets {isSuccess} once the result is known.
     */
    @JSMethod(uiThread = true)
    public void WeiXinPay(JSONObject param, JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof PayPublic) {
            ((PayPublic) context).payCallback = callback;
        } else if (context instanceof PayOneToOne) {
            ((PayOneToOne) context).payCallback = callback;
        } else if (context instanceof RePayPublic) {
            ((RePayPublic) context).payCallback = callback;
        } else if (context instanceof WeexActivity) {
            ((WeexActivity) context).payCallback = callback;
        }
        WeiXinPay((Activity) context, param);
    }

    /**
     * 微信支付: sends the order to the WeChat app. When WeChat is missing or does not take the
     * request, nothing is paid and the not-paid result is posted at once.
     *
     * @param param appid, partnerid, prepayid, noncestr, timestamp, package and sign of the order
     */
    public static void WeiXinPay(Activity activity, JSONObject param) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        wxApi.registerApp(APP_ID);
        if (!wxApi.isWXAppInstalled()) {
            EventBus.getDefault().post(new JiuWenEvent(0, 12));
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.getString("appid");
        req.partnerId = param.getString("partnerid");
        req.prepayId = param.getString("prepayid");
        req.nonceStr = param.getString("noncestr");
        req.timeStamp = param.getString("timestamp");
        req.packageValue = param.getString("package");
        req.sign = param.getString("sign");
        if (!wxApi.sendReq(req)) {
            EventBus.getDefault().post(new JiuWenEvent(0, 12));
        }
    }
}

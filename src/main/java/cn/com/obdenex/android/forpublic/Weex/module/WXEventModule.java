/*
 * Bridges Weex JavaScript pages to native Android through @JSMethod calls. Request methods post
 * through MyHttp and hand the reply back to the JS callback as a map with isSuccess and, when a
 * reply was parsed, result. Navigation methods open WeexActivity pages or native activities with
 * extras, and the hud methods show or cancel one shared progress dialog. Values such as the city,
 * the phone and the prices pass between calls through SharedPreferencesUtil keys; for example, the
 * phone saved after a getLoginSMSCode request is what getPhone returns later. Order, chat and call
 * changes are broadcast as EventBus events rather than returned.
 */
package cn.com.obdenex.android.forpublic.Weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Dialog.ReputateDialog;
import cn.com.obdenex.android.forpublic.Event.CallEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.CacheUtil;
import cn.com.obdenex.android.forpublic.Utils.ContactUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.PermissionUtils;
import cn.com.obdenex.android.forpublic.Utils.RomUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.Weex.compoent.WaittingDialog;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.CitySelect;
import cn.com.obdenex.android.forpublic.activity.CommentLawyer;
import cn.com.obdenex.android.forpublic.activity.Complain;
import cn.com.obdenex.android.forpublic.activity.ComplaintDetail;
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.FeedBack;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.LoadWeb;
import cn.com.obdenex.android.forpublic.activity.PayOneToOne;
import cn.com.obdenex.android.forpublic.activity.PayPublic;
import cn.com.obdenex.android.forpublic.activity.RePayPublic;
import cn.com.obdenex.android.forpublic.activity.SendMind;
import cn.com.obdenex.android.forpublic.activity.ServiceCenterActivity;
import cn.com.obdenex.android.forpublic.activity.Setting;
import cn.com.obdenex.android.forpublic.activity.Theme;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * Uses mWXSDKInstance, inherited from WXModule; its context is the page's host, and most methods
 * check it with instanceof Activity before doing anything or cast it directly.
 */
public class WXEventModule extends WXModule {

    private static Handler handler = new Handler();
    /**
     * Holds the most recent progress dialog. Each hudShow method cancels it if it is still showing
     * before creating a replacement, so only one dialog from this module is visible at a time.
     */
    private WaittingDialog dialog;


    public static IWXAPI wxApi;
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;

    /**
     * share passes the same value to both createWXAPI and registerApp, so the two calls must agree
     * on it.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID" ;    // APP_ID 是在微信开发平台注册应用的时候分配的


    /**
     * Posts param under the given API method name. A reply code above 0 counts as success and
     * -1006 starts the login flow; any other code, including a missing one (getIntValue yields 0
     * for an absent key), is reported as a failure with the server reply attached.
     */
    @JSMethod(uiThread = true)
    public void userApiRequestMethod(final String method, JSONObject param, final JSCallback callback) {
        MyHttp http = new MyHttp();
        // The request body is param's entries copied into the MyHttp json map, and the phone check
        // below reads from that same map.
        http.json.putAll(param);
        http.post(method, new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // Decodes the body with the SDK's CLOUDAPI_ENCODING charset before parsing it as
                // JSON.
                String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);

                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put("isSuccess", true);
                        obj.put("result", jsonObject);
                        callback.invoke(obj);

                        // Only a successful getLoginSMSCode request stores the phone that was
                        // sent, and it is stored after the JS callback has already run. getPhone
                        // reads the value back later.
                        if (method.equals("getLoginSMSCode")) {
                            SharedPreferencesUtil.Save("phone", http.json.get("phone").toString());
                        }
                    } else if (jsonObject.getIntValue("code") == -1006) {   // 需重新登录
                        // On -1006 the JS side does not get the server reply. It gets a fixed
                        // retry message, and the login flow is then started from the host, which
                        // the cast requires to be an Activity.
                        JSONObject obj = new JSONObject();
                        JSONObject result_object = new JSONObject();
                        result_object.put("msg", "加载失败，点击重试");
                        obj.put("isSuccess", false);
                        obj.put("result", result_object);
                        callback.invoke(obj);
                        Activity activity = (Activity)mWXSDKInstance.getContext();
                        WXLoginModule.Login(activity);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("isSuccess", false);
                        obj.put("result", jsonObject);
                        callback.invoke(obj);
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that parses to null, ends up here; the JS side
                    // then gets isSuccess false with no result key.
                    JSONObject obj = new JSONObject();
                    obj.put("isSuccess", false);
                    callback.invoke(obj);
                }
            }
            @Override
            public void onException(Exception e) {
                // Transport failures produce the same bare failure object as a parse error, so the
                // JS side cannot tell the two apart.
                JSONObject obj = new JSONObject();
                obj.put("isSuccess", false);
                callback.invoke(obj);
            }
        });
    }


    /**
     * Follows the same request path as userApiRequestMethod, but success means state == 0, and
     * there is no re-login and no phone saving. A reply without state counts as success because
     * getIntValue returns 0 for a missing key.
     */
    @JSMethod(uiThread = true)
    public void hualvApiRequestMethod(final String method, JSONObject param, final JSCallback callback) {
        MyHttp http = new MyHttp();
        http.json.putAll(param);
        http.post(method, new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);

                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("state") == 0) {
                        JSONObject obj = new JSONObject();
                        obj.put("isSuccess", true);
                        obj.put("result", jsonObject);
                        callback.invoke(obj);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("isSuccess", false);
                        obj.put("result", jsonObject);
                        callback.invoke(obj);
                    }
                } catch (Exception e) {
                    JSONObject obj = new JSONObject();
                    obj.put("isSuccess", false);
                    callback.invoke(obj);
                }
            }
            @Override
            public void onException(Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("isSuccess", false);
                callback.invoke(obj);
            }
        });
    }

    /**
     * Sends through postLawyer instead of post. It uses the same code rules as
     * userApiRequestMethod (code above 0 succeeds, -1006 starts login, anything else fails) but
     * saves no phone and has no try block around parsing.
     */
    @JSMethod(uiThread = true)
    public void lawyerApiRequestMethod(String method, JSONObject param, final JSCallback callback) {
        MyHttp http = new MyHttp();
        http.json.putAll(param);
        http.postLawyer(method, new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);

                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("code") > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("isSuccess", true);
                    obj.put("result", jsonObject);
                    callback.invoke(obj);
                } else if (jsonObject.getIntValue("code") == -1006) {   // 需重新登录
                    JSONObject obj = new JSONObject();
                    JSONObject result_object = new JSONObject();
                    result_object.put("msg", "加载失败，点击重试");
                    obj.put("isSuccess", false);
                    obj.put("result", result_object);
                    callback.invoke(obj);
                    Activity activity = (Activity)mWXSDKInstance.getContext();
                    WXLoginModule.Login(activity);
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("isSuccess", false);
                    obj.put("result", jsonObject);
                    callback.invoke(obj);
                }
            }
            @Override
            public void onException(Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("isSuccess", false);
                callback.invoke(obj);
            }
        });
    }

    /**
     * Writes the JS text to the error log under tag TAG. It does not read the context, so it works
     * on any host.
     */
    @JSMethod
    public void LogS(String s){
        Log.e("TAG","打印日志openURL:带title " + s);
    }

    /**
     * Starts a WeexActivity with only the url extra. It does nothing when the host context is not
     * an Activity.
     */
    @JSMethod(uiThread = true)
    public void openURL(String url) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Log.e("TAG", "openURL:不带title " + url);
            Intent intent = new Intent(mWXSDKInstance.getContext(), WeexActivity.class);
            intent.putExtra("url", url);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * Same as the one-argument form plus a title extra. The log runs before the Activity check, so
     * it appears even when no page opens.
     */
    @JSMethod(uiThread = true)
    public void openURL(String url, String title) {
        Log.e("TAG", "openURL:带title " + url);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), WeexActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod
    public void changeTab(String url, JSONObject param) {
    }

    /**
     * Unlike the two other openURL forms, this one has no uiThread flag. A non-null param is
     * passed as its JSON text in the data extra.
     */
    @JSMethod
    public void openURL(String url, String title, JSONObject param) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Log.e("TAG", "openURL:传data " + url);
            Intent intent = null;
            // For this one OthersConsult.js address no page is built, so intent stays null and
            // only the TelPaySuccess check below has any effect.
            if (!url.equals("http://weex.lawapp.example/user/3.0.2/js/OthersConsult.js")) {
                intent = new Intent(mWXSDKInstance.getContext(), WeexActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                if (param != null) {
                    intent.putExtra("data", param.toJSONString());
                }
            }
            if (intent != null) {
               mWXSDKInstance.getContext().startActivity(intent);
            }
            // Any url containing TelPaySuccess.js also closes the calling activity after the new
            // page starts, so going back skips the calling page.
            if(url.contains("TelPaySuccess.js")){
                ((Activity)mWXSDKInstance.getContext()).finish();
            }
        }
    }

    @JSMethod
    public void openPage(String page, JSONObject param) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            Log.e("TAG", "打开原生页面" + page);
            switch (page) {
                case "lawyerDetail": {
                    Intent intent = new Intent(context, LawyerHome.class);
                    if (param != null) {
                        // getIntValue gives 0 when lawyerId is absent, so the page still opens
                        // with lawyerId 0.
                        intent.putExtra("lawyerId", param.getIntValue("lawyerId"));
                    }
                    context.startActivity(intent);
                    break;
                }
                case "feedBack":
                    context.startActivity(new Intent(context, FeedBack.class));
                    break;
                case "changeCity":
                    context.startActivity(new Intent(context, CitySelect.class));
                    break;
                case "chat": {
                    Intent intent = new Intent(context, Consult_ChatRoom.class);
                    if (param != null) {
                        // createTime is the current time in milliseconds, taken each time the chat
                        // is opened from here.
                        intent.putExtra("tradeId", param.getString("tradeId"))
                                .putExtra("createTime", System.currentTimeMillis());
                    }
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    break;
                }
                case "web": {
                    Intent intent = new Intent(context, LoadWeb.class);
                    if (param != null) {
                        intent.putExtra("title", param.getString("title"));
                        intent.putExtra("url", param.getString("url"));
                    }
                    context.startActivity(intent);
                    break;
                }
                case "giveMind": {
                    Intent intent = new Intent(context, SendMind.class);
                    if (param != null) {
                        // SendMind hands its page the JSON of the "data" extra, as its other callers send it.
                        intent.putExtra("data", param.toJSONString());
                    }
                    context.startActivity(intent);
                    break;
                }
                case "telChat": {
                    // 通讯录中没有客服号码时先添加
                    if (PermissionUtils.getInstance().CheckContact(context)
                            && !ContactUtil.getInstance().readAll(context).contains("咨询热线客服")) {
                        // Only the second name is looked up, and both entries are written together
                        // when it is absent, and only when CheckContact passes.
                        ContactUtil.getInstance().addContacts(context, "咨询热线", "95000000");
                        ContactUtil.getInstance().addContacts(context, "咨询热线客服", "4000000000");
                    }
                    Intent intent = new Intent(context, Call_Consult.class);
                    if (param != null) {
                        intent.putExtra("tradeId", param.getString("tradeId"))
                                .putExtra("createTime", System.currentTimeMillis());
                    }
                    ((Activity) context).finish();
                    // Here the caller is finished before the call screen starts, the reverse of
                    // the order used in the chat case.
                    context.startActivity(intent);
                    break;
                }
                case "freeQA":
                    if (param != null && context != null) {
                        // saveLightExplanation creates a trade from fromTradeId, cityId and
                        // categoryId. The chat opens only when its callback delivers newTradeId,
                        // and the calling page is not finished in this case.
                        ChatPresenter.saveLightExplanation((Activity) context, param.getString("fromTradeId"),
                                param.getIntValue("cityId"), param.getIntValue("categoryId"), newTradeId -> {
                            Intent intent = new Intent(context, Consult_ChatRoom.class);
                            intent.putExtra("tradeId", newTradeId);
                            intent.putExtra("createTime", System.currentTimeMillis());
                            context.startActivity(intent);
                        });
                        break;
                    }
                    // Reached only when param is null, because the success path breaks out of the
                    // case above.
                    ToastUtil.show("参数错误");
                    break;
                case "afterSales":
                    if (param != null && context != null) {
                        // The whole param is forwarded as JSON text in the data extra; without
                        // param no page opens.
                        context.startActivity(new Intent(context, ServiceCenterActivity.class)
                                .putExtra("data", param.toJSONString()));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @JSMethod
    public void jumpByPhoneModel() {
        String model = RomUtil.checkUrlRom();
        if (model.isEmpty()) return;
        mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), LoadWeb.class)
                .putExtra("url", "https://img.lawapp.example/andropalList/user/"+model+".html").putExtra("title",model+"白名单设置"));
    }

    @JSMethod(uiThread = true)
    public void hudShowWithStatus(String status) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new WaittingDialog(mWXSDKInstance.getContext());
            dialog.ShowInfo(3, status);
        }
    }

    @JSMethod(uiThread = true)
    public void hudDismiss(String status){
        if(mWXSDKInstance.getContext() instanceof Activity){
            if(dialog!=null && dialog.isShowing()){
                dialog.cancel();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void hudShowInfoWithStatus(String status) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new WaittingDialog(mWXSDKInstance.getContext());
            dialog.ShowInfo(1, status);
        }
    }

    @JSMethod(uiThread = true)
    public void hudShowSuccessWithStatus(String status) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new WaittingDialog(mWXSDKInstance.getContext());
            dialog.ShowInfo(0, status);
        }
    }

    @JSMethod(uiThread = true)
    public void hudShowErrorWithStatus(String status) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new WaittingDialog(mWXSDKInstance.getContext());
            dialog.ShowInfo(2, status);
        }
    }

    @JSMethod
    public void getCity(final JSCallback callback) {
        Map<String, Object> m = new HashMap<>();
        String cityName = "";
        int cityId = 0;
        if (mWXSDKInstance.getContext() != null) {
            cityId = (int)SharedPreferencesUtil.Obtain("cityId", 0);
            cityName = (String)SharedPreferencesUtil.Obtain("cityName", "");
        }
        m.put("cityName", cityName);
        m.put("cityId", cityId + "");
        callback.invoke(m);
    }

    @JSMethod
    public void getPhone(final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Map<String, Object> m = new HashMap<>();
            String phone = "";
            if (mWXSDKInstance.getContext() != null) {
                phone = (String)SharedPreferencesUtil.Obtain("phone", "");
            }
            m.put("phone", phone);
            callback.invoke(m);
        }
    }

    @JSMethod
    public void BAIDUDotRecords(JSONObject jsonObject){
        if(jsonObject.containsKey("eventName")){
            if(jsonObject.containsKey("dotInfo") && jsonObject.getString("dotInfo").length()>0){
                HashMap<String, String> map = JSONObject.parseObject(jsonObject.getString("dotInfo"), HashMap.class);
                DotRecordUtil.getInstance().sendBaiDotToMap(mWXSDKInstance.getContext(), jsonObject.getString("eventName"), map);
            }else{
                DotRecordUtil.getInstance().sendBaiDot(mWXSDKInstance.getContext(), jsonObject.getString("eventName"),"");
            }
        }
    }


    @JSMethod
    public void Log(){

    }

    @JSMethod
    public void hidekeyboard(){

    }

    @JSMethod(uiThread = true)
    public void cleanCache(final JSCallback callback){
        CacheUtil.CleanCache(Config.CACHE);
        callback.invoke(null);
    }

    @JSMethod
    public void popPagesWithCount(int count) {
        if(mWXSDKInstance.getContext() instanceof CommentLawyer){
            ((CommentLawyer)(mWXSDKInstance.getContext())).finish();
            ActivityManagerUtil.getInstance().destroyActivity("CommentLawyer");
        }else if(mWXSDKInstance.getContext() instanceof WeexActivity && ((WeexActivity)(mWXSDKInstance.getContext())).getURL().endsWith("MindPay.js")){
            ((WeexActivity)(mWXSDKInstance.getContext())).finish();
            ActivityManagerUtil.getInstance().destroyActivity("SendMind");
        }else{
            ActivityManagerUtil.getInstance().destroyActivityIndex(count);
        }
    }

    @JSMethod
    public void popToRootPage() {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ActivityManagerUtil.getInstance().destroyOtherActivity("Theme");
        }
    }

    @JSMethod
    public void getPageData(final JSCallback callback) {
        String json = "";
        if (mWXSDKInstance.getContext() instanceof WeexActivity) {
            json = ((WeexActivity) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof Theme) {
            json = ((Theme) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof  Setting){
            json = ((Setting) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof PayOneToOne){
            json = ((PayOneToOne) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof RePayPublic){
            json = ((RePayPublic) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof CommentLawyer){
            json = ((CommentLawyer) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof SendMind){
            json = ((SendMind) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof PayPublic){
            json = ((PayPublic) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof Complain){
            json = ((Complain) mWXSDKInstance.getContext()).data;
        } else if(mWXSDKInstance.getContext() instanceof ComplaintDetail){
            json = ((ComplaintDetail) mWXSDKInstance.getContext()).data;
        }

        callback.invoke(convertJsonStrToMap(json));
    }

    @JSMethod
    public void share(String type, JSONObject param) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), APP_ID, true);
            wxApi.registerApp(APP_ID);
            if(!wxApi.isWXAppInstalled()){
                Toast.makeText(mWXSDKInstance.getContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }

                String url = param.getString("url");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = param.getString("title");
                msg.description = param.getString("content");
                // The thumbnail download is network I/O, so the download and the send run off the
                // UI thread. msg and wxApi are captured by the lambda for that reason.
                new Thread(() -> {
                Bitmap thumb = getBitmap(param.getString("pic"));
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = LawyerHome.buildTransaction("webpage");
                req.message = msg;

                // Only the exact type "circle" picks the timeline scene; any other value,
                // including null, shares to a chat.
                if ("circle".equals(type)) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                wxApi.sendReq(req);
                }).start();

        }
    }

    @JSMethod(uiThread = true)
    public void selectTabIndex(int i){
        EventBus.getDefault().post(new JiuWenEvent(i, 22));
    }

    @JSMethod
    public void getAskPublicQuestionPrice(final JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Map<String, Object> m = new HashMap<>();
            float price = (float)SharedPreferencesUtil.Obtain("price", 0f);
            m.put("price", price);
            callback.invoke(m);
        }
    }

    @JSMethod
    public void getAskPublicPhonePrice(final JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Map<String, Object> m = new HashMap<>();
            float price = (float)SharedPreferencesUtil.Obtain("phonePrice", 0f);
            m.put("price", price);
            callback.invoke(m);
        }
    }

    @JSMethod
    public void getFastPrice(final JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Map<String, Object> m = new HashMap<>();
            float price = (float)SharedPreferencesUtil.Obtain("fastPrice", 0f);
            m.put("fastPrice", price);
            callback.invoke(m);
        }
    }

    /**
     * Null or "" returns null rather than an empty map. Text that is not valid JSON makes the
     * parser throw to the caller.
     */
    public static Map<String, Object> convertJsonStrToMap(String jsonStr) {
        if (null != jsonStr && jsonStr.length()>0) {
            Map<String, Object> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, Object>>() {
                    });
            return map;
        }
        return null;
    }

    /**
     * Downloads and decodes the image at the given url. Any failure, such as a malformed url, a
     * url that is not HTTP (the HttpURLConnection cast fails) or an I/O error, is printed and
     * yields null. A body that cannot be decoded also yields null, because decodeStream returns
     * null.
     */
    public Bitmap getBitmap(String ThumbImageUrl) {
        URL Url;
        Bitmap bmp;
        try {
            Url = new URL(ThumbImageUrl);
            URLConnection conn = Url.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                bmp = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
                ((HttpURLConnection) conn).disconnect();
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    @JSMethod(uiThread = false)
    public void dotRecords(JSONObject jsonObject){
        if(mWXSDKInstance.getContext() instanceof Activity){
            int dotPosition =  jsonObject.getIntValue("dotPosition");
            int dotDetailPosition = jsonObject.getIntValue("dotDetailPosition");

            DotRecordUtil.getInstance().send(dotPosition+"_"+dotDetailPosition);

        }
    }


    @JSMethod
    public void showGreatCommentToGiveMind(JSONObject param){
        String act = AppUtil.getInstance().getTopActivityName(mWXSDKInstance.getContext());
        String activityName = act.substring(act.lastIndexOf(".") + 1, act.length());
        Activity activity = ActivityManagerUtil.getInstance().getCurrentActivity(activityName);
        if (activity != null && !activity.isFinishing()) {
            ReputateDialog dialog = new ReputateDialog(activity);
            dialog.show();
        }
    }

    @JSMethod
    public void updateOrderList(){
        if(mWXSDKInstance.getContext() instanceof Activity){
            EventBus.getDefault().post(new OrderEvent(1));
        }
    }

    @JSMethod
    public void updateOrderStateToIsCommented(JSONObject param){
        if(mWXSDKInstance.getContext() instanceof Activity){
            String tradeId = param.getString("tradeId");
            EventBus.getDefault().post(new OrderEvent(2,tradeId));
            EventBus.getDefault().post(new MessageEvent(param, 5));

            EventBus.getDefault().post(new CallEvent(1,param));
        }
    }

    @JSMethod
    public void setAskPublicQuestionPrice(JSONObject param){
        if(mWXSDKInstance.getContext() instanceof Activity){
            Float price = param.getFloat("price");
            SharedPreferencesUtil.Save("price", price);
        }
    }

    @JSMethod
    public void setAskPublicPhonePrice(JSONObject param){
        if(mWXSDKInstance.getContext() instanceof Activity){
            Float phonePrice = param.getFloat("phonePrice");
            SharedPreferencesUtil.Save("phonePrice", phonePrice);
        }
    }

    @JSMethod
    public void sureToPaySuccess(JSONObject param){
        if(mWXSDKInstance.getContext() instanceof Activity){
            final LoadingDialog loadingDialog = new LoadingDialog(mWXSDKInstance.getContext());
            if(!((Activity) mWXSDKInstance.getContext()).isFinishing()){
                loadingDialog.show();
            }

            if(param!=null){
                String tradeId = param.getString("tradeId");
                final MyHttp http = new MyHttp();
                http.json.put("tradeId", tradeId);
                http.json.put("src", 1);
                http.post("getPayState", new MyApiResponseCallback() {
                    @Override
                    public void OnSuccess(ApiResponse apiResponse) {
                        loadingDialog.dismiss();
                        String result = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                        // A blank body only dismisses the dialog; no toast is shown and the page
                        // stays open.
                        if (!StringUtil.isBlank(result)) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            int getPayState = jsonObject.getIntValue("code");

                            if(getPayState == 0){
                                Toast.makeText(mWXSDKInstance.getContext(), "订单未支付，请支付订单！", Toast.LENGTH_SHORT).show();
                            }else if(getPayState == 1){
                                Toast.makeText(mWXSDKInstance.getContext(), "订单刷新成功！", Toast.LENGTH_SHORT).show();
                                // On code 1, subscribers are told through OrderEvent 11, and then
                                // the payment page closes.
                                EventBus.getDefault().post(new OrderEvent(11));
                                ((Activity)mWXSDKInstance.getContext()).finish();
                            }else{
                                Toast.makeText(mWXSDKInstance.getContext(), "获取订单信息失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Network failure dismisses the dialog and shows the same toast as an
                        // unknown reply code.
                        loadingDialog.dismiss();
                        Toast.makeText(mWXSDKInstance.getContext(), "获取订单信息失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    @JSMethod
    public void notificationPost(String notifyName,String data){
        switch (notifyName){
            case "kServiceComplainNotification":
                // Always posts MessageEvent 0 and CallEvent 11. OrderEvent 8 with the tradeId is
                // added only when isDelayTime is 0 or missing.
                EventBus.getDefault().post(new MessageEvent(0));
                EventBus.getDefault().post(new CallEvent(11));

                JSONObject object1 = JSONObject.parseObject(data);
                int isDelayTime = object1.getIntValue("isDelayTime");
                if(isDelayTime == 0){
                    String tradeId = object1.getString("tradeId");
                    EventBus.getDefault().post(new OrderEvent(8,tradeId));
                }
                break;
            case "kCancelComplainNotification":
                JSONObject object = JSONObject.parseObject(data);
                // Posts MessageEvent 19 with the tradeId string, then CallEvent 12.
                EventBus.getDefault().post(new MessageEvent(object.getString("tradeId"),19));
                EventBus.getDefault().post(new CallEvent(12));
                break;
        }
    }

    @Override
    public void onActivityDestroy() {
        if(dialog!=null){
            dialog.cancel();
        }
        super.onActivityDestroy();
    }

}

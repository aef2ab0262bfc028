/*
 * Signs users in and out for Weex pages and native activities, with login state held in Config
 * static fields and SharedPreferencesUtil keys such as "JSESSIONID", "code", "openid" and "phone".
 * SMS login, either from JS or replayed from a stored code, and WeChat token login post to backend
 * endpoints through MyHttp. On success, loginSuccess pulls the session id from the set-cookie
 * header, stores the phone and posts refresh events. saveData then caches profile fields, reports
 * the account to MAN analytics and binds the push device and account. Sign-out clears the same
 * keys and statics, posts reset events and unbinds push, while checkIsLogin and IsLogin decide
 * login state by reading those keys back.
 */
package cn.com.obdenex.android.forpublic.Weex.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.WeiXinBean;
import cn.com.obdenex.android.forpublic.Event.CollectEvent;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.HomeEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.MyEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Event.SolutionEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.CacheUtil;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.PayPublic;
import cn.com.obdenex.android.forpublic.activity.Theme;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录module
 */

public class WXLoginModule extends WXModule {
    /**
     * Static, so it is shared by all module instances; each weixinlogin call replaces it.
     */
    private static IWXAPI mWxApi;
    private JSONObject obj;
    /**
     * 登录
     * @param object
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void Login(JSONObject object, JSCallback callback) {
        // The Weex context must be an Activity. It is captured here so the asynchronous callback
        // can finish it after a successful login.
        Activity mActivity = (Activity) mWXSDKInstance.getContext();

        MyHttp http = new MyHttp();
        // The JS payload becomes the request body. Its "code" entry is read back on success, so it
        // must hold a numeric value.
        http.json.putAll(object);
        http.post("checkLoginSMSCode", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                JSONObject json = JSONObject.parseObject(new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                // Saved before the result is checked, so failed attempts also update the login
                // time.
                SharedPreferencesUtil.Save("logintime", System.currentTimeMillis());
                // Any positive code reports isSuccess true to JS. loginSuccess only goes on for
                // exactly 1, so a code of 2 gives JS success but ends with a toast of the server
                // msg.
                if (json.getIntValue("code") > 0) {
                    JSONObject object = new JSONObject();
                    object.put("isSuccess", true);
                    object.put("result", json);
                    callback.invoke(object);

                    // Keeps the submitted code so the static Login(Activity) can replay it. The
                    // toString/valueOf round trip accepts both "1234" and 1234; a non-numeric
                    // value throws NumberFormatException.
                    SharedPreferencesUtil.Save("code", Integer.valueOf(http.json.get("code").toString()));
                    // 0 marks SMS login; loginByWeiXin sets 1.
                    Config.LOGIN_TYPE = 0;
                    loginSuccess(apiResponse, mActivity);

                } else {
                    JSONObject object = new JSONObject();
                    object.put("isSuccess", false);
                    object.put("result", json);
                    callback.invoke(object);
                }
            }

            @Override
            public void onException(Exception e) {
                // Network failures return only isSuccess false, with no result field for JS to
                // read.
                JSONObject json = new JSONObject();
                json.put("isSuccess", false);
                callback.invoke(json);
            }
        });
    }

    /**
     * 退出登录
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void exit(JSCallback callback) {
        Activity mActivity = (Activity) mWXSDKInstance.getContext();

        final MyHttp http = new MyHttp();
        // The request carries no extra parameters.
        http.post("exit", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String json = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // The body is parsed only for its numeric code.
                    HttpResult HttpResult = gson.fromJson(json, new TypeToken<HttpResult>() {
                    }.getType());
                    int code = HttpResult.getCode();
                    if (code > 0) {
                        exitHandle(mActivity, callback);
                    } else if (code == -1006) {
                        exitHandle(mActivity, callback);
                    }else {
                        JSONObject object = new JSONObject();
                        object.put("isSuccess", false);
                        callback.invoke(object);
                    }
                } else {
                    // An empty body counts as failure and leaves local state untouched.
                    JSONObject object = new JSONObject();
                    object.put("isSuccess", false);
                    callback.invoke(object);
                }
            }

            @Override
            public void onException(Exception e) {
                JSONObject object = new JSONObject();
                object.put("isSuccess", false);
                callback.invoke(object);
            }
        });
    }


    /**
     * JS gets its success callback first; only then is state cleared and the activity finished, so
     * the reply goes out before the page closes.
     */
    private void exitHandle(Activity mActivity, JSCallback callback) {
        JSONObject object = new JSONObject();
        object.put("isSuccess", true);
        callback.invoke(object);

        //删除登录状态
        Config.CN66LAWID = 0;
        //删除用户身份信息缓存
        Config.USER_ID = 0;
        //删除登录票据
        Config.JSESSIONID = "";
        //删除自动登录缓存
        SharedPreferencesUtil.Save("code", 0);
        //删除缓存
        SharedPreferencesUtil.Save("JSESSIONID", "");
        //首页签到提示
        SharedPreferencesUtil.Save("isPopupHome", false);
        //微信登录
        SharedPreferencesUtil.Save("openid", "");
        //用户手机号
        SharedPreferencesUtil.Save("phone", "");
        //删除USERiD
        SharedPreferencesUtil.Save("userId", 0l);
        //删除签到状态
        SharedPreferencesUtil.Save("msgReadState", 1);
        //删除cn66lawId
        SharedPreferencesUtil.Save("cn66lawId", 0);

        // Each event carries a number its subscribers interpret. MyEvent is posted twice, first
        // with 4 and finally with 2.
        EventBus.getDefault().post(new MyEvent(4));
        EventBus.getDefault().post(new OrderEvent(0));
        EventBus.getDefault().post(new CollectEvent(3));
        EventBus.getDefault().post(new JiuWenEvent(21));
        EventBus.getDefault().post(new HomeEvent(3));
        EventBus.getDefault().post(new FindlawyerEvent(3));
        EventBus.getDefault().post(new SolutionEvent(2));
        //退出刷新
        EventBus.getDefault().post(new MyEvent(2));

        // The push account binding made at login is removed before the current activity closes.
        LoginUtil.getInstance().UnBindPushId();
        mActivity.finish();
    }

    /**
     * 自动登录
     * @param mActivity
     */
    public static void Login(Activity mActivity) {
        //获取自动登录票据
        final int code = (int) SharedPreferencesUtil.Obtain("code", 0);
        //用户手机号
        String phone = (String) SharedPreferencesUtil.Obtain("phone", "");

        // 0 is both the default and the value exitHandle writes, so no stored code means the user
        // must sign in manually.
        if (code == 0) {
            mActivity.startActivity(new Intent(mActivity, Login.class));

        } else {
            MyHttp http = new MyHttp();
            http.json.put("phone", phone);
            http.json.put("code", code);
            // Replays the stored phone and code against the same endpoint used by the interactive
            // Login.
            http.post("checkLoginSMSCode", new MyApiResponseCallback() {
                @Override
                public void OnSuccess(ApiResponse apiResponse) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    // A body that is not valid JSON falls through to the Login screen instead of
                    // throwing.
                    try {
                        JSONObject json = JSONObject.parseObject(str);
                        if (json.getIntValue("code") > 0) {
                            // Re-saves the code so the next automatic login can reuse it.
                            SharedPreferencesUtil.Save("code", code);
                            Config.LOGIN_TYPE = 0;

                            loginSuccess(apiResponse, mActivity);

                        } else {
                            mActivity.startActivity(new Intent(mActivity, Login.class));

                        }
                    } catch (Exception e) {
                        mActivity.startActivity(new Intent(mActivity, Login.class));
                    }
                }

                @Override
                public void onException(Exception e) {
                    // Network failure also sends the user to manual login.
                    mActivity.startActivity(new Intent(mActivity, Login.class));

                }
            });
        }
    }

    /**
     * 用户登录成功
     *
     * @param apiResponse
     * @param mActivity
     */
    private static void loginSuccess(ApiResponse apiResponse, Activity mActivity) {
        // Callers reach this only after a positive code. The body is decoded again here because
        // the callers do not pass their parsed object.
        String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
        String JSESSIONID = "";
        Map<String, List<String>> map = apiResponse.getHeaders();
        if (map != null && map.containsKey("set-cookie")) {
            String setCookie = map.get("set-cookie").toString();
            if (setCookie.contains("JSESSIONID=")) {
                // The header list is read through its toString. For example, "[JSESSIONID=AB12;
                // Path=/]" yields "AB12", because the split stops at ';', ',', ']' or a space.
                JSESSIONID = setCookie.substring(setCookie.indexOf("JSESSIONID=") + "JSESSIONID=".length()).split("[;,\\] ]")[0];
                SharedPreferencesUtil.Save("JSESSIONID", JSESSIONID);
            } else {
                // A set-cookie header without a session id falls back to the stored one. With no
                // set-cookie header at all, the value stays "" and saveData keeps the earlier
                // stored id.
                JSESSIONID = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
            }
        }
        JSONObject object = JSONObject.parseObject(str);
        // Only exactly 1 counts here; other positive codes reach the toast branch.
        if (object.getIntValue("code") == 1) {//成功
            //关闭 登录界面
            if (!(mActivity instanceof PayPublic) && !(mActivity instanceof WeexActivity && ((WeexActivity) mActivity).getURL().contains("TradePay.js"))) {
                mActivity.finish();
            }

            // A code-1 response must carry a data object, since its fields are read without a null
            // check.
            JSONObject data = object.getJSONObject("data");
            //用户手机号
            SharedPreferencesUtil.Save("phone", data.getString("phone"));

            //登录刷新
            EventBus.getDefault().post(new MyEvent(3));
            //收藏刷新
            EventBus.getDefault().post(new CollectEvent(4));
            //订单刷新
            EventBus.getDefault().post(new OrderEvent(1));

            // The phone must already be saved (line above) before saveData, because bindPushID
            // reads it back from preferences.
            saveData(mActivity, JSESSIONID, data);

        } else {// 失败
            // The server's msg is shown for 10 seconds...
            ToastUtil.show(object.getString("msg"), Toast.LENGTH_LONG);
        }
    }

    /**
     * 登录失败
     *
     * @param data
     * @param mActivity
     * @param type      为 1 时跳转到 Theme 页面
     */
    private static void loginFail(String data, Activity mActivity, int type) {
        // type 1 opens Theme and finishes the caller before the toast. Any text containing "{" is
        // parsed as JSON and its msg shown; other text is shown as is.
        Config.USER_NAME = "";
        if (data.contains("{")) {
            if (type == 1) {
                mActivity.startActivity(new Intent(mActivity, Theme.class));
                mActivity.finish();
            }
            JSONObject object = JSONObject.parseObject(data);
            ToastUtil.show(object.getString("msg"), Toast.LENGTH_LONG);
        } else {
            if (type == 1) {
                mActivity.startActivity(new Intent(mActivity, Theme.class));
                mActivity.finish();
            }
            ToastUtil.show(data, Toast.LENGTH_LONG);
        }
    }

    /**
     * 保存用户信息
     *
     * @param mActivity
     * @param cookie
     * @param data
     */
    private static void saveData(Activity mActivity, String cookie, JSONObject data) {
        // An empty cookie keeps whatever session id was stored before.
        if (!TextUtils.isEmpty(cookie)) {
            SharedPreferencesUtil.Save("JSESSIONID", cookie);
        }
        //用户身份信息
        Config.USER_ID = data.getLong("userId");

        //首页签到提示
        int signin = data.getIntValue("msgReadState");
        // A msgReadState of 0 posts refresh events to the home, lawyer, solution and personal
        // listeners. Other values only get stored.
        if (signin == 0) {
            EventBus.getDefault().post(new HomeEvent(3));
            EventBus.getDefault().post(new FindlawyerEvent(3));
            EventBus.getDefault().post(new SolutionEvent(2));
            EventBus.getDefault().post(new MyEvent(2));

        }
        SharedPreferencesUtil.Save("msgReadState", signin);
        SharedPreferencesUtil.Save("serviceTel", data.getString("serviceTel"));
        //缓存用户信息
        SharedPreferencesUtil.Save("userId", Config.USER_ID);
        SharedPreferencesUtil.Save("cn66lawAdmin", data.getString("cn66lawAdmin"));
        // getIntValue yields 0 when the key is missing, so absent fields are cached as 0.
        SharedPreferencesUtil.Save("cn66lawId", data.getIntValue("cn66lawId"));
        SharedPreferencesUtil.Save("loginCount", data.getIntValue("loginCount"));

        MANService manService = MANServiceProvider.getService();
        // A count above 1 updates the analytics account; 0, 1 or a missing count registers a new
        // user.
        if (data.getIntValue("loginCount") > 1) {
            manService.getMANAnalytics().updateUserAccount(Config.USER_ID + "", Config.USER_ID + "");
        } else {
            manService.getMANAnalytics().userRegister(Config.USER_ID + "");
        }
        // Device binding comes first, then account binding by phone.
        bindPushDevice(mActivity);

        bindPushID(mActivity);
    }

    /**
     * 绑定推送设备
     */
    public static void bindPushDevice(Activity mActivity) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        //从推送通道获取设备唯一标识
        String deviceId = pushService.getDeviceId();
        // With no device id from the push channel, neither the server token nor the version alias
        // is registered.
        if (!TextUtils.isEmpty(deviceId)) {
            //绑定推送设备
            buidPushToken(mActivity, deviceId);
            //绑定应用版本
            pushService.addAlias(AppUtil.getInstance().getVersionName(mActivity), new CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });
        }
    }

    /**
     * 绑定pushID
     */
    private static void bindPushID(Activity mActivity) {
        //用户手机号
        String phone = (String) SharedPreferencesUtil.Obtain("phone", "");

        // The account name is "U" plus the stored phone, e.g. "U12345". A blank phone skips
        // binding.
        if (!StringUtil.isBlank(phone)) {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            pushService.bindAccount("U" + phone, new CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });
        }
    }


    /**
     * 绑定推送令牌，设备ID
     *
     * @param deviceId
     */
    private static void buidPushToken(Activity mActivity, String deviceId) {
        MyHttp http = new MyHttp();
        http.json.put("pushToken", deviceId);
        http.post("buidPushToken", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(final ApiResponse apiResponse) {
                if (apiResponse != null) {
                    String response = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!StringUtil.isBlank(response)) {
                        JSONObject obj = JSONObject.parseObject(response);
                        // The flag is set only on code 1; failures and exceptions leave it
                        // unchanged.
                        if (obj.getIntValue("code") == 1) {//成功
                            SharedPreferencesUtil.Save("BuidPushToken", 1);
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * 微信登录入口判断
     *
     * @param mActivity
     * @param weiXinBean
     */
    public static void loginByWeiXin(Activity mActivity, WeiXinBean weiXinBean) {
        MyHttp http = new MyHttp();
        // All WeChat token fields are forwarded to the backend. They are stored locally only after
        // the backend accepts them.
        http.json.put("access_token", weiXinBean.getAccess_token());
        http.json.put("refresh_token", weiXinBean.getRefresh_token());
        http.json.put("scope", weiXinBean.getScope());
        http.json.put("expires_in", weiXinBean.getExpires_in());
        http.json.put("openid", weiXinBean.getOpenid());
        http.post("loginByWeiXin", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(final ApiResponse apiResponse) {
                JSONObject json = JSONObject.parseObject(new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                // Only exactly 1 counts as success here.
                if (json.getIntValue("code") == 1) {
                    SharedPreferencesUtil.Save("logintime", System.currentTimeMillis());
                    SharedPreferencesUtil.Save("access_token", weiXinBean.getAccess_token());
                    SharedPreferencesUtil.Save("refresh_token", weiXinBean.getRefresh_token());
                    SharedPreferencesUtil.Save("scope", weiXinBean.getScope());
                    SharedPreferencesUtil.Save("expires_in", weiXinBean.getExpires_in());
                    SharedPreferencesUtil.Save("openid", weiXinBean.getOpenid());

                    // 1 marks WeChat login, as opposed to 0 for SMS.
                    Config.LOGIN_TYPE = 1;
                    loginSuccess(apiResponse, mActivity);

                } else {
                    mActivity.startActivity(new Intent(mActivity, Login.class));

                }
            }

            // Network failure is ignored, so no screen is opened and the user stays where they
            // are.
            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * 微信登录
     */
    @JSMethod
    public void weixinlogin() {

        // A new API client is created and registered on every call.
        mWxApi = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The call returns nothing; the authorization result comes back through the WeChat SDK's
        // own response path.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
    }

    /**
     * 判断是否已经登录
     *
     * @param mCallback
     */
    @JSMethod
    public void checkIsLogin(JSCallback mCallback) {
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        //获取会话id，这里只是用来判断是否已经登录
        String sessionId = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
        // Without a stored session id the user counts as logged out, whatever else is cached.
        if ("".equals(sessionId)) {
            JSONObject object = new JSONObject();
            object.put("isSuccess", false);
            mCallback.invoke(object);
        } else {
            // Reports logged in when the openid is exactly 28 characters or the stored SMS code is
            // nonzero. For example, openid "" with code 0 reports false.
            String openid = SharedPreferencesUtil.Obtain("openid", "").toString();
            int code = (int) SharedPreferencesUtil.Obtain("code", 0);
            //微信登录
            if (openid.length() == 28 || code != 0) {
                JSONObject object = new JSONObject();
                object.put("isSuccess", true);
                mCallback.invoke(object);
            } else {
                JSONObject object = new JSONObject();
                object.put("isSuccess", false);
                mCallback.invoke(object);
            }
        }
    }

    /**
     * 判断是否已经登录
     *
     * @param mActivity
     */
    public static void IsLogin(Activity mActivity) {
        //获取会话id
        String JSESSIONID = (String) SharedPreferencesUtil.Obtain("JSESSIONID", "");
        // No session id always leads to the Login screen.
        if ("".equals(JSESSIONID)) {
            mActivity.startActivity(new Intent(mActivity, Login.class));
        } else {
            // Stricter than checkIsLogin: an SMS login needs an empty openid plus a nonzero code.
            // For example, openid "abc" with code 1234 goes to Login here, but checkIsLogin
            // reports true.
            String openid = SharedPreferencesUtil.Obtain("openid", "").toString();
            int code = (int) SharedPreferencesUtil.Obtain("code", 0);
            //微信登录
            if (TextUtils.isEmpty(openid) && code != 0) {
                toPersonal(mActivity);
            } else if (openid.length() == 28) {
                toPersonal(mActivity);
            } else {
                mActivity.startActivity(new Intent(mActivity, Login.class));
            }
        }
    }

    /**
     * 跳转到个人中心
     *
     * @param mActivity
     */
    private static void toPersonal(Activity mActivity) {
        //用户手机号
        String phone = (String) SharedPreferencesUtil.Obtain("phone", "");
        // The page receives the stored phone and the cache contents as one JSON string in the
        // "data" extra.
        JSONObject data = new JSONObject();
        data.put("phone", phone);
        data.put("cache", CacheUtil.ReadCache(Config.CACHE));

        mActivity.startActivity(
                new Intent(mActivity, WeexActivity.class)
                        .putExtra("url", "https://weex.lawapp.example/user/3.0.2/js/GeneralSettings.js")
                        .putExtra("data", data.toJSONString()));
    }
}

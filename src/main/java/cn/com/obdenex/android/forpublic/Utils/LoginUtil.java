package cn.com.obdenex.android.forpublic.Utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Weex.module.WXLoginModule;
import cn.com.obdenex.android.forpublic.activity.Login;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.List;
import java.util.Map;

/**
 * 登录状态: logging in again when the session has expired, and the push binding of the user.
 */
public class LoginUtil {

    private static LoginUtil instance;

    private LoginUtil() {
    }

    public static LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    /**
     * 自动登录, for an answer with code -1006: logs in again with the phone and SMS code saved at
     * log-in, saves the new session and then runs loginCall (the caller's retry). Without a saved
     * code, or when the server refuses it, opens Login instead. A network failure (already shown
     * by MyHttp) runs nothing.
     */
    public void autoLogin(Activity activity, LoginCall loginCall) {
        int code = (int) SharedPreferencesUtil.Obtain("code", 0);
        String phone = (String) SharedPreferencesUtil.Obtain("phone", "");
        if (code == 0) {
            activity.startActivity(new Intent(activity, Login.class));
            return;
        }
        MyHttp http = new MyHttp();
        http.json.put("phone", phone);
        http.json.put("code", code);
        http.post("checkLoginSMSCode", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                JSONObject json = JSONObject.parseObject(new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                if (json.getIntValue("code") == 1) {
                    saveSession(apiResponse);
                    loginCall.autoLogin();
                } else {
                    activity.startActivity(new Intent(activity, Login.class));
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Keeps the JSESSIONID of the answer's set-cookie header, which MyHttp sends from then on.
     */
    private void saveSession(ApiResponse apiResponse) {
        Map<String, List<String>> headers = apiResponse.getHeaders();
        if (headers != null && headers.containsKey("set-cookie")) {
            String cookie = headers.get("set-cookie").toString();
            int start = cookie.indexOf("JSESSIONID=");
            if (start >= 0) {
                start += "JSESSIONID=".length();
                int end = start;
                while (end < cookie.length() && ";,] ".indexOf(cookie.charAt(end)) < 0) {
                    end++;
                }
                SharedPreferencesUtil.Save("JSESSIONID", cookie.substring(start, end));
            }
        }
    }

    /**
     * 解绑推送账号, at log-out: pushes no longer reach this device for the user.
     */
    public void UnBindPushId() {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
        SharedPreferencesUtil.Save("BuidPushToken", 0);
    }

    /**
     * 检查推送绑定: a logged-in user whose device is not bound on the server (BuidPushToken is
     * not 1) is bound again.
     */
    public void checkPushState(Activity activity) {
        boolean loggedIn = !"".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""));
        if (loggedIn && (int) SharedPreferencesUtil.Obtain("BuidPushToken", 0) != 1) {
            WXLoginModule.bindPushDevice(activity);
        }
    }
}

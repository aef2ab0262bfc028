/*
 * Receives the results the WeChat SDK delivers to this app. For a login, it exchanges the returned
 * authorization code for a token and passes the parsed reply to the login module. onCreate
 * registers the API and hands the launching intent to handleIntent, which calls back onReq or
 * onResp. onResp shows a toast and finishes on cancel, denial or share success. On login success
 * it builds the token URL, fetches it through WebHttp, and finishes when that request fails or
 * returns data.
 */
package cn.com.obdenex.android.forpublic.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.WeiXinBean;
import cn.com.obdenex.android.forpublic.Http.WebHttp;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Weex.module.WXLoginModule;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The API object must be created and registered before handleIntent, since handleIntent
        // dispatches the intent's request or response to this activity's callbacks.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        Log.e("onReq", baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error codes other than cancel, denial and OK match no case, so they show no toast and do
        // not finish the activity.
        switch (baseResp.errCode) {
            //用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Toast.makeText(WXEntryActivity.this, "失败", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(WXEntryActivity.this, "取消授权", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
            //用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(WXEntryActivity.this, "拒绝授权", Toast.LENGTH_LONG).show();
                finish();
                break;
            //成功
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp. The
                        // activity stays open until the token request below returns.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        //用返回的code换取access_token
                        loadWXUserInfo(code);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
        }
    }


    private void loadWXUserInfo(String code) {
        // The code is appended to the query string as it is, without URL encoding, alongside
        // grant_type authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        getToken(url);


    }

    private void getToken(String login) {
        WebHttp webHttp = new WebHttp();
        webHttp.get(login, new WebCall() {
            @Override
            public void OnSuccess(String data) {
                // A null body leaves the activity open. Only non-null data is parsed into
                // WeiXinBean and passed to the login module before finishing.
                if (data != null) {
                    WeiXinBean weiXinBean = JSON.parseObject(data, WeiXinBean.class);
                    WXLoginModule.loginByWeiXin(WXEntryActivity.this, weiXinBean);
                    WXEntryActivity.this.finish();
                }
            }

            @Override
            public void OnFail(String msg) {
                Log.e("OnFail", msg);
                WXEntryActivity.this.finish();
            }
        });
    }
}

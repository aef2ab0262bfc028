/*
 * Builds signed POST requests to the gateway and delivers their results on the UI thread. The
 * constructor fills the shared client's parameters with keys and the default TLS checks. Each
 * post, postLawyer or getFederationToken call then sets the path prefix, refreshes the common body
 * fields, freezes the body into a new request with cookie and stage headers, and sends it. The
 * json, api and apiRequest fields carry state from one call to the next, so building and sending a
 * request must run in that order.
 */
package cn.com.obdenex.android.forpublic.Http;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.RunOnUiThreadUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyHttp {

    /**
     * Overwritten by each initRpcService call; sendRpcService and getOssToken send whatever
     * request it holds at that moment.
     */
    private ApiRequest apiRequest;
    private HttpClientBuilderParams httpParam;
    private String api = "";
    /**
     * Public and reused: keys put by callers or by earlier calls stay in it, and initBodyJson only
     * overwrites its four common fields.
     */
    public JSONObject json = new JSONObject();

    public MyHttp() {

        httpParam = new HttpClientBuilderParams();
        httpParam.setAppKey("YOUR_APP_KEY");
        httpParam.setAppSecret("YOUR_APP_SECRET");

        initX509();
        // Re-initialises the shared singleton client with these parameters each time a MyHttp is
        // constructed.
        AppHttpApiClient.getInstance().init(httpParam);
    }

    // 使用系统默认的证书校验和主机名校验
    private void initX509() {
        X509TrustManager trustManager;
        SSLContext sslContext = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trusted certificates;
            // the first trust manager it returns is cast to X509 and used for both the SSL context
            // and the client parameters.
            factory.init((KeyStore) null);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            // Setup failures are rethrown unchecked, so the constructor fails rather than going on
            // with a null sslContext.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }

        HostnameVerifier hostVerify = HttpsURLConnection.getDefaultHostnameVerifier();
        httpParam.setSslSocketFactory(sslContext.getSocketFactory());
        httpParam.setX509TrustManager(trustManager);
        httpParam.setHostnameVerifier(hostVerify);
    }

    // 初始化json
    private void initBodyJson() {
        json.put("fromType", 2);
        json.put("versionCode", 77);
        json.put("version", "2.9.18");
        json.put("channel", Config.CHANNEL);
    }

    private void initRpcService(String rpc) {
        String path = api + rpc;
        // 设置参数
        apiRequest = new ApiRequest(HttpMethod.POST_BODY, path);
        // The body is serialized here, so json changes made after this call reach only the next
        // request.
        apiRequest.setBody(json.toString().getBytes());
        // The session id comes from preferences; with none saved the header is just "JSESSIONID=".
        apiRequest.addParam("Cookie",
                "JSESSIONID=" + SharedPreferencesUtil.Obtain("JSESSIONID", ""),
                ParamPosition.HEAD, false);
        apiRequest.addParam("X-Ca-Stage", "RELEASE", ParamPosition.HEAD, true);
    }

    /**
     * Unlike post, this runs synchronously and blocks the calling thread until getOssToken has the
     * gateway's reply.
     */
    public OSSFederationToken getFederationToken() {
        api = "/api/user/";

        initBodyJson();

        json.put("object", "user");

        initRpcService("getOssToken");

        return getOssToken();
    }

    // 普通用户
    public void post(String rpc, MyApiResponseCallback callback) {
        api = "/api/user/";

        initBodyJson();

        initRpcService(rpc);

        sendRpcService(callback);
    }

    // 律师用户
    public void postLawyer(String rpc, MyApiResponseCallback callback) {
        api = "/api/lawyer/";

        initBodyJson();

        initRpcService(rpc);

        sendRpcService(callback);
    }

    private void sendRpcService(MyApiResponseCallback callback) {
        AppHttpApiClient.getInstance().call(apiRequest, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                update(callback, 2, e);
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                // Any status other than 200 is reported as a failure with a generic message; a 200
                // is passed on as success without inspecting the body.
                if (response.getCode() != 200) {
                    update(callback, 1, "网络君不给力,请稍后尝试...");
                } else {
                    update(callback, 3, response);
                }
            }
        });
    }

    /**
     * Flag 1 toasts obj's text and reports onException(null), flag 2 toasts a fixed network
     * message and passes the Exception, and any other flag treats obj as the successful
     * ApiResponse; all of this runs on the UI thread.
     */
    private void update(MyApiResponseCallback callback, int flag, Object obj) {
        RunOnUiThreadUtil.Companion.runOnUiThread(() -> {
            if (flag == 1) {
                ToastUtil.show(obj.toString());
                callback.onException(null);
            } else if (flag == 2) {
                ToastUtil.show("网络连接有问题，请检测网络");
                callback.onException((Exception) obj);
            } else {
                callback.OnSuccess((ApiResponse) obj);
            }
        });
    }

    private OSSFederationToken getOssToken() {
        ApiResponse response = AppHttpApiClient.getInstance().call(apiRequest);
        // Returns null on a non-200 status or a missing or empty body, without touching saved
        // values.
        if (response.getCode() != 200 || response.getBody() == null || response.getBody().length == 0) {
            return null;
        }
        // Stores an expiry 20 minutes ahead: at a clock of 1,000,000 ms it saves 2,200,000.
        SharedPreferencesUtil.Save("overdue", System.currentTimeMillis() + 20 * 60 * 1000);
        JSONObject body = JSONObject.parseObject(new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING));
        String accessKeyId = body.getString("AccessKeyId");
        SharedPreferencesUtil.Save("accessKeyId", body.getString("AccessKeyId"));
        String accessKeySecret = body.getString("AccessKeySecret");
        SharedPreferencesUtil.Save("accessKeySecret", body.getString("AccessKeySecret"));
        String securityToken = body.getString("SecurityToken");
        SharedPreferencesUtil.Save("securityToken", body.getString("SecurityToken"));
        String expiration = body.getString("Expiration");
        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }
}

/*
 * Follows the same request flow as MyHttp but is bound to a Context. It builds signed POST
 * requests with a JSON body of common fields and a session cookie, sends them asynchronously
 * through the shared gateway client, and reports results through a Handler and Toasts. The channel
 * field is read from app metadata through the context, no stage header is added, and there is no
 * token fetch. As in MyHttp, json, api and apiRequest are reused between calls, so each post
 * builds and then sends its own request in sequence.
 */
package cn.com.obdenex.android.forpublic.Http;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSONObject;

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

/*
 * 访问服务端
 * */
public class ServiceHttp {

    private HttpClientBuilderParams httpParam;
    private ApiRequest apiRequest;
    private Context mContext;
    private String api = "";
    public JSONObject json = new JSONObject();
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this object; that thread must have a Looper, and the callbacks run on it.
     */
    private Handler handler = new Handler();

    public ServiceHttp(Context context) {
        mContext = context;

        httpParam = new HttpClientBuilderParams();
        httpParam.setAppKey("YOUR_APP_KEY");
        httpParam.setAppSecret("YOUR_APP_SECRET");

        initX509();
        // Every construction re-initialises the single shared client, replacing parameters set by
        // an earlier MyHttp or ServiceHttp.
        AppHttpApiClient.getInstance().init(httpParam);
    }

    // 使用系统默认的证书校验和主机名校验
    private void initX509() {
        X509TrustManager trustManager;
        SSLContext sslContext = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore selects the system's default trusted certificates.
            factory.init((KeyStore) null);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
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
        // Looked up on every request, so the channel value depends on the Context passed to the
        // constructor.
        json.put("channel", AppUtil.getInstance().getAppMetaData(mContext, "ALIYUN_MAN_CHANNEL"));
    }

    private void initRpcService(String rpc) {
        String path = api + rpc;
        // 设置参数
        apiRequest = new ApiRequest(HttpMethod.POST_BODY, path);
        // Serialized now; later edits to json only affect the next request.
        apiRequest.setBody(json.toString().getBytes());
        apiRequest.addParam("Cookie",
                "JSESSIONID=" + SharedPreferencesUtil.Obtain("JSESSIONID", ""),
                ParamPosition.HEAD, false);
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
                // Non-200 statuses become a generic failure; only a 200 is handed to OnSuccess.
                if (response.getCode() != 200) {
                    update(callback, 1, "网络君不给力,请稍后尝试...");
                } else {
                    update(callback, 3, response);
                }
            }
        });
    }

    /**
     * Flag 1 shows obj as a toast and then calls onException(null), flag 2 shows a network toast
     * and forwards the exception, and anything else casts obj to ApiResponse for OnSuccess.
     */
    private void update(MyApiResponseCallback callback, int flag, Object obj) {
        handler.post(() -> {
            if (flag == 1) {
                Toast.makeText(mContext, obj.toString(), Toast.LENGTH_SHORT).show();
                callback.onException(null);
            } else if (flag == 2) {
                Toast.makeText(mContext, "网络连接有问题，请检测网络", Toast.LENGTH_SHORT).show();
                callback.onException((Exception) obj);
            } else {
                callback.OnSuccess((ApiResponse) obj);
            }
        });
    }
}

/*
 * Holds one shared gateway client, created once when the class loads. Its init derives the scheme
 * and host from Config.route before the library sets itself up, and callers send requests through
 * the two call overloads: async with a callback, or sync returning the response.
 */
package cn.com.obdenex.android.forpublic.Http;

import cn.com.obdenex.android.forpublic.Global.Config;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

// 一些ApiClient的参数设定
public class AppHttpApiClient extends HttpApiClient {

    private static AppHttpApiClient instance;

    @Override
    public void init(HttpClientBuilderParams clientParams) {

        // http 还是https, and the api 网关host; the setting of Config.route may point both elsewhere
        String server = Config.route("https://api.service.example");
        clientParams.setScheme(server.startsWith("https") ? Scheme.HTTPS : Scheme.HTTP);
        clientParams.setHost(server.replaceFirst("^https?://", ""));

        super.init(clientParams);
    }

    static {
        instance = new AppHttpApiClient();
    }

    public void call(ApiRequest request, ApiCallback callback) {
        sendAsyncRequest(request, callback);
    }

    public ApiResponse call(ApiRequest request) {
        return sendSyncRequest(request);
    }

    public static AppHttpApiClient getInstance() {
        return instance;
    }
}

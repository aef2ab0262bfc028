/*
 * Fetches a page with OkHttp on a background call and reports the text through a WebCall on the UI
 * thread, mapping lookup failures and other I/O errors to two fixed messages.
 */
package cn.com.obdenex.android.forpublic.Http;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Utils.RunOnUiThreadUtil;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 访问网页
 */
public class WebHttp {

    private final String errorMsg = "网络君不给力，请稍后再试...";
    private final String noNetMsg = "网络连接失败,请检查网络是否正常!";

    public void get(String url, final WebCall webCall) {
        // A new client is built for every request.
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(Config.route(url)).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An unresolvable host is taken as no network; any other I/O error gets the
                // generic message.
                if (e instanceof UnknownHostException) {
                    updateUI(webCall, 1, noNetMsg);
                } else {
                    updateUI(webCall, 1, errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status 200 delivers the body text, 404 delivers the string "404", and any other
                // status delivers an empty string, all through OnSuccess.
                String res = "";
                if (response.code() == 200) {
                    res = response.body().string();
                } else if (response.code() == 404) {
                    res = "404";
                }
                response.close();
                updateUI(webCall, 0, res);
            }
        });
    }

    /**
     * Flag 0 means success and 1 means failure; other flags do nothing.
     */
    public void updateUI(WebCall call, int flag, String res) {
        RunOnUiThreadUtil.Companion.runOnUiThread(() -> {
            switch (flag) {
                case 0:
                    call.OnSuccess(res);
                    break;
                case 1:
                    call.OnFail(res);
                    break;
            }
        });
    }
}

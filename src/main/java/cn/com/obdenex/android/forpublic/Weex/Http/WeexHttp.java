/*
 * Fetches a URL through one shared OkHttp client and hands the result to a WeexCall on the
 * activity's UI thread. The static block builds the client once with a disk cache. get() queues
 * the request asynchronously, and its callback sends both success and failure through updateUI,
 * which moves to the UI thread before calling the WeexCall.
 */
package cn.com.obdenex.android.forpublic.Weex.Http;

import android.app.Activity;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Interface.WeexCall;
import cn.com.obdenex.android.forpublic.Utils.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 业务无关
 */
public class WeexHttp {
    /**
     * Static, so every instance shares one connection pool and one disk cache.
     */
    private static OkHttpClient client;
    private Activity activity;

    static {
        // The cache directory is created before the Cache object is pointed at it.
        File cacheFile = new File(Config.CACHE);
        if (cacheFile.exists() == false) {
            cacheFile.mkdirs();
        }
        // 1024 * 1024 * 100 = 104,857,600 bytes, so the disk cache is capped at 100 MiB.
        client = new OkHttpClient.
                Builder().
                connectTimeout(20000L, TimeUnit.MILLISECONDS).
                readTimeout(20000L, TimeUnit.MILLISECONDS).
                writeTimeout(20000L, TimeUnit.MILLISECONDS).
                cache(new Cache(cacheFile.getAbsoluteFile(), 1024 * 1024 * 100)).//设置缓存目录
                build();

    }

    public WeexHttp(Activity activity) {
        this.activity = activity;
    }

    public void get(String url, final WeexCall weexCall) {
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", "WeAppPlusPlayground/1.0");
        builder.url(Config.route(url));
        if (NetUtil.isNetworkConnected()) {
            // When online, max-age 0 makes any cached copy stale, so the server is consulted.
            // Offline, no such header is set, and cached responses may be served under their own
            // freshness rules.
            CacheControl cacheControl = new CacheControl.Builder().maxAge(0, TimeUnit.MILLISECONDS).build();
            builder.cacheControl(cacheControl);
        }

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                updateUI(weexCall, 1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success. bytes() reads and closes the body; any other
                // code closes it explicitly before failure is reported.
                if (response.code() == 200) {
                    updateUI(weexCall, 0, response.body().bytes());
                } else {
                    response.body().close();
                    updateUI(weexCall, 1, null);
                }
            }
        });
    }

    private void updateUI(final WeexCall call, final int state, final byte[] data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State 0 calls OnSuccess and 1 calls OnFail; any other value does nothing.
                switch (state) {
                    case 0:
                        call.OnSuccess(data);
                        break;
                    case 1:
                        call.OnFail();
                        break;
                }
            }
        });
    }

}

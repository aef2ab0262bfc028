/*
 * Reports an app start without waiting for it. onStartCommand builds a form from BuildConfig,
 * Config.CHANNEL and the stored user id, posts it through a new OkHttpClient, and both callbacks
 * stop the service for that start.
 */
package cn.com.obdenex.android.forpublic.Global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import cn.com.obdenex.android.forpublic.BuildConfig;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Started by Launch through the action "cn.com.obdenex.android.forpublic.Global.DotUploadService".
 * Each start sends the start's dot (app version, channel, user) to BuildConfig.dotUrl off the main
 * thread, then ends the service, whether the dot arrived or not.
 */
public class DotUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // userId is 0 when nothing is stored, for example before any login.
        FormBody dot = new FormBody.Builder()
                .add("event", "start")
                .add("fromType", "2")
                .add("version", BuildConfig.VERSION_NAME)
                .add("versionCode", String.valueOf(BuildConfig.VERSION_CODE))
                .add("channel", Config.CHANNEL)
                .add("userId", String.valueOf(SharedPreferencesUtil.Obtain("userId", 0L)))
                .build();
        Request request = new Request.Builder().url(Config.route(BuildConfig.dotUrl)).post(dot).build();
        // enqueue runs the call on OkHttp's own threads, so onStartCommand returns at once on the
        // main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // stopSelf(startId) stops only if no newer start has come in, so an overlapping
                // start's upload still runs.
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; the body is never read.
                response.close();
                stopSelf(startId);
            }
        });
        // If the process is killed, the service is not restarted, so a lost dot is not resent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}

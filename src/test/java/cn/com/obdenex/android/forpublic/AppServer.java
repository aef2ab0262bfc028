package cn.com.obdenex.android.forpublic;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.obdenex.android.forpublic.Utils.RxDownloadUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import stubs.server.ProductServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: runs the backend stand-in on a free loopback port for each test and points the app at it through
 * its setting (forpublic.server). Also waits for the app's asynchronous answers on the main looper.
 */
public class AppServer extends ExternalResource {

    public ProductServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Override
    protected void before() throws Throwable {
        // The device has no Huawei ID service, which the served Baidu SDK asks for an id.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // The host logs what a background thread throws, as Android's runtime does. (Under Robolectric the
        // served Baidu SDK's device-id thread fails on a system service the host lacks.)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught in " + thread.getName() + ": " + e);
        });
        // The app keeps one download helper a process, bound to that process's files folder; each test has new ones.
        Field download = RxDownloadUtil.class.getDeclaredField("rxDownloadUtil");
        download.setAccessible(true);
        download.set(null, null);
        server = new ProductServer().start();
        System.setProperty("forpublic.server", server.baseUrl());
    }

    @Override
    protected void after() {
        // The clicks posted to the main looper run before the test's process ends.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        System.clearProperty("forpublic.server");
        server.stop();
    }

    /** Logs the phone in at the server, as the SMS log-in does, and saves the session the way the app keeps it. */
    public String logIn(String phone) throws Exception {
        post("getLoginSMSCode", new JSONObject().fluentPut("phone", phone), null);
        String code = server.smsCode(phone);
        HttpURLConnection connection = post("checkLoginSMSCode",
                new JSONObject().fluentPut("phone", phone).fluentPut("code", code), null);
        String cookie = connection.getHeaderField("Set-Cookie");
        String session = cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
        JSONObject data = JSONObject.parseObject(read(connection)).getJSONObject("data");
        SharedPreferencesUtil.Save("JSESSIONID", session);
        SharedPreferencesUtil.Save("phone", phone);
        SharedPreferencesUtil.Save("code", Integer.valueOf(code));
        SharedPreferencesUtil.Save("userId", data.getLongValue("userId"));
        return session;
    }

    /** Posts an rpc of /api/user/ straight to the server (not through the app); returns the answer's JSON. */
    public JSONObject call(String rpc, JSONObject body, String session) throws Exception {
        return JSONObject.parseObject(read(post(rpc, body, session)));
    }

    private HttpURLConnection post(String rpc, JSONObject body, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/user/" + rpc).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("Cookie", "JSESSIONID=" + session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("condition not met within 10 s");
    }

    /** WeChat on this device, signed as the WeChat SDK expects, so the SDK hands it the app's requests. */
    public static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The user scrolls the list to its end and pulls further up. */
    public static void pullUpAtEnd(RecyclerView list, View refreshLayout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}

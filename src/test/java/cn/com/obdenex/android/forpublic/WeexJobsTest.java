/*
 * Tests the app's Weex screens and their bridge modules under Robolectric, against the server run
 * by the AppServer rule. Each test opens a screen and uses rendered() to wait until its loading
 * view is gone. It then pulls the screen's WXSDKInstance out by reflection and calls modules on it
 * by name, as the page would, while Answers or a Callback lambda collects what the modules hand
 * back. The assertions check isSuccess and the result fields, the keys saved through
 * SharedPreferencesUtil, the activities started, and through app.call whether the server still
 * accepts a session.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.obdenex.android.forpublic.Event.MyEvent;
import cn.com.obdenex.android.forpublic.Fragment.Solution;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.FeedBack;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.LoadWeb;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.Setting;
import cn.com.obdenex.android.forpublic.activity.Theme;
import cn.com.obdenex.android.forpublic.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Weex screens and bridge modules against the backend stand-in. The JS pages are
 * remote, so each test plays the page: it calls the modules through the screen's Weex instance, as the page
 * would, with a callback that keeps the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexJobsTest {

    /**
     * Eleven digits, accepted by the server, and shared by every log-in test; the bad-phone case
     * uses a 7-digit number instead.
     */
    private static final String PHONE = "13900000021";

    @Rule
    public AppServer app = new AppServer();

    // ------------------------------------------------------------ log in with phone + SMS code

    @Test
    public void smsLogInSavesTheSessionAndClosesLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        WXSDKInstance page = rendered(login);
        Answers sms = new Answers();
        Events events = new Events();
        // The subscriber is registered before the log-in so it catches the MyEvent posted on
        // success. It is unregistered right after the wait so it does not stay on the shared
        // default bus for later tests.
        EventBus.getDefault().register(events);

        // callModule takes the module name, the method name and then that method's arguments, and
        // the trailing Answers is the callback the module answers through.
        page.callModule("event", "userApiRequestMethod", "getLoginSMSCode", new JSONObject().fluentPut("phone", PHONE), sms);
        AppServer.waitFor(() -> sms.size() == 1);
        Answers answers = new Answers();
        // The code is read back from the server for this phone, so this call depends on the SMS
        // request above having been answered first.
        page.callModule("login", "Login", new JSONObject().fluentPut("phone", PHONE).fluentPut("code", app.server.smsCode(PHONE)), answers);
        // The wait ends when BuidPushToken reaches 1 rather than on the answer. This way the
        // checks on saved keys and on finishing run only after that flag is written.
        AppServer.waitFor(() -> Integer.valueOf(1).equals(SharedPreferencesUtil.Obtain("BuidPushToken", 0)));
        EventBus.getDefault().unregister(events);

        assertTrue(sms.get(0).getBooleanValue("isSuccess"));
        assertTrue(answers.get(0).getBooleanValue("isSuccess"));
        assertTrue(login.isFinishing());
        assertEquals(PHONE, SharedPreferencesUtil.Obtain("phone", ""));
        assertNotEquals(0L, SharedPreferencesUtil.Obtain("userId", 0L));
        String session = SharedPreferencesUtil.Obtain("JSESSIONID", "").toString();
        // A code of 1 from getFavorites with the saved JSESSIONID shows the server accepts the new
        // session. The log-out test expects -1006 for a session that has ended.
        assertEquals(1, app.call("getFavorites", new JSONObject(), session).getIntValue("code"));
        // State 3 is the MyEvent state these tests expect once log-in succeeds.
        assertTrue(events.states.contains(3));
    }

    @Test
    public void loginPageGetsTheServersMessageForABadPhoneOrWrongCode() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        WXSDKInstance page = rendered(login);
        Answers answers = new Answers();

        // All three calls share one Answers, so the entries come in call order: index 0 is the
        // 7-digit phone, index 1 the valid SMS request and index 2 the wrong code.
        page.callModule("event", "userApiRequestMethod", "getLoginSMSCode", new JSONObject().fluentPut("phone", "1390000"), answers);
        AppServer.waitFor(() -> answers.size() == 1);
        page.callModule("event", "userApiRequestMethod", "getLoginSMSCode", new JSONObject().fluentPut("phone", PHONE), answers);
        AppServer.waitFor(() -> answers.size() == 2);
        page.callModule("login", "Login", new JSONObject().fluentPut("phone", PHONE).fluentPut("code", "000000"), answers);
        AppServer.waitFor(() -> answers.size() == 3);

        assertFalse(answers.get(0).getBooleanValue("isSuccess"));
        assertEquals("请输入正确的手机号", answers.get(0).getJSONObject("result").getString("msg"));
        assertFalse(answers.get(2).getBooleanValue("isSuccess"));
        assertEquals("验证码错误", answers.get(2).getJSONObject("result").getString("msg"));
        // Neither failure may leave a session or a user id saved, and Login stays open.
        assertEquals("", SharedPreferencesUtil.Obtain("JSESSIONID", ""));
        assertEquals(0L, SharedPreferencesUtil.Obtain("userId", 0L));
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------ log in with WeChat

    @Test
    public void weChatLogInExchangesTheCodeAndSignsIn() throws Exception {
        // This is called before Login is built, so weixinlogin can send its auth request to the
        // WeChat package.
        AppServer.installWeChat();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        WXSDKInstance page = rendered(login);

        page.callModule("login", "weixinlogin");

        // The SDK's request is checked through the intent it starts: the target package, the
        // snsapi_userinfo scope and the message content.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("weixin://sendreq?appid=YOUR_WECHAT_APP_ID", request.getStringExtra("_mmessage_content"));

        // WeChat answers the app's WXEntryActivity with the user's authorisation code
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp is called directly with an OK answer that carries a code, standing in for
        // WeChat's reply to the app.
        entry.onResp(authorised("code-of-wechat-user"));
        // Log-in is done once a non-empty JSESSIONID has been saved, since the code exchange and
        // sign-in happen off the test thread.
        AppServer.waitFor(() -> !"".equals(SharedPreferencesUtil.Obtain("JSESSIONID", "")));

        assertTrue(entry.isFinishing());
        assertNotEquals(0L, SharedPreferencesUtil.Obtain("userId", 0L));
        String session = SharedPreferencesUtil.Obtain("JSESSIONID", "").toString();
        assertEquals(1, app.call("getFavorites", new JSONObject(), session).getIntValue("code"));
    }

    @Test
    public void weChatRefusalOrFailedExchangeSignsNobodyIn() {
        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A refusal has no code and carries ERR_AUTH_DENIED. The activity must show the refusal
        // toast and finish.
        SendAuth.Resp refusal = authorised(null);
        refusal.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.onResp(refusal);
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        // an answer without a code: WeChat's server refuses the exchange and the app offers the SMS log-in
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty code still comes with ERR_OK, so the app tries the exchange, and the test
        // expects that to end in Login with no session saved.
        entry.onResp(authorised(""));
        AppServer.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);

        assertEquals(Login.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.Obtain("JSESSIONID", ""));
    }

    // ------------------------------------------------------------ settings, clear cache, log out

    @Test
    public void settingsShowCacheAndVersionAndClearTheCache() throws Exception {
        // The file is 3 * 1024 * 1024 = 3145728 bytes of zeros, which the settings page must show
        // as "3.0M". The file is put in Config.CACHE before Setting opens, so the size counts it.
        File cached = new File(Config.CACHE, "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        WXSDKInstance page = rendered(setting);
        List<Object> data = new ArrayList<>();
        Answers cleaned = new Answers();

        // getPageData answers with a Map, not a JSONObject, so a Callback lambda collects it into
        // a plain list; the cast inside Answers would fail on it.
        page.callModule("event", "getPageData", (Callback) data::add);
        // The checks below run without any wait, so getPageData and cleanCache must answer before
        // callModule returns.
        page.callModule("event", "cleanCache", cleaned);

        Map<?, ?> shown = (Map<?, ?>) data.get(0);
        assertEquals("3.0M", shown.get("cache"));
        // The version must match this build's version name exactly.
        assertEquals("2.9.18", shown.get("version"));
        assertEquals("通用设置", ((TextView) setting.findViewById(R.id.weex_title)).getText().toString());
        assertEquals(1, cleaned.size());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheSavedKeys() throws Exception {
        // logIn returns the session id, which is kept to ask the server after exit whether it
        // still accepts that session.
        String session = app.logIn(PHONE);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        WXSDKInstance page = rendered(setting);
        Answers answers = new Answers();

        page.callModule("login", "exit", answers);
        AppServer.waitFor(() -> answers.size() == 1);

        assertTrue(answers.get(0).getBooleanValue("isSuccess"));
        assertTrue(setting.isFinishing());
        // -1006 for the old session shows the server ended it, and not just the app forgetting it.
        assertEquals(-1006, app.call("getFavorites", new JSONObject(), session).getIntValue("code"));
        assertEquals("", SharedPreferencesUtil.Obtain("JSESSIONID", ""));
        assertEquals("", SharedPreferencesUtil.Obtain("phone", ""));
        assertEquals(0L, SharedPreferencesUtil.Obtain("userId", 0L));
        // exit must also clear the saved phone, userId and code, not only JSESSIONID.
        assertEquals(0, SharedPreferencesUtil.Obtain("code", 0));
    }

    // ------------------------------------------------------------ solutions tab

    @Test
    public void solutionsTabShowsItsPage() {
        // Clicking radio_solution selects the tab, and solution() then finds its fragment among
        // those the fragment manager holds.
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_solution).performClick();
        View tab = solution(theme).getView();

        // weex_loading turning GONE marks the end of the load. After a success the container holds
        // one rendered view and the error view weex_result stays hidden.
        AppServer.waitFor(() -> tab.findViewById(R.id.weex_loading).getVisibility() == View.GONE);

        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.weex_container)).getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.weex_result).getVisibility());
    }

    @Test
    public void solutionsTabRetriesAfterAFailedLoad() {
        // The old forpublic.server value is kept to restore later. Port 1 on localhost is expected
        // to refuse the connection, so the first load fails and weex_result shows with an empty
        // container.
        String server = System.getProperty("forpublic.server");
        System.setProperty("forpublic.server", "http://127.0.0.1:1");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        View tab = solution(theme).getView();
        View error = tab.findViewById(R.id.weex_result);
        AppServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.weex_container)).getChildCount());

        // The server is restored before the click, so the retry that the click on weex_result
        // starts loads from the working server and hides the error view again.
        System.setProperty("forpublic.server", server);
        error.performClick();
        AppServer.waitFor(() -> tab.findViewById(R.id.weex_loading).getVisibility() == View.GONE);

        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.weex_container)).getChildCount());
    }

    // ------------------------------------------------------------ the Weex bridge modules

    @Test
    public void requestsReachTheServerAndTheAnswerReachesThePage() throws Exception {
        String session = app.logIn(PHONE);
        // Lawyer 3 is collected on the server first, so getFavorites has exactly one known entry
        // to hand back to the page.
        app.call("collectLawyer", new JSONObject().fluentPut("lawyerId", 3).fluentPut("type", 1), session);
        WeexActivity screen = weexScreen();
        WXSDKInstance page = rendered(screen);
        Answers answers = new Answers();

        page.callModule("event", "userApiRequestMethod", "getFavorites", new JSONObject(), answers);
        AppServer.waitFor(() -> answers.size() == 1);

        assertTrue(answers.get(0).getBooleanValue("isSuccess"));
        // The server's JSON reaches the page under result, with the list in its data array.
        assertEquals(3, answers.get(0).getJSONObject("result").getJSONArray("data").getJSONObject(0).getIntValue("lawyerId"));
    }

    @Test
    public void requestWithoutLogInFailsOnThePageAndOpensLogin() {
        WeexActivity screen = weexScreen();
        WXSDKInstance page = rendered(screen);
        Answers answers = new Answers();

        // The same request with no session saved must fail.
        page.callModule("event", "userApiRequestMethod", "getFavorites", new JSONObject(), answers);
        AppServer.waitFor(() -> answers.size() == 1);

        assertFalse(answers.get(0).getBooleanValue("isSuccess"));
        // The page gets the retry message, and the screen also opens Login.
        assertEquals("加载失败，点击重试", answers.get(0).getJSONObject("result").getString("msg"));
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginCheckAnswersForASessionWithoutCodeOrWeChat() {
        // A saved session id alone, with code 0 and an empty openid, must not count as logged in.
        // The single answer is read with no wait, so checkIsLogin answers at once.
        SharedPreferencesUtil.Save("JSESSIONID", "abc");
        SharedPreferencesUtil.Save("code", 0);
        SharedPreferencesUtil.Save("openid", "");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        Answers answers = new Answers();

        rendered(setting).callModule("login", "checkIsLogin", answers);

        assertEquals(1, answers.size());
        assertFalse(answers.get(0).getBooleanValue("isSuccess"));
    }

    @Test
    public void openPageOpensTheNamedScreens() {
        WeexActivity screen = weexScreen();
        WXSDKInstance page = rendered(screen);

        // The first argument names the screen, and the JSON fields become the intent's extras:
        // lawyerId as an int, url and title as strings. Each intent is taken right after its call,
        // so each one is paired with the name that opened it.
        page.callModule("event", "openPage", "lawyerDetail", new JSONObject().fluentPut("lawyerId", 3));
        Intent lawyer = shadowOf(screen).getNextStartedActivity();
        page.callModule("event", "openPage", "web", new JSONObject().fluentPut("title", "服务协议").fluentPut("url", "https://h5.example/agreement.html"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        // feedBack is opened with a null argument, so that path must not need any JSON.
        page.callModule("event", "openPage", "feedBack", null);
        Intent feedBack = shadowOf(screen).getNextStartedActivity();

        assertEquals(LawyerHome.class.getName(), lawyer.getComponent().getClassName());
        assertEquals(3, lawyer.getIntExtra("lawyerId", 0));
        assertEquals(LoadWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/agreement.html", web.getStringExtra("url"));
        assertEquals("服务协议", web.getStringExtra("title"));
        assertEquals(FeedBack.class.getName(), feedBack.getComponent().getClassName());
    }

    @Test
    public void navigationSetsTheScreensTitle() {
        WeexActivity screen = weexScreen();
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        // setNavigationTitle is called with one argument on WeexActivity and with four on Login,
        // and both forms must set weex_title.
        rendered(screen).callModule("navigation", "setNavigationTitle", "订单详情");
        rendered(login).callModule("navigation", "setNavigationTitle", "登录", "", "", null);
        // The right-button call only has to go through without error; only the titles are
        // asserted.
        rendered(login).callModule("navigation", "setNavigationRightButtonTitle", "跳过", null);

        assertEquals("订单详情", ((TextView) screen.findViewById(R.id.weex_title)).getText().toString());
        assertEquals("登录", ((TextView) login.findViewById(R.id.weex_title)).getText().toString());
    }

    // ------------------------------------------------------------ helpers

    /** A Weex page the app opens through openURL, as WXEventModule starts it. */
    private static WeexActivity weexScreen() {
        // WeexActivity is given its page address in the url extra, the same way an openURL call
        // would start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("url", "http://weex.example/user/3.0.2/js/InstrumentList.js");
        return Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
    }

    /** Waits until the screen's page has rendered and returns the Weex instance the page's calls go through. */
    private static WXSDKInstance rendered(Activity screen) {
        // Waiting for the loading view first means the instance read below has finished rendering
        // before any module is called.
        View loading = screen.findViewById(R.id.weex_loading);
        AppServer.waitFor(() -> loading.getVisibility() == View.GONE);
        try {
            // The walk starts at the screen's own class and climbs through superclasses until one
            // declares a field named mInstance. The loop has no other exit, so every screen passed
            // in must have that field somewhere in its class chain.
            for (Class<?> c = screen.getClass(); ; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals("mInstance")) {
                        // setAccessible lets the read go through whatever the field's access. The
                        // checked IllegalAccessException is rethrown unchecked, so callers need no
                        // throws clause.
                        field.setAccessible(true);
                        return (WXSDKInstance) field.get(screen);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first Solution among the fragments the manager currently holds, and fails the
     * test if the tab was never added.
     */
    private static Fragment solution(Theme theme) {
        for (Fragment fragment : theme.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Solution) {
                return fragment;
            }
        }
        throw new AssertionError("no Solution tab");
    }

    /**
     * Builds the auth answer that WXEntryActivity.onResp receives: ERR_OK with the given code.
     * Tests that want a refusal change errCode afterwards.
     */
    private static SendAuth.Resp authorised(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }

    /** The page's callback: keeps every answer. */
    private static class Answers implements JSCallback {
        /**
         * Answers are kept in arrival order, so tests index them by the order of their calls. Both
         * invoke paths add, so a callback that is kept alive can add more than one entry, and an
         * answer that is not a JSONObject fails the cast.
         */
        private final List<JSONObject> answers = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            answers.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add((JSONObject) data);
        }

        int size() {
            return answers.size();
        }

        JSONObject get(int i) {
            return answers.get(i);
        }
    }

    /** A page callback as a lambda, for answers that are not JSON objects. */
    private interface Callback extends JSCallback {
        @Override
        default void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }

    /** Hears the log-in events the other screens refresh on. */
    public static class Events {
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void onEvent(MyEvent event) {
            states.add(event.getState());
        }
    }
}

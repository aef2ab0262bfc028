/*
 * Robolectric tests of the order screens, the message centre, push-opened screens and background
 * services, driven through views, EventBus posts, broadcasts and the Weex module calls a page
 * makes. AppServer supplies sessions, seeded orders and server-side checks, and newUnpaidOrder
 * adds orders through saveTrade before a screen is built. Before each test the OrderDBManager
 * singleton is reset so the offline cache starts anew with the fresh application, and after each
 * test the main looper is drained. Helpers host the Order fragment on a bare activity, swipe rows
 * open, switch connectivity, reach a Weex page's instance and read the texts shown.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Fragment.Order;
import cn.com.obdenex.android.forpublic.Global.DotUploadService;
import cn.com.obdenex.android.forpublic.GreenDao.OrderBean;
import cn.com.obdenex.android.forpublic.GreenDao.OrderDBManager;
import cn.com.obdenex.android.forpublic.Service.OrderRemindService;
import cn.com.obdenex.android.forpublic.Service.StartService;
import cn.com.obdenex.android.forpublic.Weex.Utils.AbstractWeexActivity;
import cn.com.obdenex.android.forpublic.activity.ActivityNotify;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.FeedBackList;
import cn.com.obdenex.android.forpublic.activity.Launch;
import cn.com.obdenex.android.forpublic.activity.LoadWeb;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.MyNotificationFragment;
import cn.com.obdenex.android.forpublic.activity.OrderNotify;
import cn.com.obdenex.android.forpublic.activity.PopupPush;
import cn.com.obdenex.android.forpublic.activity.RePayPublic;
import cn.com.obdenex.android.forpublic.activity.Theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, re-paying an unpaid order, deleting an order with the offline cache,
 * the message centre, opening a push notification, and the background services and receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Seed user with three orders: in service (unread), a finished phone order, a finished one. */
    private static final String PHONE = "13800000000";
    /** Seed user with one order, closed unpaid. */
    private static final String CLOSED_PHONE = "13700000000";

    /**
     * JUnit applies this rule around each test; logIn returns the session string that call uses to
     * read or change this user's server state directly.
     */
    @Rule
    public AppServer app = new AppServer();

    /**
     * JUnit makes a new test object for each test, so this field always holds the current test's
     * application.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void freshOrderCache() throws Exception {
        // The cache is a process-wide singleton; each test has a new application and files.
        Field instance = OrderDBManager.class.getDeclaredField("instance");
        // The field is private, so access is opened before it is written.
        instance.setAccessible(true);
        // The first null stands for no object, as the field is static; the second clears the
        // cached manager so getInstance builds a new one.
        instance.set(null, null);
    }

    @After
    public void runWhatTheLastClickPosted() {
        // ButterKnife blocks every click until its click's re-enable, posted to the main looper, has run;
        // a test that ends before that would leave the clicks of the tests after it dead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ my orders

    @Test
    public void myOrdersListsTheOrdersAndOpensOne() throws Exception {
        // PHONE's three seeded orders are listed with the in-service one first.
        app.logIn(PHONE);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();

        theme.findViewById(R.id.radio_order).performClick();

        RecyclerView list = theme.findViewById(R.id.order_recyclerView);
        // The count shows the data has arrived; the pause then lets the rows bind before their
        // texts are read.
        AppServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        AppServer.settle(200);
        // A row reads in view order: kind, state, question, lawyer, speciality and price, and a
        // finished order adds its 评价 button.
        assertEquals(List.of("图文专问", "服务中", "婚前男方付首付买房，婚后共同还贷，离婚时房子怎么分？", "张明律师", "婚姻家庭", "¥39.0"),
                texts(list.getChildAt(0)));
        assertEquals(List.of("电话专问", "服务已完成", "我想咨询劳动纠纷方面的问题", "李静律师", "劳动纠纷", "¥49.0", "评价"),
                texts(list.getChildAt(1)));
        // the answered order not yet read puts a dot on the tab
        assertEquals(View.VISIBLE, theme.findViewById(R.id.order_red).getVisibility());

        // Opening the unread order marks it read, and the dot is gone once the pause has let that
        // land.
        list.getChildAt(0).performClick();

        Intent chat = shadowOf(theme).getNextStartedActivity();
        assertEquals(Consult_ChatRoom.class.getName(), chat.getComponent().getClassName());
        // The chat room receives the row's trade id.
        assertEquals("app20240301000001", chat.getStringExtra("tradeId"));
        AppServer.settle(200);
        assertEquals(View.GONE, theme.findViewById(R.id.order_red).getVisibility());
    }

    @Test
    public void pushedStateChangesReachTheirRows() throws Exception {
        // This seed user's first two orders are 待服务 and 服务中.
        app.logIn("13800000001");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        RecyclerView list = theme.findViewById(R.id.order_recyclerView);
        AppServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        AppServer.settle(200);
        assertTrue(texts(list.getChildAt(0)).contains("待服务"));
        assertTrue(texts(list.getChildAt(1)).contains("服务中"));

        // a chat room's news of a new state: an ordinary trade (its id holds "app") answered, a light one ended
        EventBus.getDefault().post(new OrderEvent(9, "app20240301000004", 4));
        // The pushed state goes to the row with the matching trade id: state 4 turns row 0 from
        // 待服务 into 服务中, and state 5 turns row 1 from 服务中 into 服务已完成.
        EventBus.getDefault().post(new OrderEvent(9, "6", 5));
        AppServer.settle(200);
        assertTrue(texts(list.getChildAt(0)).contains("服务中"));
        assertTrue(texts(list.getChildAt(1)).contains("服务已完成"));
    }

    @Test
    public void myOrdersWhenLoggedOutShowNone() {
        // No log-in, so the tab has no session to load orders with.
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();

        theme.findViewById(R.id.radio_order).performClick();
        AppServer.settle(300);

        RecyclerView list = theme.findViewById(R.id.order_recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty page invites a log-in instead of listing orders.
        assertTrue(texts(theme.getWindow().getDecorView()).contains("您还未咨询任何问题"));
        assertTrue(texts(theme.getWindow().getDecorView()).contains("点击登录"));
    }

    @Test
    public void closedOrderCannotBeOpened() throws Exception {
        app.logIn(CLOSED_PHONE);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        RecyclerView list = theme.findViewById(R.id.order_recyclerView);
        AppServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppServer.settle(200);
        // CLOSED_PHONE's single order shows as closed.
        assertTrue(texts(list.getChildAt(0)).contains("已关闭"));

        list.getChildAt(0).performClick();

        assertEquals("该订单已关闭无法查看", ShadowToast.getTextOfLatestToast());
        // A closed order is refused with a toast and starts no screen.
        assertNull(shadowOf(theme).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ pay an unpaid order again

    @Test
    public void unpaidOrderPaysAgainAndStaysUnpaid() throws Exception {
        String session = app.logIn(PHONE);
        // The new order is the fourth and is listed first, with the 立即支付 button that only this
        // unpaid row shows.
        String tradeId = newUnpaidOrder(session);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        RecyclerView list = theme.findViewById(R.id.order_recyclerView);
        AppServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        AppServer.settle(200);
        View row = list.getChildAt(0);
        assertEquals(List.of("图文专问", "未支付", "房子首付怎么分", "张明律师", "婚姻家庭", "¥39.0", "立即支付"), texts(row));

        // The pay button in the row, not the row itself, opens RePayPublic.
        row.findViewById(R.id.item_order_btn).performClick();

        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(RePayPublic.class.getName(), next.getComponent().getClassName());
        RePayPublic pay = Robolectric.buildActivity(RePayPublic.class, next).setup().get();
        AppServer.settle(300);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("购买服务"));
        // what the RePay page does: read its data, ask the server to pay again, pay with WeChat, check
        WXSDKInstance page = weexInstance(pay);
        List<Object> answers = new ArrayList<>();
        page.callModule("event", "getPageData", callback(answers));
        // getPageData answers with a Map that carries the intent's order data, including its trade
        // id.
        assertEquals(tradeId, ((java.util.Map<?, ?>) answers.get(0)).get("tradeId"));
        // The list is cleared before each call so the next wait sees only the new answer.
        answers.clear();
        page.callModule("event", "userApiRequestMethod", "rePay",
                new JSONObject().fluentPut("tradeId", tradeId).fluentPut("payType", 1), callback(answers));
        AppServer.waitFor(() -> !answers.isEmpty());
        // The rePay answer wraps the payment data in result.data, and that object goes to
        // WeiXinPay unchanged.
        JSONObject payData = ((JSONObject) answers.get(0)).getJSONObject("result").getJSONObject("data");
        answers.clear();
        page.callModule("pay", "WeiXinPay", payData, callback(answers));
        AppServer.waitFor(() -> !answers.isEmpty());
        // The WeChat pay answers isSuccess false here, so the page must go on to check the order
        // with the server.
        assertEquals(false, ((JSONObject) answers.get(0)).getBoolean("isSuccess"));
        page.callModule("event", "sureToPaySuccess", new JSONObject().fluentPut("tradeId", tradeId));
        // sureToPaySuccess asks about the trade; an unpaid answer shows the toast and leaves the
        // pay page open.
        AppServer.waitFor(() -> "订单未支付，请支付订单！".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(pay.isFinishing());
        // The server's own state for the trade is read back as well, so the page and the server
        // agree.
        assertEquals(0, app.call("getPayState", new JSONObject().fluentPut("tradeId", tradeId), session).getIntValue("code"));
    }

    // ------------------------------------------------------------------ delete an order, offline cache

    @Test
    public void closedOrderIsDeletedFromServerListAndCache() throws Exception {
        String session = app.logIn(CLOSED_PHONE);
        Order order = openOrderPage();
        RecyclerView list = order.getView().findViewById(R.id.rv_order);
        // The adapter may not exist yet; both the item count and the laid-out child count must
        // reach one before the row is swiped.
        AppServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Loading the page online also writes its orders to the offline cache.
        assertEquals(List.of("app20240115000004"), cachedTradeIds());

        // The delete control is reached by swiping the row open first.
        swipeOpen(list, list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.order_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("删除后,您将无法查看此订单,确认删除?"));
        // Confirming deletes the order on the server and then clears it from the cache; the wait
        // is on the cache, the last of these.
        dialog.findViewById(R.id.dialog_base_position).performClick();

        AppServer.waitFor(() -> cachedTradeIds().isEmpty());
        // The server list is empty too, and the page shows its empty message.
        assertEquals(0, app.call("getTradeListV2", new JSONObject(), session).getJSONArray("data").size());
        assertTrue(texts(list).contains("您还未咨询任何问题"));
    }

    @Test
    public void unpaidOrderCannotBeDeletedAndCancelKeepsTheClosedOne() throws Exception {
        String session = app.logIn(CLOSED_PHONE);
        // The new unpaid order is listed first and the closed seed order second.
        newUnpaidOrder(session);
        Order order = openOrderPage();
        RecyclerView list = order.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        Dialog before = ShadowDialog.getLatestDialog();

        // the unpaid order comes first: its delete control does nothing
        list.getChildAt(0).findViewById(R.id.order_delete).performClick();
        // No new dialog appeared, since the latest dialog is still the one seen before the click.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // the closed order may be deleted, but the user cancels
        View row = list.getChildAt(1);
        swipeOpen(list, row);
        row.findViewById(R.id.order_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button cancels: the dialog closes and nothing is deleted on the page or on
        // the server.
        dialog.findViewById(R.id.dialog_base_negation).performClick();
        AppServer.settle(500);

        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, app.call("getTradeListV2", new JSONObject(), session).getJSONArray("data").size());
    }

    @Test
    public void orderPageOfflineShowsTheCachedOrders() throws Exception {
        app.logIn(PHONE);
        // An online load first, so the cache holds PHONE's three orders.
        Order online = openOrderPage();
        RecyclerView onlineList = online.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> onlineList.getAdapter() != null && onlineList.getAdapter().getItemCount() == 3);

        // With the network down, a new page has to read the cache.
        setConnected(false);
        Order offline = openOrderPage();
        RecyclerView list = offline.getView().findViewById(R.id.rv_order);
        AppServer.settle(300);

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)).contains("婚前男方付首付买房，婚后共同还贷，离婚时房子怎么分？"));
        // A cached phone row reads differently from an online one: the lawyer, speciality and
        // booked length are joined in one spaced text.
        assertTrue(texts(list.getChildAt(1)).contains("李静律师    劳动纠纷    预约时长:  15分钟"));
    }

    @Test
    public void loadingMorePastTheLastOrderKeepsTheListShown() throws Exception {
        String session = app.logIn(PHONE);
        // Three seeded orders plus 17 new ones make 20, exactly one full page, so the pull-up
        // below finds nothing more.
        for (int i = 0; i < 17; i++) {
            newUnpaidOrder(session);
        }
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        RecyclerView tab = theme.findViewById(R.id.order_recyclerView);
        AppServer.waitFor(() -> tab.getAdapter().getItemCount() == 20);
        View tabPage = (View) theme.findViewById(R.id.order_refresh).getParent();

        // pullUpAtEnd pulls past the end of the list to ask for the next page.
        AppServer.pullUpAtEnd(tab, theme.findViewById(R.id.order_refresh));
        waitForAnswer(tabPage);

        // An empty next page must keep the 20 rows and not show the empty message.
        assertEquals(20, tab.getAdapter().getItemCount());
        assertFalse(texts(tabPage).contains("您还未咨询任何问题"));

        // the same on the order page with delete and the offline cache
        Order order = openOrderPage();
        RecyclerView list = order.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        AppServer.pullUpAtEnd(list, order.getView().findViewById(R.id.refresh_order));
        waitForAnswer(order.getView());

        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(texts(order.getView()).contains("您还未咨询任何问题"));
    }

    @Test
    public void orderPageOfflineLoadsTheNextCachedPage() throws Exception {
        String session = app.logIn(PHONE);
        // Three seeded plus 18 new make 21: the first page holds 20 and one more pull-up brings
        // the 21st, so both pages land in the cache.
        for (int i = 0; i < 18; i++) {
            newUnpaidOrder(session);
        }
        Order online = openOrderPage();
        RecyclerView onlineList = online.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> onlineList.getAdapter() != null && onlineList.getAdapter().getItemCount() == 20);
        AppServer.pullUpAtEnd(onlineList, online.getView().findViewById(R.id.refresh_order));
        AppServer.waitFor(() -> onlineList.getAdapter().getItemCount() == 21);

        setConnected(false);
        Order offline = openOrderPage();
        RecyclerView list = offline.getView().findViewById(R.id.rv_order);
        AppServer.settle(300);
        // Offline, the first page is again 20 orders, read from the cache.
        assertEquals(20, list.getAdapter().getItemCount());
        AppServer.pullUpAtEnd(list, offline.getView().findViewById(R.id.refresh_order));
        AppServer.settle(300);

        // The pull-up offline reads the next cached page, adding the 21st order.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshEventsAndSigningOutReloadTheOrdersOnce() throws Exception {
        app.logIn(PHONE);
        Order order = openOrderPage();
        RecyclerView list = order.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // orders changed elsewhere (a new order, a log-in), then a paid order
        EventBus.getDefault().post(new OrderEvent(1));
        // waitForAnswer waits for the reload to finish; the count stays 3, so the reload replaced
        // the list rather than appending, which would have given 6.
        waitForAnswer(order.getView());
        assertEquals(3, list.getAdapter().getItemCount());
        EventBus.getDefault().post(new OrderEvent(11));
        waitForAnswer(order.getView());
        assertEquals(3, list.getAdapter().getItemCount());

        // signed out by the server while the session is kept: the empty page's retry loads again
        EventBus.getDefault().post(new OrderEvent(0));
        // weex_result is the empty page's retry control; clicking it loads the orders again with
        // the kept session.
        order.getView().findViewById(R.id.weex_result).performClick();
        waitForAnswer(order.getView());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aStateChangeBeforeTheOrderPageLoadedReachesTheCache() throws Exception {
        app.logIn(PHONE);
        Order loaded = openOrderPage();
        RecyclerView list = loaded.getView().findViewById(R.id.rv_order);
        AppServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The loaded page is removed so that only the never-loaded page below receives the event.
        loaded.getParentFragmentManager().beginTransaction().remove(loaded).commitNow();
        // a page whose view exists but which was never shown, so never loaded
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Order.newInstance() is added without setUserVisibleHint, unlike in openOrderPage, so
        // this page never loads its list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Order.newInstance()).commitNow();

        // The event's state must still reach the cache, even though this page never loaded.
        EventBus.getDefault().post(new OrderEvent(9, "app20240301000001", 5));

        // -1 stays only if the trade is missing from the first 20 cached orders; the loop keeps
        // the last match.
        int state = -1;
        for (OrderBean bean : OrderDBManager.getInstance(application).queryOrders(0, 20)) {
            if (bean.getTradeId().equals("app20240301000001")) {
                state = bean.getState();
            }
        }
        assertEquals(5, state);
    }

    // ------------------------------------------------------------------ message centre

    @Test
    public void messageCentreShowsLatestReminderAndNoticeAndClearsTheDot() throws Exception {
        String session = app.logIn(PHONE);
        // A new unpaid order gives the message centre an order reminder to show.
        newUnpaidOrder(session);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        // Activities started while the tab opened are cleared, so the next one read is the bell's.
        shadowOf(theme).clearNextStartedActivities();
        theme.findViewById(R.id.theme_notification).performClick();
        Intent bell = shadowOf(theme).getNextStartedActivity();
        assertEquals(MyNotificationFragment.class.getName(), bell.getComponent().getClassName());

        MyNotificationFragment centre = Robolectric.buildActivity(MyNotificationFragment.class, bell).setup().get();

        AppServer.waitFor(() -> texts(centre.getWindow().getDecorView()).contains("您的订单已生成，请在30分钟内完成支付"));
        assertTrue(texts(centre.getWindow().getDecorView()).contains("律师在线咨询服务升级"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.order_red).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notification_red).getVisibility());
        // The bell on the main screen shows the same unread dot that the centre shows.
        assertEquals(View.VISIBLE, theme.findViewById(R.id.theme_notif_red).getVisibility());

        // Opening order reminders marks only that kind read on the server; notices stay unread.
        centre.findViewById(R.id.notification_order).performClick();

        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(OrderNotify.class.getName(), next.getComponent().getClassName());
        AppServer.waitFor(() -> centre.findViewById(R.id.order_red).getVisibility() == View.GONE);
        JSONObject data = app.call("getMsgCenterData", new JSONObject(), session).getJSONObject("data");
        assertTrue(data.getJSONObject("serviceMsg").getBooleanValue("readState"));
        assertFalse(data.getJSONObject("notifyMsg").getBooleanValue("readState"));
        OrderNotify reminders = Robolectric.buildActivity(OrderNotify.class, next).setup().get();
        RecyclerView list = reminders.findViewById(R.id.recyclerView);
        // The reminder list shows one entry, the order reminder for the new order.
        AppServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(texts(list).containsAll(List.of("订单提醒", "您的订单已生成，请在30分钟内完成支付")));
    }

    @Test
    public void activityNoticeOpensItsPage() throws Exception {
        app.logIn(PHONE);
        MyNotificationFragment centre = Robolectric.buildActivity(MyNotificationFragment.class).setup().get();
        // The notice dot is waited for, so the click below happens after the unread state has
        // loaded.
        AppServer.waitFor(() -> centre.findViewById(R.id.notification_red).getVisibility() == View.VISIBLE);

        centre.findViewById(R.id.notification_activity).performClick();

        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivityNotify.class.getName(), next.getComponent().getClassName());
        AppServer.waitFor(() -> centre.findViewById(R.id.notification_red).getVisibility() == View.GONE);
        ActivityNotify notices = Robolectric.buildActivity(ActivityNotify.class, next).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Two notices are listed; row 0 is the upgrade notice and row 1 the labour-day one.
        AppServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(1)).contains("劳动节普法活动"));

        list.getChildAt(0).performClick();

        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(LoadWeb.class.getName(), page.getComponent().getClassName());
        assertEquals("律师在线咨询服务升级", page.getStringExtra("title"));
        // The page's url is built on the server's base url, and its title is the notice title.
        assertEquals(app.server.baseUrl() + "/notice/upgrade.html", page.getStringExtra("url"));
    }

    @Test
    public void messageCentreWithoutRemindersSaysSo() throws Exception {
        // This seed user has no reminders, so the order entry shows neither a dot nor a time.
        app.logIn("13900000009");
        MyNotificationFragment centre = Robolectric.buildActivity(MyNotificationFragment.class).setup().get();

        AppServer.waitFor(() -> texts(centre.getWindow().getDecorView()).contains("暂无提醒"));
        assertEquals(View.GONE, centre.findViewById(R.id.order_red).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.order_time).getVisibility());
    }

    @Test
    public void bellWhenLoggedOutOpensLogin() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        // Starts queued by the tab are cleared, so the next start read is the bell's.
        shadowOf(theme).clearNextStartedActivities();

        theme.findViewById(R.id.theme_notification).performClick();

        assertEquals(Login.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ open a push notification

    @Test
    public void chatPushOpensThatChat() {
        // Push type "2" names a chat; keyId carries its trade id.
        Intent push = new Intent(application, PopupPush.class).putExtra("title", "律师回复了您")
                .putExtra("summary", "张明律师回复了您的咨询").putExtra("type", "2").putExtra("keyId", "app20240301000001");

        PopupPush popup = Robolectric.buildActivity(PopupPush.class, push).setup().get();

        Intent chat = shadowOf(popup).getNextStartedActivity();
        assertEquals(Consult_ChatRoom.class.getName(), chat.getComponent().getClassName());
        assertEquals("app20240301000001", chat.getStringExtra("tradeId"));
        // The popup finishes itself once it has started the target screen.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void otherPushTypesOpenTheirScreens() {
        // Types "4" and "7" open their screens without a key; "8" passes its keyId on as tradeId.
        assertEquals(OrderNotify.class.getName(), openedByPush("4", null).getComponent().getClassName());
        assertEquals(FeedBackList.class.getName(), openedByPush("7", null).getComponent().getClassName());
        Intent call = openedByPush("8", "app20240228000002");
        assertEquals(Call_Consult.class.getName(), call.getComponent().getClassName());
        assertEquals("app20240228000002", call.getStringExtra("tradeId"));
    }

    // ------------------------------------------------------------------ services and receivers

    @Test
    public void launchStartsTheDotUploadServiceWhichSendsTheStartsDot() {
        // Launch starts the service by action, not by class name.
        Robolectric.buildActivity(Launch.class).setup();

        Intent started = shadowOf(application).getNextStartedService();
        assertEquals("cn.com.obdenex.android.forpublic.Global.DotUploadService", started.getAction());
        // Resolving the action through the package manager checks that the manifest maps it to
        // DotUploadService.
        assertEquals(DotUploadService.class.getName(),
                application.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // The service is driven by hand with the started intent; it sends one dot and then stops
        // itself.
        DotUploadService service = Robolectric.buildService(DotUploadService.class, started).create().startCommand(0, 1).get();
        AppServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, app.server.dots().size());
        // The dot goes out as one request with query action=dot and the app's version in its body.
        assertEquals("action=dot", app.server.dots().get(0).getString("query"));
        assertTrue(app.server.dots().get(0).getString("body").contains("version=2.9.18"));
    }

    @Test
    public void orderRemindServiceRemindsOfTheUnpaidOrder() throws Exception {
        String session = app.logIn(PHONE);
        String tradeId = newUnpaidOrder(session);
        // Building Theme with a session starts OrderRemindService.
        Robolectric.buildActivity(Theme.class).setup();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(OrderRemindService.class.getName(), started.getComponent().getClassName());
        ServiceController<OrderRemindService> controller = Robolectric.buildService(OrderRemindService.class, started)
                .create().startCommand(0, 1);
        OrderRemindService service = controller.get();
        // The service runs in the foreground under notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        JSONObject order = new JSONObject().fluentPut("content", "房子首付怎么分").fluentPut("money", 39.0)
                .fluentPut("tradeId", tradeId).fluentPut("categoryId", 11).fluentPut("lawyerId", 1).fluentPut("type", 1);

        // This broadcast tells the running service about the new unpaid order; flag 1 and the
        // OrderMsg JSON are the extras it is sent with here.
        application.sendBroadcast(new Intent("com.xiaohaoWit.order").putExtra("flag", 1).putExtra("OrderMsg", order.toJSONString()));
        AppServer.settle(100);
        // the first reminder comes a minute after the order: skip to its last second
        Field timer = OrderRemindService.class.getDeclaredField("threadCurrTimer");
        timer.setAccessible(true);
        // 59 puts the timer at the last second before the one-minute reminder, so it comes at the
        // next tick.
        timer.setInt(service, 59);

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under notification id 6.
        AppServer.waitFor(() -> shadowOf(manager).getNotification(6) != null);
        Notification reminder = shadowOf(manager).getNotification(6);
        assertEquals("您有一单未支付的订单，是否立即支付？", shadowOf(reminder).getContentText().toString());
        // shown on Android 8 and later only in a channel; Android 12 and later refuse a mutability-less PendingIntent
        assertEquals("my_app", reminder.getChannelId());
        assertTrue(shadowOf(reminder.contentIntent).isImmutable());
        // The saved intent inside the PendingIntent is the one that tapping the reminder would
        // start.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(RePayPublic.class.getName(), opens.getComponent().getClassName());
        JSONObject data = JSONObject.parseObject(opens.getStringExtra("data"));
        assertEquals(tradeId, data.getString("tradeId"));
        assertEquals(0, data.getIntValue("categoryId"));
        // destroy runs the end of the service's lifecycle before the test finishes.
        controller.destroy();
    }

    @Test
    public void lostConnectionShowsTheChatOfflineBannerUntilItReturns() throws Exception {
        app.logIn(PHONE);
        Robolectric.buildActivity(Theme.class).setup();
        // createTime is the chat's opening time, set to now.
        Intent open = new Intent(application, Consult_ChatRoom.class).putExtra("tradeId", "app20240301000001")
                .putExtra("createTime", System.currentTimeMillis());
        Consult_ChatRoom chat = Robolectric.buildActivity(Consult_ChatRoom.class, open).setup().get();
        // The pause lets the chat room finish loading before the banner is checked.
        AppServer.settle(1000);
        View banner = chat.findViewById(R.id.chat_network_state);
        assertEquals(View.GONE, banner.getVisibility());

        setConnected(false);
        // Changing the shadow's network state sends nothing by itself; the broadcast makes the
        // chat's receiver read the new state.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppServer.settle(100);
        assertEquals(View.VISIBLE, banner.getVisibility());

        setConnected(true);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppServer.settle(100);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void holdingTheVoiceButtonKeepsStartServiceRunning() throws Exception {
        app.logIn(PHONE);
        // The voice button is exercised with the recording permission already granted.
        shadowOf(application).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(application, Consult_ChatRoom.class).putExtra("tradeId", "app20240301000001")
                .putExtra("createTime", System.currentTimeMillis());
        Consult_ChatRoom chat = Robolectric.buildActivity(Consult_ChatRoom.class, open).setup().get();
        AppServer.settle(1000);
        chat.findViewById(R.id.chat_voice).performClick();
        View button = chat.findViewById(R.id.chat_voicemessage);
        // Services started earlier are cleared, so the next started service is the one from the
        // press.
        shadowOf(application).clearStartedServices();

        long down = SystemClock.uptimeMillis();
        // A press starts StartService and changes the button's text to 松开结束.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertEquals(StartService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals(List.of("松开结束"), texts(button));
        // Releasing after 300 ms stops the service again and shows the too-short toast.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(StartService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertEquals("说话时间过短...", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** An unpaid picture-text order to lawyer 1, as the pay pages save it. */
    private String newUnpaidOrder(String session) throws Exception {
        // Every call saves the same order: picture-text, lawyer 1, the 婚姻家庭 speciality, the 广州
        // city and the question 房子首付怎么分; the new trade id comes back in data.
        JSONObject saved = app.call("saveTrade", new JSONObject().fluentPut("type", 1).fluentPut("lawyerId", 1)
                .fluentPut("categoryId", 11).fluentPut("cityId", 440100).fluentPut("content", "房子首付怎么分")
                .fluentPut("payType", 1), session);
        return saved.getJSONObject("data").getString("tradeId");
    }

    /**
     * Fragment.Order as a page of its own: nothing in the app creates it (OrderListPage took its place), so
     * it is hosted here as a pager would, visible, with its own list shown.
     */
    private Order openOrderPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Order order = Order.newInstance();
        // The visible hint is set before the add, so the page loads its list as soon as it is
        // created.
        order.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, order).commitNow();
        // The fragment's layout holds two refresh layouts; order_refresh is hidden and
        // refresh_order, the one wrapping rv_order, is shown.
        order.getView().findViewById(R.id.order_refresh).setVisibility(View.GONE);
        order.getView().findViewById(R.id.refresh_order).setVisibility(View.VISIBLE);
        return order;
    }

    /** Waits until the page's loading view has gone, that is until its request is answered. */
    private static void waitForAnswer(View page) {
        // isShown turns false once the loading view or any ancestor of it is hidden.
        AppServer.waitFor(() -> !page.findViewById(R.id.weex_loading).isShown());
    }

    private List<String> cachedTradeIds() {
        List<String> ids = new ArrayList<>();
        // Only the first 20 cached orders are read, matching a single page.
        for (OrderBean bean : OrderDBManager.getInstance(application).queryOrders(0, 20)) {
            ids.add(bean.getTradeId());
        }
        return ids;
    }

    /** Drags the row to the left, as a finger does, and lets it settle. */
    private static void swipeOpen(RecyclerView list, View row) {
        // The drag starts 20 px from the list's right edge, at the middle height of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px, 30 ms apart, take the finger 400 px left in 300 ms; the release
            // comes at 330 ms at the same 400 px.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x - 400, y, 0));
        AppServer.settle(500);
        // A positive scrollX shows the row has slid open to uncover its delete control.
        assertTrue(row.getScrollX() > 0);
    }

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected or disconnected Wi-Fi network becomes the active one.
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    private Intent openedByPush(String type, String keyId) {
        // Title and summary are fixed, since only the type and keyId choose the screen.
        Intent push = new Intent(application, PopupPush.class).putExtra("title", "t").putExtra("summary", "s").putExtra("type", type);
        if (keyId != null) {
            push.putExtra("keyId", keyId);
        }
        Activity popup = Robolectric.buildActivity(PopupPush.class, push).setup().get();
        // The target screen's intent is returned without checking that the popup finished.
        return shadowOf(popup).getNextStartedActivity();
    }

    private static WXSDKInstance weexInstance(AbstractWeexActivity activity) throws Exception {
        // mInstance is a private field of AbstractWeexActivity, so it is read by reflection.
        Field field = AbstractWeexActivity.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return (WXSDKInstance) field.get(activity);
    }

    private static JSCallback callback(List<Object> answers) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
    }

    /** The non-empty texts shown under the view, in order. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Texts come in depth-first view order and skip empty or hidden views, so comparing lists
        // also checks order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}

package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Dialog.EvaluateDialog;
import cn.com.obdenex.android.forpublic.Dialog.ReputateDialog;
import cn.com.obdenex.android.forpublic.Weex.Utils.AbstractWeexActivity;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.SendMind;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.CommentLawyer;
import cn.com.obdenex.android.forpublic.activity.Complain;
import cn.com.obdenex.android.forpublic.activity.ServiceCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The after-sales jobs: evaluate a lawyer (31), send thanks (32), refund, complaint and hotline (33), withdraw a
 * refund request (34), feedback and my feedback list (35). The Weex pages' JS is not written; their calls are made
 * through the page's Weex instance as the page would make them.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {

    private static final String PHONE = "13800000000";
    private static final String TEXT_ORDER = "T20240301000001";
    private static final String CALL_ORDER = "T20240228000002";
    private static final String FINISHED_ORDER = "T20240220000003";

    @Rule
    public AppServer app = new AppServer();

    @Test
    public void hotlineDialsTheServiceNumber() throws Exception {
        ServiceCenterActivity center = serviceCenter(TEXT_ORDER, -1);

        center.findViewById(R.id.layout_service).performClick();

        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void refundThroughTheComplainPageStoresTheRequest() throws Exception {
        String session = app.logIn(PHONE);
        ServiceCenterActivity center = serviceCenter(TEXT_ORDER, -1);
        center.findViewById(R.id.layout_refund).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(Complain.class.getName(), next.getComponent().getClassName());

        Complain page = Robolectric.buildActivity(Complain.class, next).setup().get();
        WXSDKInstance weex = weex(page);
        assertEquals(TEXT_ORDER, answer(weex, "getPageData").get("tradeId"));
        JSONObject result = answer(weex, "userApiRequestMethod", "complaint",
                new JSONObject().fluentPut("tradeId", TEXT_ORDER).fluentPut("content", "#律师回复太慢#一直没有回复").fluentPut("isDelayTime", 0));

        assertEquals(true, result.get("isSuccess"));
        JSONObject order = app.call("getTradeDetail", new JSONObject().fluentPut("tradeId", TEXT_ORDER), session).getJSONObject("data");
        assertEquals(7, order.getIntValue("state"));
        assertEquals(0, order.getIntValue("refundState"));
    }

    @Test
    public void evaluateFromThePhoneConsultationSavesTheComment() throws Exception {
        String session = app.logIn(PHONE);
        Call_Consult room = Robolectric.buildActivity(Call_Consult.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_specialty)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_service)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_speed)).setRating(4);
        ((EditText) dialog.findViewById(R.id.evaluate_dialog_content)).setText("分析得很清楚，谢谢");
        dialog.findViewById(R.id.evaluate_dialog_submit).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(CommentLawyer.class.getName(), next.getComponent().getClassName());

        // the page sends the scores it was given, then tells the app the order is commented
        CommentLawyer page = Robolectric.buildActivity(CommentLawyer.class, next).setup().get();
        WXSDKInstance weex = weex(page);
        JSONObject data = answer(weex, "getPageData");
        JSONObject result = answer(weex, "userApiRequestMethod", "commentLawyer", new JSONObject()
                .fluentPut("tradeId", data.get("tradeId")).fluentPut("specialty", data.get("specialty"))
                .fluentPut("serviceAttitude", data.get("service")).fluentPut("responseSpeed", data.get("speed"))
                .fluentPut("content", data.get("commentContent")));
        assertEquals(true, result.get("isSuccess"));
        weex.callModule("event", "updateOrderStateToIsCommented", new JSONObject().fluentPut("tradeId", CALL_ORDER));
        weex.callModule("event", "popPagesWithCount", 1);

        assertTrue(page.isFinishing());
        AppServer.waitFor(() -> !dialog.isShowing());
        JSONObject comment = app.call("getTradeDetail", new JSONObject().fluentPut("tradeId", CALL_ORDER), session)
                .getJSONObject("data").getJSONObject("comment");
        assertEquals("分析得很清楚，谢谢", comment.getString("content"));
        assertEquals(List.of(5, 5, 4), List.of(comment.getIntValue("specialty"), comment.getIntValue("serviceAttitude"),
                comment.getIntValue("responseSpeed")));
    }

    @Test
    public void evaluationDialogLeadsToAfterSalesAndItsCancelClosesTheRoom() throws Exception {
        app.logIn(PHONE);
        Call_Consult room = Robolectric.buildActivity(Call_Consult.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.evaluate_dialog_afterSales).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(ServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, JSONObject.parseObject(next.getStringExtra("data")).getIntValue("refundState"));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }

    @Test
    public void greatCommentAsksForAStoreRating() throws Exception {
        app.logIn(PHONE);
        JSONObject data = new JSONObject().fluentPut("tradeId", FINISHED_ORDER).fluentPut("type", "0");
        CommentLawyer page = Robolectric.buildActivity(CommentLawyer.class,
                new Intent().putExtra("data", data.toJSONString())).setup().get();

        weex(page).callModule("event", "showGreatCommentToGiveMind", new JSONObject());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReputateDialog && dialog.isShowing());
        dialog.findViewById(R.id.reputate_ok).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=" + page.getPackageName(), market.getDataString());
        dialog.findViewById(R.id.reputate_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thanksFromTheLawyerHomeMakesAnUnpaidMindOrder() throws Exception {
        String session = app.logIn(PHONE);
        LawyerHome home = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", 1)).setup().get();
        AppServer.waitFor(() -> home.findViewById(R.id.fragment_lawyer_serve_sxyLayout) != null);
        home.findViewById(R.id.fragment_lawyer_serve_sxyLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SendMind.class.getName(), next.getComponent().getClassName());

        // SendMind.js: shows the lawyer, sets its title, then opens the pay page with the chosen sum
        SendMind mind = Robolectric.buildActivity(SendMind.class, next).setup().get();
        WXSDKInstance weex = weex(mind);
        assertEquals(1, answer(weex, "getPageData").getIntValue("lawyerId"));
        weex.callModule("navigation", "setNavigationTitle", "送心意", "", "", null);
        assertEquals("送心意", ((TextView) mind.findViewById(R.id.weex_title)).getText().toString());
        JSONObject gift = new JSONObject().fluentPut("lawyerId", 1).fluentPut("tradeId", "").fluentPut("money", 6.6)
                .fluentPut("content", "谢谢张律师");
        weex.callModule("event", "openURL", "https://weex.app.example/user/3.0.2/js/MindPay.js", "支付", gift);
        next = shadowOf(mind).getNextStartedActivity();

        // MindPay.js: makes the mind order and pays it with WeChat, which answers not paid
        WeexActivity pay = Robolectric.buildActivity(WeexActivity.class, next).setup().get();
        WXSDKInstance payWeex = weex(pay);
        JSONObject order = answer(payWeex, "userApiRequestMethod", "giveMind",
                answer(payWeex, "getPageData").fluentPut("payType", 1));
        assertEquals(true, order.get("isSuccess"));
        JSONObject payData = order.getJSONObject("result").getJSONObject("data");
        assertEquals(false, call(payWeex, "pay", "WeiXinPay", payData).get("isSuccess"));
        assertEquals(0, app.call("getPayState", new JSONObject().fluentPut("tradeId", payData.getString("tradeId")), session)
                .getIntValue("code"));
        payWeex.callModule("event", "popPagesWithCount", 2);
        assertTrue(pay.isFinishing());
        assertTrue(mind.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private ServiceCenterActivity serviceCenter(String tradeId, int refundState) {
        JSONObject data = new JSONObject().fluentPut("tradeId", tradeId).fluentPut("isDelayTime", 0)
                .fluentPut("appellation", "张律师").fluentPut("money", 39.0).fluentPut("refundState", refundState);
        Intent intent = new Intent().putExtra("data", data.toJSONString());
        return Robolectric.buildActivity(ServiceCenterActivity.class, intent).setup().get();
    }

    /** The Weex instance of a page, once its render has come back. */
    private static WXSDKInstance weex(AbstractWeexActivity page) throws Exception {
        Field field = AbstractWeexActivity.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        WXSDKInstance instance = (WXSDKInstance) field.get(page);
        return instance;
    }

    /** Calls a method of the page's "event" module with a callback last, and waits for its answer. */
    private static JSONObject answer(WXSDKInstance weex, String method, Object... args) {
        return call(weex, "event", method, args);
    }

    /** Calls a module method with a callback last, and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static JSONObject call(WXSDKInstance weex, String module, String method, Object... args) {
        List<Object> answers = new ArrayList<>();
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        weex.callModule(module, method, all);
        AppServer.waitFor(() -> !answers.isEmpty());
        Object data = answers.get(0);
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject((java.util.Map<String, Object>) data);
    }
}

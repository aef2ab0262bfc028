/*
 * Robolectric tests that run the after-sales screens against the AppServer rule. Each test logs a
 * phone number in with app.logIn, builds activities with Robolectric and taps views through tap.
 * It then checks what the screens show or start, and what the server holds through detail. Weex
 * pages are driven by reaching their WXSDKInstance through reflection and calling their modules
 * with answer or call; these append a JSCallback and wait for its first answer.
 * ActivityManagerUtil's static stack is emptied before every test, so popPagesWithCount acts only
 * on the current test's pages.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Dialog.EvaluateDialog;
import cn.com.obdenex.android.forpublic.Dialog.ReputateDialog;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Weex.Utils.AbstractWeexActivity;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.CallComplain;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.CommentLawyer;
import cn.com.obdenex.android.forpublic.activity.Complain;
import cn.com.obdenex.android.forpublic.activity.ComplaintDetail;
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.FeedBack;
import cn.com.obdenex.android.forpublic.activity.FeedBackList;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.OrderComplain;
import cn.com.obdenex.android.forpublic.activity.SendMind;
import cn.com.obdenex.android.forpublic.activity.ServiceCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The after-sales jobs: evaluate a lawyer, send thanks, refund, complaint and hotline, withdraw a refund
 * request, feedback and my feedback list. The Weex pages' JS is not written; their calls are made
 * through the page's Weex instance as the page would make them.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {

    /**
     * One user and three orders: one opened in the text chat room, one in the phone consultation
     * room, and one whose text consultation is finished.
     */
    private static final String PHONE = "13800000000";
    private static final String TEXT_ORDER = "app20240301000001";
    private static final String CALL_ORDER = "app20240228000002";
    private static final String FINISHED_ORDER = "app20240220000003";

    /**
     * A JUnit rule, so it is set up around each test. Its logIn returns the session that app.call
     * and detail need.
     */
    @Rule
    public AppServer app = new AppServer();

    /** ActivityManagerUtil's stack is static: it would keep the activities of the tests run before. */
    @Before
    public void forgetEarlierActivities() throws Exception {
        // The field is private, so it is reached through reflection; clear then empties the list
        // it holds.
        Field stack = ActivityManagerUtil.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
    }

    @Test
    public void hotlineDialsTheServiceNumber() throws Exception {
        // refundState -1 is the value the evaluation dialog passes for an order with no refund
        // request, as a later test checks.
        ServiceCenterActivity center = serviceCenter(TEXT_ORDER, -1);

        tap(center.findViewById(R.id.layout_service));

        // getNextStartedActivity returns the intent the tap started without launching it. The
        // hotline opens the dialer with the number, not a direct call.
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void refundThroughTheComplainPageStoresTheRequest() throws Exception {
        String session = app.logIn(PHONE);
        // The room stays open through the test, so its view can be checked once the refund is
        // posted.
        Consult_ChatRoom room = Robolectric.buildActivity(Consult_ChatRoom.class,
                new Intent().putExtra("tradeId", TEXT_ORDER)).setup().get();
        // Waits until the room has loaded the order and shows its end-consultation text. A later
        // change of that text then comes from the refund.
        AppServer.waitFor(() -> hasText(room.getWindow().getDecorView(), "结束咨询"));
        ServiceCenterActivity center = serviceCenter(TEXT_ORDER, -1);
        // With refundState -1 the refund row opens Complain; with 0 it opens ComplaintDetail, as a
        // later test shows.
        tap(center.findViewById(R.id.layout_refund));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(Complain.class.getName(), next.getComponent().getClassName());

        Complain page = Robolectric.buildActivity(Complain.class, next).setup().get();
        WXSDKInstance weex = weex(page);
        // getPageData answers with the data extra the page was started with, so the order id comes
        // back.
        assertEquals(TEXT_ORDER, answer(weex, "getPageData").get("tradeId"));
        // The content is a reason tag between # signs followed by the user's text, the same form
        // CallComplain sends.
        JSONObject result = answer(weex, "userApiRequestMethod", "complaint",
                new JSONObject().fluentPut("tradeId", TEXT_ORDER).fluentPut("content", "#律师回复太慢#一直没有回复").fluentPut("isDelayTime", 0));

        assertEquals(true, result.get("isSuccess"));
        // This is what the page posts after a successful request. The room then shows the
        // refund-detail text the next line waits for.
        weex.callModule("event", "notificationPost", "kServiceComplainNotification",
                new JSONObject().fluentPut("tradeId", TEXT_ORDER).fluentPut("isDelayTime", 0).toJSONString());

        AppServer.waitFor(() -> hasText(room.getWindow().getDecorView(), "查看退款详情"));
        JSONObject order = detail(TEXT_ORDER, session);
        // A stored request leaves the order in state 7 with refundState 0.
        assertEquals(7, order.getIntValue("state"));
        assertEquals(0, order.getIntValue("refundState"));
    }

    @Test
    public void evaluateFromThePhoneConsultationSavesTheComment() throws Exception {
        String session = app.logIn(PHONE);
        // The phone room opens the EvaluateDialog for this order on its own once the order has
        // loaded, so the test waits for it.
        Call_Consult room = Robolectric.buildActivity(Call_Consult.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_specialty)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_service)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.evaluate_dialog_speed)).setRating(4);
        ((EditText) dialog.findViewById(R.id.evaluate_dialog_content)).setText("分析得很清楚，谢谢");
        // Submitting does not save the comment. It starts CommentLawyer with the scores in its
        // data, and that page sends them.
        tap(dialog.findViewById(R.id.evaluate_dialog_submit));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(CommentLawyer.class.getName(), next.getComponent().getClassName());

        // the page sends the scores it was given, then tells the app the order is commented
        CommentLawyer page = Robolectric.buildActivity(CommentLawyer.class, next).setup().get();
        WXSDKInstance weex = weex(page);
        // The dialog's values come back under specialty, service, speed and commentContent. The
        // request renames service to serviceAttitude and speed to responseSpeed.
        JSONObject data = answer(weex, "getPageData");
        JSONObject result = answer(weex, "userApiRequestMethod", "commentLawyer", new JSONObject()
                .fluentPut("tradeId", data.get("tradeId")).fluentPut("specialty", data.get("specialty"))
                .fluentPut("serviceAttitude", data.get("service")).fluentPut("responseSpeed", data.get("speed"))
                .fluentPut("content", data.get("commentContent")));
        assertEquals(true, result.get("isSuccess"));
        // Tells the room the order now has a comment, which closes the evaluation dialog. Popping
        // one page then finishes CommentLawyer.
        weex.callModule("event", "updateOrderStateToIsCommented", new JSONObject().fluentPut("tradeId", CALL_ORDER));
        weex.callModule("event", "popPagesWithCount", 1);

        assertTrue(page.isFinishing());
        AppServer.waitFor(() -> !dialog.isShowing());
        JSONObject comment = detail(CALL_ORDER, session).getJSONObject("comment");
        assertEquals("分析得很清楚，谢谢", comment.getString("content"));
        // The ratings set on the three RatingBars come back as the server's integers, in the same
        // order.
        assertEquals(List.of(5, 5, 4), List.of(comment.getIntValue("specialty"), comment.getIntValue("serviceAttitude"),
                comment.getIntValue("responseSpeed")));
    }

    @Test
    public void finishedTextConsultationAsksForTheEvaluationUntilItIsSaved() throws Exception {
        String session = app.logIn(PHONE);
        Consult_ChatRoom room = Robolectric.buildActivity(Consult_ChatRoom.class,
                new Intent().putExtra("tradeId", FINISHED_ORDER)).setup().get();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // what CommentLawyer.js sends, and then tells the app
        app.call("commentLawyer", new JSONObject().fluentPut("tradeId", FINISHED_ORDER).fluentPut("specialty", 4)
                .fluentPut("serviceAttitude", 5).fluentPut("responseSpeed", 5).fluentPut("content", "误工费算得明明白白"), session);
        CommentLawyer page = Robolectric.buildActivity(CommentLawyer.class, new Intent().putExtra("data",
                new JSONObject().fluentPut("tradeId", FINISHED_ORDER).toJSONString())).setup().get();
        weex(page).callModule("event", "updateOrderStateToIsCommented", new JSONObject().fluentPut("tradeId", FINISHED_ORDER));

        // Both must hold at once: the dialog is gone and the saved comment's text is shown in the
        // room.
        AppServer.waitFor(() -> !dialog.isShowing() && hasText(room.getWindow().getDecorView(), "误工费算得明明白白"));
    }

    @Test
    public void evaluationDialogLeadsToAfterSalesAndItsCancelClosesTheRoom() throws Exception {
        app.logIn(PHONE);
        Call_Consult room = Robolectric.buildActivity(Call_Consult.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The after-sales button starts ServiceCenterActivity with refundState -1 in its data.
        tap(dialog.findViewById(R.id.evaluate_dialog_afterSales));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(ServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, JSONObject.parseObject(next.getStringExtra("data")).getIntValue("refundState"));
        // cancel, unlike dismiss, runs the dialog's cancel listener, which here finishes the room.
        // idle lets that listener run.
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

        // The call takes an empty object, and the ReputateDialog is shown at once with no wait.
        weex(page).callModule("event", "showGreatCommentToGiveMind", new JSONObject());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReputateDialog && dialog.isShowing());
        // The OK button starts the store page for this app's package, and the cancel button then
        // closes the dialog.
        tap(dialog.findViewById(R.id.reputate_ok));
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=" + page.getPackageName(), market.getDataString());
        tap(dialog.findViewById(R.id.reputate_cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thanksFromTheLawyerHomeMakesAnUnpaidMindOrder() throws Exception {
        String session = app.logIn(PHONE);
        // lawyerId is an int extra here, and SendMind reads it back as 1 from getPageData.
        LawyerHome home = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", 1)).setup().get();
        // The thanks row is not there at once, so the test waits for it before tapping.
        AppServer.waitFor(() -> home.findViewById(R.id.fragment_lawyer_serve_sxyLayout) != null);
        tap(home.findViewById(R.id.fragment_lawyer_serve_sxyLayout));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SendMind.class.getName(), next.getComponent().getClassName());

        // SendMind.js: shows the lawyer, sets its title, then opens the pay page with the chosen sum
        SendMind mind = Robolectric.buildActivity(SendMind.class, next).setup().get();
        WXSDKInstance weex = weex(mind);
        assertEquals(1, answer(weex, "getPageData").getIntValue("lawyerId"));
        // The title lands in the page's weex_title view.
        weex.callModule("navigation", "setNavigationTitle", "送心意", "", "", null);
        assertEquals("送心意", ((TextView) mind.findViewById(R.id.weex_title)).getText().toString());
        // An empty tradeId means thanks sent from the lawyer home belong to no order.
        JSONObject gift = new JSONObject().fluentPut("lawyerId", 1).fluentPut("tradeId", "").fluentPut("money", 6.6)
                .fluentPut("content", "谢谢张律师");
        // openURL starts a WeexActivity for the JS url and passes gift on as its page data, which
        // MindPay reads back below.
        weex.callModule("event", "openURL", "https://weex.app.example/user/3.0.2/js/MindPay.js", "支付", gift);
        next = shadowOf(mind).getNextStartedActivity();

        // MindPay.js: makes the mind order and pays it with WeChat, which answers not paid
        WeexActivity pay = Robolectric.buildActivity(WeexActivity.class, next).setup().get();
        WXSDKInstance payWeex = weex(pay);
        // giveMind is sent with the page's own data plus payType 1. Its answer carries the pay
        // data, with the new order's tradeId, under result.data.
        JSONObject order = answer(payWeex, "userApiRequestMethod", "giveMind",
                answer(payWeex, "getPageData").fluentPut("payType", 1));
        assertEquals(true, order.get("isSuccess"));
        JSONObject payData = order.getJSONObject("result").getJSONObject("data");
        // The order stays on the server unpaid: getPayState for its id answers code 0.
        assertEquals(false, call(payWeex, "pay", "WeiXinPay", payData).get("isSuccess"));
        assertEquals(0, app.call("getPayState", new JSONObject().fluentPut("tradeId", payData.getString("tradeId")), session)
                .getIntValue("code"));
        // Popping two pages closes both the pay page and SendMind.
        payWeex.callModule("event", "popPagesWithCount", 2);
        assertTrue(pay.isFinishing());
        assertTrue(mind.isFinishing());
    }

    @Test
    public void thanksOfferedAfterACommentKnowsTheLawyer() throws Exception {
        app.logIn(PHONE);
        JSONObject data = new JSONObject().fluentPut("tradeId", FINISHED_ORDER).fluentPut("lawyerId", 3);
        CommentLawyer page = Robolectric.buildActivity(CommentLawyer.class,
                new Intent().putExtra("data", data.toJSONString())).setup().get();

        // openPage with giveMind starts SendMind and passes the object on as its data, so the
        // lawyer and the order reach that page.
        weex(page).callModule("event", "openPage", "giveMind", new JSONObject().fluentPut("lawyerId", 3)
                .fluentPut("lawyerName", "王强").fluentPut("lawyerHead", "").fluentPut("tradeId", FINISHED_ORDER));

        Intent next = shadowOf(page).getNextStartedActivity();
        SendMind mind = Robolectric.buildActivity(SendMind.class, next).setup().get();
        JSONObject shown = answer(weex(mind), "getPageData");
        assertEquals(3, shown.getIntValue("lawyerId"));
        assertEquals(FINISHED_ORDER, shown.getString("tradeId"));
    }

    @Test
    public void thanksFromTheLawyerHomeNeedALogIn() {
        // No logIn here, so a tap on the thanks row leads to Login instead of SendMind.
        LawyerHome home = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", 1)).setup().get();
        AppServer.waitFor(() -> home.findViewById(R.id.fragment_lawyer_serve_sxyLayout) != null);

        tap(home.findViewById(R.id.fragment_lawyer_serve_sxyLayout));

        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refundWithAReasonTabReturnsItToTheRoom() throws Exception {
        String session = app.logIn(PHONE);
        CallComplain screen = Robolectric.buildActivity(CallComplain.class,
                new Intent().putExtra("tradeId", CALL_ORDER).putExtra("isDelayTime", 0)).setup().get();
        // The second reason tab supplies the tag that heads the content sent with the request.
        tap(screen.findViewById(R.id.complain_tab2));
        ((EditText) screen.findViewById(R.id.edit_complainInfo)).setText("答非所问");

        // The toolbar button asks for confirmation in a dialog, and that dialog's positive button
        // sends the request.
        tap(screen.findViewById(R.id.toolbar_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_position));

        // The screen finishes once the request goes through, and hands the tagged content back as
        // its result.
        AppServer.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("#律师解答不专业#答非所问", shadowOf(screen).getResultIntent().getStringExtra("content"));
        assertEquals(7, detail(CALL_ORDER, session).getIntValue("state"));
    }

    @Test
    public void refundNeedsAReasonAndAnOrderStillOpenToIt() throws Exception {
        app.logIn(PHONE);
        // the "other reason" tab, chosen at first, needs a text
        CallComplain screen = Robolectric.buildActivity(CallComplain.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        // No confirmation dialog has opened yet in this test, so getLatestDialog is still null
        // after the toast.
        tap(screen.findViewById(R.id.toolbar_right));
        assertEquals("请填写退款理由...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The first refund request on this order is accepted, and the form closes after
        // confirmation.
        OrderComplain first = Robolectric.buildActivity(OrderComplain.class,
                new Intent().putExtra("tradeId", TEXT_ORDER)).setup().get();
        ((EditText) first.findViewById(R.id.ordercomplain_content)).setText("律师一直没有回复");
        tap(first.findViewById(R.id.toolbar_right));
        // Here the dialog is awaited before its button is tapped.
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_position));
        assertTrue(first.isFinishing());

        // a second request on the same order is refused by the server
        OrderComplain again = Robolectric.buildActivity(OrderComplain.class,
                new Intent().putExtra("tradeId", TEXT_ORDER)).setup().get();
        ((EditText) again.findViewById(R.id.ordercomplain_content)).setText("再申请一次");
        tap(again.findViewById(R.id.toolbar_right));
        // The refusal comes back as a toast with the server's message, and the form stays open.
        AppServer.waitFor(() -> "当前订单不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void withdrawTheRefundFromThePhoneConsultation() throws Exception {
        String session = app.logIn(PHONE);
        // The refund request is made straight on the server, so the room opens with one already
        // open.
        app.call("complaint", new JSONObject().fluentPut("tradeId", CALL_ORDER).fluentPut("content", "#其他原因#打不通"), session);
        Call_Consult room = Robolectric.buildActivity(Call_Consult.class,
                new Intent().putExtra("tradeId", CALL_ORDER)).setup().get();
        TextView bottom = room.findViewById(R.id.call_bottom);
        // The room's bottom button turns into the withdraw action once it has loaded an order with
        // an open request.
        AppServer.waitFor(() -> "撤回退款申请".equals(bottom.getText().toString()));

        tap(bottom);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_position));

        AppServer.waitFor(() -> "已撤销退款申请".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = detail(CALL_ORDER, session);
        // Withdrawing puts the order back to state 4 with refundState -1.
        assertEquals(4, order.getIntValue("state"));
        assertEquals(-1, order.getIntValue("refundState"));
    }

    @Test
    public void anOpenRefundShowsItsDetailWhereItCanBeWithdrawnOnce() throws Exception {
        String session = app.logIn(PHONE);
        app.call("complaint", new JSONObject().fluentPut("tradeId", TEXT_ORDER).fluentPut("content", "#其他原因#不回复"), session);
        // refundState 0 makes the refund row open ComplaintDetail, passing only the tradeId.
        ServiceCenterActivity center = serviceCenter(TEXT_ORDER, 0);
        tap(center.findViewById(R.id.layout_refund));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(ComplaintDetail.class.getName(), next.getComponent().getClassName());
        // The data holds exactly one key, in fastjson's compact form.
        assertEquals("{\"tradeId\":\"" + TEXT_ORDER + "\"}", next.getStringExtra("data"));

        ComplaintDetail page = Robolectric.buildActivity(ComplaintDetail.class, next).setup().get();
        WXSDKInstance weex = weex(page);
        // The page data plus isDelayTime 0 is the body of both cancel calls.
        JSONObject body = new JSONObject(answer(weex, "getPageData")).fluentPut("isDelayTime", 0);
        assertEquals(true, answer(weex, "userApiRequestMethod", "cancelComplaint", body).get("isSuccess"));
        // The second withdrawal finds no open request and is refused with a message, and the order
        // stays at state 4.
        JSONObject again = answer(weex, "userApiRequestMethod", "cancelComplaint", body);
        assertEquals(false, again.get("isSuccess"));
        assertEquals("没有进行中的退款申请", again.getJSONObject("result").getString("msg"));
        assertEquals(4, detail(TEXT_ORDER, session).getIntValue("state"));
    }

    @Test
    public void feedbackWithAPictureIsListedWithIt() throws Exception {
        app.logIn(PHONE);
        FeedBack form = Robolectric.buildActivity(FeedBack.class).setup().get();
        ((EditText) form.findViewById(R.id.feedback_content)).setText("律师列表加载有点慢，希望能按距离排序，谢谢。");
        ((EditText) form.findViewById(R.id.feedback_phone)).setText(PHONE);
        // child_iv is the add-picture cell of the picture list; a tap on it starts the picture
        // picker.
        tap(form.findViewById(R.id.feedback_recyclerView).findViewById(R.id.child_iv));
        Intent pick = shadowOf(form).getNextStartedActivity();
        File picture = File.createTempFile("feedback", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The chosen ImageItem points at a real file with its real length.
        ArrayList<ImageItem> chosen = new ArrayList<>(List.of(new ImageItem(picture.getPath(), picture.length())));
        // The picker's answer is delivered through receiveResult: a list of ImageItem under
        // intent_selected_picture.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_selected_picture", chosen));

        tap(form.findViewById(R.id.submit));

        AppServer.waitFor(form::isFinishing);
        // A successful submit both finishes the form and starts FeedBackList.
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FeedBackList.class.getName(), next.getComponent().getClassName());
        FeedBackList list = Robolectric.buildActivity(FeedBackList.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Waits until the list has loaded and laid out exactly one row.
        AppServer.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("律师列表加载有点慢，希望能按距离排序，谢谢。",
                ((TextView) rows.getChildAt(0).findViewById(R.id.feedback_content)).getText().toString());
        GridView pictures = rows.getChildAt(0).findViewById(R.id.feedback_gv);
        // The row's grid holds one cell per picture of the feedback: here one.
        assertEquals(1, pictures.getAdapter().getCount());
    }

    @Test
    public void feedbackTextRulesAndAnEmptyList() throws Exception {
        app.logIn(PHONE);
        FeedBack form = Robolectric.buildActivity(FeedBack.class).setup().get();
        EditText content = form.findViewById(R.id.feedback_content);
        content.setText("太慢了");
        tap(form.findViewById(R.id.submit));
        // The checks run in order: at least 20 characters, then not all digits, then a valid phone
        // number. Three characters fail the first; 23 digits pass it but fail the second. Each
        // failure only shows a toast.
        assertEquals("意见反馈不能少于20个字", ShadowToast.getTextOfLatestToast());
        content.setText("12345678901234567890123");
        tap(form.findViewById(R.id.submit));
        assertEquals("意见反馈不能全为数字", ShadowToast.getTextOfLatestToast());
        content.setText("希望能增加按评价排序律师的功能，方便选择。");
        ((EditText) form.findViewById(R.id.feedback_phone)).setText("2800000000");
        tap(form.findViewById(R.id.submit));
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // The toolbar button opens the user's feedback list, which for a user with no feedback
        // shows its empty-state text.
        tap(form.findViewById(R.id.toolbar_right));
        FeedBackList list = Robolectric.buildActivity(FeedBackList.class, shadowOf(form).getNextStartedActivity()).setup().get();
        AppServer.waitFor(() -> hasText(list.getWindow().getDecorView(), "您暂未有任何相关意见和反馈"));
    }

    // ------------------------------------------------------------------ helpers

    private ServiceCenterActivity serviceCenter(String tradeId, int refundState) {
        // The order data ServiceCenterActivity reads, where refundState decides which page the
        // refund row opens.
        JSONObject data = new JSONObject().fluentPut("tradeId", tradeId).fluentPut("isDelayTime", 0)
                .fluentPut("appellation", "张律师").fluentPut("money", 39.0).fluentPut("refundState", refundState);
        Intent intent = new Intent().putExtra("data", data.toJSONString());
        return Robolectric.buildActivity(ServiceCenterActivity.class, intent).setup().get();
    }

    /** A tap, then the frame after it (ButterKnife's click listeners take the next tap only after that). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject detail(String tradeId, String session) throws Exception {
        // Returns the data object of the server's getTradeDetail answer for the order.
        return app.call("getTradeDetail", new JSONObject().fluentPut("tradeId", tradeId), session).getJSONObject("data");
    }

    private static boolean hasText(View view, String text) {
        // Only shown TextViews count, so text in a hidden view does not match. The search goes
        // depth first through every child.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The Weex instance of a page: its page's module calls go through it. */
    private static WXSDKInstance weex(AbstractWeexActivity page) throws Exception {
        // mInstance is private to AbstractWeexActivity, so it is read through reflection from the
        // superclass's field.
        Field field = AbstractWeexActivity.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return (WXSDKInstance) field.get(page);
    }

    /** Calls a method of the page's "event" module with a callback last, and waits for its answer. */
    private static JSONObject answer(WXSDKInstance weex, String method, Object... args) {
        return call(weex, "event", method, args);
    }

    /** Calls a module method with a callback last, and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static JSONObject call(WXSDKInstance weex, String module, String method, Object... args) {
        List<Object> answers = new ArrayList<>();
        // The callback goes last, after the caller's arguments.
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new JSCallback() {
            @Override
            public void invoke(Object data) {
                // Both kinds of answer are kept, so a module that keeps its callback alive still
                // ends the wait.
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        weex.callModule(module, method, all);
        // Only the first answer is used; later ones are collected but ignored.
        AppServer.waitFor(() -> !answers.isEmpty());
        Object data = answers.get(0);
        // Modules may answer with a fastjson JSONObject or a plain Map, and a Map is wrapped so
        // callers read both the same way.
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject((Map<String, Object>) data);
    }
}

/*
 * Drives the consultation screens under Robolectric against the AppServer rule. Each test logs a
 * user in and opens a screen with an order id in its intent. It then clicks views and checks two
 * things: what the window shows, and what getTradeDetail reports through detail and lastMessage.
 * Asynchronous work is awaited with AppServer.waitFor on a condition, and AppServer.settle is
 * called where time must pass, such as while a voice key is held. Screen text is gathered by
 * walking the view tree in the texts helpers. Microphone makes a recorder leave a small AMR file
 * on stop, and Gallery answers MediaStore queries with one photo.
 */
package cn.com.obdenex.android.forpublic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Adapter.ChatAdapter;
import cn.com.obdenex.android.forpublic.Adapter.LightChatAdapter;
import cn.com.obdenex.android.forpublic.Bean.ChatBean;
import cn.com.obdenex.android.forpublic.Custom.MoreQuestionDialog;
import cn.com.obdenex.android.forpublic.Dialog.AddServiceTimeDialog;
import cn.com.obdenex.android.forpublic.Dialog.DescriptionDialog;
import cn.com.obdenex.android.forpublic.Dialog.EvaluateDialog;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.GreenDao.VoiceDBManager;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.Service.StartService;
import cn.com.obdenex.android.forpublic.Utils.RxDownloadUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.ChatImage;
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.LightTrade_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.SelectImage;
import cn.com.obdenex.android.forpublic.activity.SwitchLawyer;
import com.example.xiaoke.picshow.view.PicShowDialog;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consultation chat rooms (text with images and voice, phone, light service), ending a
 * consultation, buying extra service time, switching lawyer and one question to several lawyers, driven
 * through the screens against the backend stand-in. User 13800000000 has the text order in service, the
 * phone order and a finished text order; 13800000001 has an order waiting for its lawyer, one about to
 * run out of time and a light-service order with a delivered document.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Order ids the server's seeded data knows. Each test opens a screen by putting one of them
     * into the intent as "tradeId", so a changed id must still match that data.
     */
    private static final String TEXT_ORDER = "app20240301000001";
    private static final String PHONE_ORDER = "app20240228000002";
    private static final String FINISHED_ORDER = "app20240220000003";
    private static final String WAITING_ORDER = "app20240301000004";
    private static final String ENDING_ORDER = "app20240301000005";
    /**
     * Unlike the others, the light-service id is digits only, and the same value appears inside
     * the document path of the failed-download test.
     */
    private static final String LIGHT_ORDER = "6";

    /**
     * JUnit creates this non-static rule field for each test method, so every test gets its own
     * AppServer instance. The tests use it for logIn, call and server.baseUrl.
     */
    @Rule
    public AppServer app = new AppServer();

    // ---------------------------------------------------------------- text chat, images, voice

    @Test
    public void textChatShowsTheMessagesAndSendsText() throws Exception {
        // logIn returns the session string that detail and lastMessage need to query the server as
        // this user.
        String session = app.logIn("13800000000");
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        // The seeded answer and the end-consultation label must both be rendered before anything
        // is sent, which shows the order is in service.
        assertTrue(shown(room).contains("一样的，登记在一方名下不影响共同还贷部分的分割。"));
        assertTrue(shown(room).contains("结束咨询"));

        EditText input = room.findViewById(R.id.chat_contentmessage);
        input.requestFocus();
        input.setText("首付部分能拿回来吗？");
        room.findViewById(R.id.chat_send).performClick();

        // The send is first checked on the server side, by polling until the newest stored message
        // carries the typed text.
        AppServer.waitFor(() -> "首付部分能拿回来吗？".equals(lastMessage(session, TEXT_ORDER).getString("content")));
        // The stored message of the sent text must have role 1.
        assertEquals(1, lastMessage(session, TEXT_ORDER).getIntValue("role"));
        View row = row(room, "首付部分能拿回来吗？");
        // Waiting until the row's user_text_load view is GONE checks that the local row left its
        // sending state, not only that the server stored it.
        AppServer.waitFor(() -> row.findViewById(R.id.user_text_load).getVisibility() == View.GONE);
        assertTrue(row.isShown());
    }

    @Test
    public void imageIsPickedUploadedAndOpened() throws Exception {
        String session = app.logIn("13800000000");
        Application application = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted before the chat opens, so no permission step
        // stands between the click and the picker.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(application.getFilesDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 JPEG gives a real file with real bytes. Those exact bytes are compared with
            // the download later.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering Gallery under the MediaStore authority makes MediaStore queries from the
        // picker return this single photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo));
        Consult_ChatRoom room = openChat(TEXT_ORDER);

        room.findViewById(R.id.chat_tupian).performClick();
        // The chat starts the picker for a result. The same intent is kept so the result can be
        // matched back to it.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        // The picker is built on its own from the intent the chat started, so it is not linked to
        // the chat.
        SelectImage select = Robolectric.buildActivity(SelectImage.class, pick).setup().get();
        RecyclerView grid = select.findViewById(R.id.image_recyclerView);
        // Clicking the check box at adapter position 1 selects the photo, which the toolbar
        // counter then reflects.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();
        assertEquals("发送(1/4)", ((TextView) select.findViewById(R.id.toolbar_right)).getText().toString());
        select.findViewById(R.id.toolbar_right).performClick();
        assertTrue(select.isFinishing());
        // Because the picker was built separately, its result intent is handed to the chat by hand
        // with RESULT_OK. That delivery is what starts the upload.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // contentType 2 is what the server stores for the image message. Waiting on it, and then
        // on user_image_load being GONE, covers both the upload and the row update.
        AppServer.waitFor(() -> lastMessage(session, TEXT_ORDER).getIntValue("contentType") == 2);
        AppServer.waitFor(() -> room.findViewById(R.id.user_image_load).getVisibility() == View.GONE);
        String stored = lastMessage(session, TEXT_ORDER).getString("content");
        // The stored content is the URL, then '@' and more, so everything before the first '@' is
        // the URL; for example "h/_1.jpg@x" gives "h/_1.jpg". With no '@', indexOf gives -1 and
        // substring throws, failing the test.
        String url = stored.substring(0, stored.indexOf('@'));
        // The URL must lie under /imglx/trade/, in a folder named after the order, and end with
        // _1.jpg.
        assertTrue(url.contains("/imglx/trade/") && url.contains("/" + TEXT_ORDER + "/") && url.endsWith("_1.jpg"));
        // Fetching the URL and comparing it with the file proves the upload kept the photo's bytes
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(url));

        // Opened again, the chat shows the stored image; a tap opens it large.
        Consult_ChatRoom again = openChat(TEXT_ORDER);
        // Reopening rebuilds the rows from the server, so this click hits the stored image row.
        again.findViewById(R.id.user_image_image).performClick();
        Intent big = shadowOf(again).getNextStartedActivity();
        // The large view must be ChatImage, carrying the same URL as its "url" extra. Building it
        // checks it starts from that intent.
        assertEquals(ChatImage.class.getName(), big.getComponent().getClassName());
        assertEquals(url, big.getStringExtra("url"));
        Robolectric.buildActivity(ChatImage.class, big).setup();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = Microphone.class)
    public void voiceIsRecordedAndUploaded() throws Exception {
        String session = app.logIn("13800000000");
        // Only RECORD_AUDIO is granted. The Microphone shadow named on this test makes the
        // recorder write its file on stop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Consult_ChatRoom room = openChat(TEXT_ORDER);

        // The voice toggle swaps the text input for the hold-to-talk label chat_voicemessage.
        room.findViewById(R.id.chat_voice).performClick();
        TextView talk = room.findViewById(R.id.chat_voicemessage);
        assertTrue(talk.isShown());
        // Touch down starts recording and switches the label to the release prompt. Touch up stops
        // it and restores the press prompt.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开结束", talk.getText().toString());
        // The pause holds the key long enough to count. Without it the recording is refused as too
        // short, as tooShortVoiceIsDropped shows.
        AppServer.settle(1500);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("按下说话", talk.getText().toString());

        // contentType 3 marks the stored voice message. Its content is the URL of the uploaded
        // .amr file in the order's folder.
        AppServer.waitFor(() -> lastMessage(session, TEXT_ORDER).getIntValue("contentType") == 3);
        String url = lastMessage(session, TEXT_ORDER).getString("content");
        assertTrue(url.contains("/" + TEXT_ORDER + "/") && url.endsWith(".amr"));
        byte[] voice = get(url);
        // The bytes begin with the header Microphone wrote, so the server holds the recorded file
        // itself.
        assertTrue(new String(voice, StandardCharsets.US_ASCII).startsWith("#!AMR"));
        AppServer.waitFor(() -> room.findViewById(R.id.user_voice_load).getVisibility() == View.GONE);

        // Opened again, the chat fetches the voice for playing; a tap plays it.
        int msgId = lastMessage(session, TEXT_ORDER).getIntValue("msgId");
        // Downloaded voices are saved as Config.AUDIO, then tradeId, "_", msgId and ".amr". With
        // msgId 12, for example, the name ends in "_12.amr".
        File saved = new File(Config.AUDIO + TEXT_ORDER + "_" + msgId + ".amr");
        Consult_ChatRoom again = openChat(TEXT_ORDER);
        // Reopening triggers the download. Waiting until the length equals the uploaded size
        // avoids reading a partly written file.
        AppServer.waitFor(() -> saved.length() == voice.length);
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
        // Services started earlier are drained from the queue, so the next one read is the one
        // started by the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the recording's
        }
        // Tapping the voice row must start StartService, which the assertion reads from the
        // application's started-service queue.
        again.findViewById(R.id.ll_user_voice).performClick();
        assertEquals(StartService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aLawyersVoiceThatFailedToDownloadIsFetchedWhenShownAgain() throws Exception {
        // A bare host activity is enough because the adapters are bound directly, without a chat
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // queryVoice is expected to return 0 while the file is missing and 1 once it is saved.
        VoiceDBManager voices = VoiceDBManager.getInstance(host);
        byte[] voice = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        // Both orders use the same msgId. The saved file names and DB entries differ only by
        // tradeId, so the two rounds do not collide.
        int msgId = 40;
        // The same scenario runs through ChatAdapter for the text order and through
        // LightChatAdapter for the light order.
        for (String tradeId : List.of(TEXT_ORDER, LIGHT_ORDER)) {
            String url = app.server.baseUrl() + "/voice/" + tradeId + "_" + msgId + "_3.amr";
            ChatBean said = new ChatBean();
            // Type 8 is the row kind the test name calls the lawyer's voice. The URL in content is
            // what the row downloads.
            said.setType(8);
            said.setMsgId(msgId);
            said.setContent(url);
            said.setCreateTime(System.currentTimeMillis());
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            host.setContentView(list);
            List<ChatBean> rows = new ArrayList<>(List.of(said));
            list.setAdapter(tradeId.equals(LIGHT_ORDER) ? new LightChatAdapter(rows, host, "", tradeId, 0, 0, 0)
                    : new ChatAdapter(rows, host, "", tradeId, 0, 0, 0));
            // Rows are bound only when the list is measured and laid out. This runnable forces
            // that pass at 480 by 2000 pixels whenever the row must be bound again.
            Runnable layOut = () -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
            };
            layOut.run();
            // The server does not have the file yet.
            AppServer.waitFor(() -> voices.queryVoice(tradeId, msgId) == 0);

            // A PUT stores the bytes at that URL. A 200 response means the server now serves them.
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.getOutputStream().write(voice);
            assertEquals(200, put.getResponseCode());
            // Notifying and laying out again rebinds the row, and the rebind is when the download
            // is retried.
            list.getAdapter().notifyDataSetChanged();
            layOut.run();

            File saved = new File(Config.AUDIO + tradeId + "_" + msgId + ".amr");
            // The saved file must reach 6 bytes, the length of "#!AMR\n", before the DB entry is
            // checked.
            AppServer.waitFor(() -> saved.length() == voice.length);
            assertEquals(1, voices.queryVoice(tradeId, msgId));
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = Microphone.class)
    public void aSentVoicePlaysItsOwnRecordingNotAnotherOfTheSameLength() throws Exception {
        app.logIn("13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        room.findViewById(R.id.chat_voice).performClick();
        TextView talk = room.findViewById(R.id.chat_voicemessage);
        // The private chatBeens list is read by reflection, so renaming that field breaks this
        // test. The list is the room's own, so rows appear in it as they are added.
        Field rows = Consult_ChatRoom.class.getDeclaredField("chatBeens");
        rows.setAccessible(true);
        List<ChatBean> chat = (List<ChatBean>) rows.get(room);
        // Both recordings are held for the same pause, and Microphone writes 326 bytes each time,
        // so the two files have equal length.
        for (int i = 0; i < 2; i++) {
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            AppServer.settle(1500);
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            // sent: the local row is marked so once the upload is done
            AppServer.waitFor(() -> chat.get(chat.size() - 1).getState() == 1);
        }
        ChatBean second = chat.get(chat.size() - 1);
        // Both rows carry the same msgId, so the player cannot tell them apart by msgId. Only
        // their content differs.
        assertEquals(chat.get(chat.size() - 2).getMsgId(), second.getMsgId());

        RecyclerView list = room.findViewById(R.id.chat_recyclerView);
        // Clicking the voice area at the last adapter position asks for the second recording to
        // play.
        list.findViewHolderForAdapterPosition(chat.size() - 1).itemView.findViewById(R.id.ll_user_voice).performClick();

        // resource is a private field read by reflection. After the click it must equal the second
        // row's content.
        Field playing = Consult_ChatRoom.class.getDeclaredField("resource");
        playing.setAccessible(true);
        assertEquals(second.getContent(), playing.get(room));
    }

    @Test
    public void tooShortVoiceIsDropped() throws Exception {
        // No Microphone shadow is set here, and the key is released at once, so the recording is
        // too short.
        String session = app.logIn("13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        room.findViewById(R.id.chat_voice).performClick();
        TextView talk = room.findViewById(R.id.chat_voicemessage);

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        assertEquals("说话时间过短...", ShadowToast.getTextOfLatestToast());
        AppServer.settle(500);
        // The newest stored message is still the seeded text, with contentType 1, so nothing was
        // uploaded.
        assertEquals(1, lastMessage(session, TEXT_ORDER).getIntValue("contentType"));
        // findViewById returns null because no sent-voice row with a user_voice_load view was
        // added.
        assertNull(room.findViewById(R.id.user_voice_load));
    }

    @Test
    public void voiceWithoutMicrophonePermissionIsRefused() throws Exception {
        app.logIn("13800000000");
        // Denying RECORD_AUDIO makes the press fail at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        room.findViewById(R.id.chat_voice).performClick();
        TextView talk = room.findViewById(R.id.chat_voicemessage);

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

        assertEquals("未开启麦克风权限", ShadowToast.getTextOfLatestToast());
        // The label keeps the press prompt because recording never started.
        assertEquals("按下说话", talk.getText().toString());
    }

    @Test
    public void askingAfterTheConsultationEndedIsRefused() throws Exception {
        app.logIn("13800000000");
        Consult_ChatRoom room = openChat(FINISHED_ORDER);
        // A finished order hides the input bar and shows the ask-again button instead.
        assertEquals(View.GONE, room.findViewById(R.id.chat_edit).getVisibility());
        assertTrue(shown(room).contains("再问一单"));
        List<Integer> results = new ArrayList<>();

        // askLawyer is called directly, since the input bar is hidden. The result code arrives
        // through the callback.
        ChatPresenter.askLawyer(room, FINISHED_ORDER, "还能再问吗？", results::add);

        AppServer.waitFor(() -> !results.isEmpty());
        // Result 2, together with the toast saying the consultation has ended, marks the refusal.
        assertEquals(2, (int) results.get(0));
        assertEquals("咨询已结束，无法追问", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- phone consultation

    @Test
    public void phoneConsultationShowsTheCallAndItsServiceNotes() throws Exception {
        app.logIn("13800000000");
        // Like the chat rooms, Call_Consult needs tradeId and createTime extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Call_Consult.class)
                .putExtra("tradeId", PHONE_ORDER).putExtra("createTime", System.currentTimeMillis());
        Call_Consult call = Robolectric.buildActivity(Call_Consult.class, intent).setup().get();
        // This is the same wait as in openChat: first the adapter is set, then a pause lets the
        // rows bind.
        AppServer.waitFor(() -> ((RecyclerView) call.findViewById(R.id.call_recyclerView)).getAdapter() != null);
        AppServer.settle(300);
        String shown = shown(call);
        assertTrue(shown.contains("李静律师"));
        assertTrue(shown.contains("我想电话咨询劳动纠纷方面的问题"));
        assertTrue(shown.contains("通话已结束，通话时长约10分钟"));
        // Not yet evaluated: the evaluation is asked for.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EvaluateDialog);

        // The right toolbar icon opens the service description dialog, which is awaited because it
        // appears asynchronously.
        call.findViewById(R.id.right_icon).performClick();

        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DescriptionDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("电话专问服务说明"));
    }

    @Test
    public void closingAnOlderPhoneScreenKeepsTheNewerOnesOrder() throws Exception {
        app.logIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Call_Consult.class)
                .putExtra("tradeId", PHONE_ORDER).putExtra("createTime", System.currentTimeMillis());
        // Two screens are opened for the same order. The older is then destroyed through its
        // controller while the newer stays up.
        ActivityController<Call_Consult> older = Robolectric.buildActivity(Call_Consult.class, intent).setup();
        Call_Consult newer = Robolectric.buildActivity(Call_Consult.class, intent).setup().get();

        older.pause().stop().destroy();

        // tradeId is read as a field of the newer screen. Destroying the older screen must leave
        // it unchanged.
        assertEquals(PHONE_ORDER, newer.tradeId);
    }

    // ---------------------------------------------------------------- light service

    @Test
    public void lightServiceShowsTheDocumentToPreviewAndShare() throws Exception {
        // The second user owns the light-service order.
        app.logIn("13800000001");
        LightTrade_ChatRoom room = openLightChat();
        String shown = shown(room);
        assertTrue(shown.contains("轻法律服务"));
        assertTrue(shown.contains("离婚协议书- 制作完成"));
        assertTrue(shown.contains("张明律师"));

        // clickText finds the visible label by its exact text anywhere in the window.
        clickText(room.getWindow().getDecorView(), "预览");
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PicShowDialog);
        // The preview dialog shows a page counter starting at 1 of 2.
        assertTrue(texts(preview).contains("1/2"));
        preview.dismiss();

        clickText(room.getWindow().getDecorView(), "分享");
        // The toast is awaited and the file is then read from Config.FILE. So sharing must both
        // download the document and report that the share client is missing.
        AppServer.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        File document = new File(Config.FILE, "离婚协议书.docx");
        // Read as UTF-8, the file must start with the sample title the server serves.
        assertTrue(new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8).startsWith("离婚协议书（样本）"));
    }

    @Test
    public void aDocumentTheServerDoesNotHaveFailsToDownload() {
        // TestObserver records how the download ends without blocking the test thread.
        TestObserver<String> download = new TestObserver<>();
        new RxDownloadUtil.Builder(app.server.baseUrl() + "/imglx/light/6/missing.docx", "missing.docx").downloadFile(download);
        // isTerminated becomes true after either completion or an error.
        AppServer.waitFor(download::isTerminated);

        // Terminated but not complete means the download ended in an error. No missing.docx may be
        // left in Config.FILE.
        download.assertNotComplete();
        assertFalse(new File(Config.FILE, "missing.docx").exists());
    }

    @Test
    public void freeExplanationOfTheDeliveredDocumentOpensItsNewOrder() throws Exception {
        String session = app.logIn("13800000001");
        // The order is finished through the API before opening, so the screen opens on a finished
        // light order.
        app.call("confirmTradeFinish", new JSONObject().fluentPut("tradeId", LIGHT_ORDER), session);
        LightTrade_ChatRoom room = openLightChat();

        clickText(room.getWindow().getDecorView(), "免费解答");
        // The light room closes itself and starts a text chat.
        AppServer.waitFor(room::isFinishing);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(Consult_ChatRoom.class.getName(), next.getComponent().getClassName());
        // The started chat carries a new tradeId, which the server reports in state 2.
        assertEquals(2, detail(session, next.getStringExtra("tradeId")).getIntValue("state"));
    }

    @Test
    public void lightServiceOrderOpenedAsTextChatMovesToTheLightChat() throws Exception {
        app.logIn("13800000001");
        Consult_ChatRoom room = Robolectric.buildActivity(Consult_ChatRoom.class,
                new Intent(RuntimeEnvironment.getApplication(), Consult_ChatRoom.class)
                        .putExtra("tradeId", LIGHT_ORDER).putExtra("createTime", 5L)).setup().get();

        // The text room must detect the light order and finish. It then starts LightTrade_ChatRoom
        // with the same tradeId and shows the upgrade notice.
        AppServer.waitFor(room::isFinishing);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LightTrade_ChatRoom.class.getName(), next.getComponent().getClassName());
        assertEquals(LIGHT_ORDER, next.getStringExtra("tradeId"));
        assertEquals("您的付费咨询已经升级成为轻法服务", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- end the consultation

    @Test
    public void endingTheConsultationFinishesTheOrderAndAsksForAnEvaluation() throws Exception {
        String session = app.logIn("13800000000");
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        // consult_right is the toolbar action that holds the end-consultation label.
        TextView end = room.findViewById(R.id.consult_right);
        assertEquals("结束咨询", end.getText().toString());

        end.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("确定结束咨询并将费用支付给律师?"));
        // The end-service button inside the confirmation dialog is what finishes the order.
        clickText(confirm.getWindow().getDecorView(), "结束服务");

        // The server's state moves to 5. Then the evaluation dialog appears and the input bar
        // hides, as for the seeded finished order.
        AppServer.waitFor(() -> detail(session, TEXT_ORDER).getIntValue("state") == 5);
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        assertEquals(View.GONE, room.findViewById(R.id.chat_edit).getVisibility());
        assertTrue(shown(room).contains("再问一单"));
    }

    @Test
    public void goingBackToTheChatKeepsTheConsultation() throws Exception {
        String session = app.logIn("13800000000");
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        room.findViewById(R.id.consult_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();

        // The back-to-chat button only closes the dialog and leaves the order alone.
        clickText(confirm.getWindow().getDecorView(), "返回会话");

        assertFalse(confirm.isShowing());
        AppServer.settle(500);
        // After the pause the order is still in state 4, and the input bar is still visible.
        assertEquals(4, detail(session, TEXT_ORDER).getIntValue("state"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.chat_edit).getVisibility());
    }

    @Test
    public void aFinishedOrderCannotBeEndedAgain() throws Exception {
        app.logIn("13800000000");
        // confirmTradeFinish needs only an activity, so a bare one is set up.
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> results = new ArrayList<>();

        ChatPresenter.confirmTradeFinish(activity, FINISHED_ORDER, 0, results::add);

        AppServer.waitFor(() -> "当前订单不能结束咨询".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the callback is never called and only the toast reports it, so an empty
        // results list is part of the check.
        assertTrue(results.isEmpty());
    }

    // ---------------------------------------------------------------- extra service time

    @Test
    public void buyingExtraTimeAsksToPayAndStaysUnpaid() throws Exception {
        String session = app.logIn("13800000001");
        // Little service time is left on this order, which is what brings up the reminder below.
        Consult_ChatRoom room = openChat(ENDING_ORDER);
        // Less than 10 minutes left after several exchanges: the reminder offers more time.
        AppServer.waitFor(() -> shown(room).contains("服务时间提醒：您的咨询时间即将截止是否需要继续服务"));

        // The reminder bar opens the time-package dialog. Its options load from the server, so the
        // text is awaited.
        room.findViewById(R.id.chat_remind_buying_lay).performClick();
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddServiceTimeDialog
                && texts(ShadowDialog.getLatestDialog()).contains("3小时"));
        Dialog packages = ShadowDialog.getLatestDialog();
        assertTrue(texts(packages).contains("49元"));
        // cb2 chooses the second package. The pay button then starts a payment that fails here.
        packages.findViewById(R.id.add_service_time_lay_cb2).performClick();
        packages.findViewById(R.id.add_service_time_paybtn).performClick();

        AppServer.waitFor(() -> "支付失败请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the dialog open so the user can retry.
        assertTrue(packages.isShowing());
        // getPayState code 0 and order state 4 together show that nothing was bought.
        JSONObject payState = app.call("getPayState", new JSONObject().fluentPut("tradeId", ENDING_ORDER), session);
        assertEquals(0, payState.getIntValue("code"));
        assertEquals(4, detail(session, ENDING_ORDER).getIntValue("state"));
    }

    // ---------------------------------------------------------------- switch lawyer

    @Test
    public void switchingTheLawyerOfAWaitingOrder() throws Exception {
        String session = app.logIn("13800000001");
        Consult_ChatRoom room = openChat(WAITING_ORDER);
        assertTrue(shown(room).contains("系统已通知律师响应，请耐心等待"));

        // The switch link starts SwitchLawyer. That started intent is then used to build the
        // screen with the same extras.
        room.findViewById(R.id.chat_questionSwitchLawyer).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(SwitchLawyer.class.getName(), intent.getComponent().getClassName());
        SwitchLawyer switchLawyer = Robolectric.buildActivity(SwitchLawyer.class, intent).setup().get();
        RecyclerView list = switchLawyer.findViewById(R.id.recyclerView);
        // Having child views as well as an adapter means the rows are bound before their text is
        // read.
        AppServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Other lawyers of the speciality at no more than the fee paid.
        assertTrue(shown(switchLawyer).contains("张明律师"));
        assertTrue(shown(switchLawyer).contains("陈芳律师"));
        assertFalse(shown(switchLawyer).contains("刘洋律师"));

        // Position 1 is the second listed lawyer. That choice ends up as lawyerId 4 on the server.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_consult).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("请悉知，更换律师暂不提供退还差价服务。"));
        // dialog_base_position is the confirm button of the no-refund notice.
        confirm.findViewById(R.id.dialog_base_position).performClick();

        AppServer.waitFor(switchLawyer::isFinishing);
        assertEquals("更换律师成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, detail(session, WAITING_ORDER).getIntValue("lawyerId"));
        // The original room, still open, must show the new lawyer without being reopened.
        assertTrue(shown(room).contains("陈芳律师"));
    }

    @Test
    public void theSwitchShowsWhenTheFirstTwentyMinutesEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        ChatBean question = new ChatBean();
        question.setType(2);
        question.setState(1);
        question.setContent("我想咨询劳动纠纷");
        question.setCreateTime(System.currentTimeMillis());
        List<ChatBean> rows = new ArrayList<>();
        rows.add(question);
        // The adapter gets a start time five minutes in the past, so the switch link is still
        // hidden. Idling 16 more minutes brings it to 21 minutes, past 20.
        list.setAdapter(new ChatAdapter(rows, host, "", WAITING_ORDER, System.currentTimeMillis() - 5 * 60 * 1000, 0, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The row view is taken once and checked again after time passes. The change must
        // therefore come from the adapter updating this bound view.
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.chat_questionSwitch).getVisibility());

        // idleFor advances the main looper's clock and runs the delayed tasks that fall due within
        // those 16 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));

        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_questionSwitch).getVisibility());
    }

    @Test
    public void aLawyerWhoAnsweredCannotBeSwitched() throws Exception {
        String session = app.logIn("13800000000");
        // This opens the switch screen for the order in service, whose current lawyer is 1.
        SwitchLawyer switchLawyer = openSwitchLawyer(TEXT_ORDER, 11, 440100, 39.0, 1);
        RecyclerView list = switchLawyer.findViewById(R.id.recyclerView);
        AppServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_consult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_position).performClick();

        AppServer.waitFor(() -> "律师已回复，不能更换".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal, and the server keeps lawyer 1.
        assertFalse(switchLawyer.isFinishing());
        assertEquals(1, detail(session, TEXT_ORDER).getIntValue("lawyerId"));
    }

    @Test
    public void noOtherLawyerToSwitchTo() throws Exception {
        app.logIn("13800000000");
        // Medical disputes: lawyer 4 is the only one.
        SwitchLawyer switchLawyer = openSwitchLawyer(TEXT_ORDER, 3, 330100, 25.0, 4);

        // With nobody else to offer, the empty label shows and no adapter is ever set.
        AppServer.waitFor(() -> shown(switchLawyer).contains("暂无反馈内容"));
        assertNull(((RecyclerView) switchLawyer.findViewById(R.id.recyclerView)).getAdapter());
    }

    // ---------------------------------------------------------------- one question, several lawyers

    @Test
    public void oneQuestionIsPutToAnotherLawyer() throws Exception {
        app.logIn("13800000000");
        Consult_ChatRoom room = openChat(TEXT_ORDER);
        // Shown by itself the first time an order in service is opened.
        Dialog dialog = moreQuestionDialog();
        // The dialog loads its lawyers from the server, so their names are awaited.
        AppServer.waitFor(() -> texts(dialog).contains("赵磊律师"));
        // not 张明, who has the question already
        assertFalse(texts(dialog).contains("张明律师"));
        TextView ask = dialog.findViewById(R.id.more_question_ask);
        assertEquals("向TA提问", ask.getText().toString());

        // Asking before choosing a lawyer only shows a toast.
        ask.performClick();
        assertEquals("请先选择一位律师", ShadowToast.getTextOfLatestToast());
        RecyclerView list = dialog.findViewById(R.id.more_question_recyclerView);
        AppServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Selecting the first row puts that lawyer's name into the button label.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("向赵磊律师提问", ask.getText().toString());
        ask.performClick();

        // Asking closes the dialog and opens the Weex ask-question page. Its "data" extra is a
        // JSON string.
        assertFalse(dialog.isShowing());
        Intent question = shadowOf(room).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getStringExtra("url").endsWith("/AskQuestion_Text_OTO.js"));
        JSONObject data = JSONObject.parseObject(question.getStringExtra("data"));
        // lawyerId 6 and fromTradeId tie the new question to the chosen lawyer and to this order.
        assertEquals(6, data.getIntValue("lawyerId"));
        assertEquals(TEXT_ORDER, data.getString("fromTradeId"));
    }

    @Test
    public void theOfferShowsOnceAndStaysInTheMenu() throws Exception {
        app.logIn("13800000000");
        openChat(TEXT_ORDER);
        // The first open shows the offer, and it is dismissed here.
        moreQuestionDialog().dismiss();

        Consult_ChatRoom again = openChat(TEXT_ORDER);
        // moreQuestionDialog returns null when no such dialog is showing, so the second open must
        // not show it again.
        assertNull(moreQuestionDialog());

        // The menu entry reopens the dialog on demand.
        again.findViewById(R.id.chat_yitiduowen).performClick();
        Dialog dialog = moreQuestionDialog();
        // Lawyers of the speciality for no more than the fee paid (39 yuan): not 李静 or 王强, nor 张明 who has it.
        AppServer.waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.more_question_recyclerView)).getAdapter() != null);
        RecyclerView list = dialog.findViewById(R.id.more_question_recyclerView);
        // Exactly two lawyers qualify under the rule in the comment above.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private Consult_ChatRoom openChat(String tradeId) {
        // The chat screens take tradeId and createTime as extras, and createTime is set to now.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Consult_ChatRoom.class)
                .putExtra("tradeId", tradeId).putExtra("createTime", System.currentTimeMillis());
        Consult_ChatRoom room = Robolectric.buildActivity(Consult_ChatRoom.class, intent).setup().get();
        // The adapter is set once the server's chat has loaded. The short settle then lets rows
        // bind before a test reads text.
        AppServer.waitFor(() -> ((RecyclerView) room.findViewById(R.id.chat_recyclerView)).getAdapter() != null);
        AppServer.settle(300);
        return room;
    }

    private LightTrade_ChatRoom openLightChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightTrade_ChatRoom.class)
                .putExtra("tradeId", LIGHT_ORDER).putExtra("createTime", System.currentTimeMillis());
        LightTrade_ChatRoom room = Robolectric.buildActivity(LightTrade_ChatRoom.class, intent).setup().get();
        AppServer.waitFor(() -> ((RecyclerView) room.findViewById(R.id.chat_recyclerView)).getAdapter() != null);
        AppServer.settle(300);
        return room;
    }

    /**
     * Packs the values into a Bundle stored under the "bundle" extra. type is always 1 here.
     */
    private SwitchLawyer openSwitchLawyer(String tradeId, int categoryId, int cityId, double money, int lawyerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putInt("cityId", cityId);
        bundle.putDouble("money", money);
        bundle.putString("tradeId", tradeId);
        bundle.putInt("lawyerId", lawyerId);
        bundle.putInt("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchLawyer.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(SwitchLawyer.class, intent).setup().get();
    }

    private static Dialog moreQuestionDialog() {
        // getShownDialogs can include dialogs dismissed since, so isShowing keeps only open ones.
        // The first MoreQuestionDialog found is returned, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MoreQuestionDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private JSONObject detail(String session, String tradeId) {
        // app.call throws checked exceptions. Wrapping them lets detail be used inside waitFor
        // lambdas.
        try {
            return app.call("getTradeDetail", new JSONObject().fluentPut("tradeId", tradeId), session).getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject lastMessage(String session, String tradeId) {
        // The chat array must not be empty, because for an empty array the index -1 makes
        // getJSONObject fail.
        JSONArray chat = detail(session, tradeId).getJSONArray("chat");
        return chat.getJSONObject(chat.size() - 1);
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole body. An HTTP error status ends in an IOException rather than returning
        // bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The chat row showing the text. */
    private static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.chat_recyclerView);
        // Only child views currently laid out are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void clickText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        textViews(root, found);
        for (TextView view : found) {
            // contentEquals compares the full text, so a label that merely contains the text does
            // not match. The first visible match in depth-first order is clicked.
            if (text.contentEquals(view.getText()) && view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Texts shown in the activity's window. */
    static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(Dialog dialog) {
        // Returns "" for a null or hidden dialog. A contains check then just fails, and a waitFor
        // poll keeps going instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View root) {
        List<TextView> found = new ArrayList<>();
        textViews(root, found);
        StringBuilder sb = new StringBuilder();
        for (TextView view : found) {
            // Hidden and empty views are skipped, and each remaining text gets a " | " prefix. For
            // example, "A" then "B" gives " | A | B", which keeps neighbouring labels from merging
            // into false matches.
            if (view.isShown() && view.getText().length() > 0) {
                sb.append(" | ").append(view.getText());
            }
        }
        return sb.toString();
    }

    private static void textViews(View view, List<TextView> found) {
        // EditText is also a TextView, so typed input is collected as well.
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        // Children are visited in order after their parent, giving a depth-first, pre-order list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The phone's microphone: the recorder writes a short AMR file when it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The path is remembered from setOutputFile so that stop knows which file to write.
         */
        private String path;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            this.path = path;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Writes 6 header bytes plus 320 zero bytes, 326 in total. Every recording therefore
            // has the same length, which the same-length voice test depends on.
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[320]);
            } catch (IOException e) {
                // A failed write becomes an unchecked exception, so the recording fails the test
                // instead of leaving an empty file.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's gallery (MediaStore) holding one photo. */
    public static class Gallery extends ContentProvider {
        private final File photo;

        Gallery(File photo) {
            // The photo file must already exist when queries start, since query reports its path
            // and length.
            this.photo = photo;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the registered provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and sort order are ignored. Every query gets the one
            // photo as a DATA path and SIZE row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[]{photo.getPath(), photo.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writing operations are not supported, so insert, delete and update return null or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

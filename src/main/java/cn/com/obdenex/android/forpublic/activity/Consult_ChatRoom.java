/*
 * Runs one text consultation order: it loads the order and its messages, shows them in a
 * RecyclerView, lets the user send text, images and voice notes, plays voice notes, and acts on
 * the order by ending it, cancelling a refund request, buying extra time, evaluating or
 * complaining. InitViews reads the order id, and getTradeDetail then fetches the order, rebuilds
 * the adapter and passes the order state to questionState, which sets the toolbar, input bar and
 * countdown. EventBus events and upload results feed back into the same list, and most of them
 * reload through getTradeDetail. The fields chatBeens, chatMessage, state, isDelayTime and timer
 * are shared by every path, so chatMessage must be loaded before most buttons and timer ticks read
 * it.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.ChatAdapter;
import cn.com.obdenex.android.forpublic.Bean.ChatBean;
import cn.com.obdenex.android.forpublic.Bean.ChatMessage;
import cn.com.obdenex.android.forpublic.Bean.CommentBean;
import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Custom.MoreQuestionDialog;
import cn.com.obdenex.android.forpublic.Dialog.AddServiceTimeDialog;
import cn.com.obdenex.android.forpublic.Dialog.DescriptionDialog;
import cn.com.obdenex.android.forpublic.Dialog.EvaluateDialog;
import cn.com.obdenex.android.forpublic.Dialog.VoiceDialog;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.LightTradeEvent;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.GreenDao.Voice;
import cn.com.obdenex.android.forpublic.GreenDao.VoiceDBManager;
import cn.com.obdenex.android.forpublic.Http.WebHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.Presenter.UpLoadPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Service.StartService;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.AudioRecoderUtils;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.NetUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Utils.UpLoadImage;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The activity is itself the touch, focus, text, sensor and layout listener, so each of those
 * callbacks serves every view or sensor it is registered on and switches on the view id where
 * needed.
 */
@RuntimePermissions
public class Consult_ChatRoom extends BaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher, SensorEventListener, View.OnLayoutChangeListener
{
    /**
     * Order creation time taken from the intent or the extraMap JSON, 0 when neither has one. It
     * is sent with every detail request and forwarded when the order is handed over to
     * LightTrade_ChatRoom.
     */
    long createTime=0;
    /**
     * Copied from the last loaded ChatMessage. lawyerId stays 0 while no lawyer is matched, and
     * jumpToLawyerTheme and the chat_other button do nothing until it is positive; event 10 can
     * also overwrite it.
     */
    private int categoryId = 0,lawyerId=0,cityId=0;
    /**
     * Shown in the toolbar title and passed in JSON to the evaluate, send-mind and complaint
     * screens; both are empty until the first load.
     */
    private String lawyerName = "",lawyerHead="";
    /**
     * It is set in InitViews from extras or extraMap and cleared in onDestroy.
     */
    public String tradeId="";//订单号
    /**
     * Question text of the order from the last detail load, forwarded to the evaluate and
     * complaint screens; send() declares a local variable of the same name.
     */
    private String content="";
    /**
     * Replaced by the list that SelectImage returns in onActivityResult; each picture's index in
     * this list is the po value handed to upload().
     */
    private ArrayList<ImageItem> allSelectedPicture = new ArrayList<>();
    /**
     * Recreated on every successful getTradeDetail and null before the first load, which is why
     * several callers check it first.
     */
    private ChatAdapter chatAdpter;
    /**
     * The list the adapter shows, oldest first and newest last. getTradeDetail replaces it with
     * the server's list, so local sends, upload placeholders and reminder cards added here last
     * only until the next reload unless the server returns them.
     */
    private List<ChatBean> chatBeens;
    private double consultPrce;
    private LinearLayoutManager layoutManager;
    /**
     * Mirrors the per-order preference key tradeId + "2"; once that key is true, the
     * multi-question dialog is not shown again for this order.
     */
    private boolean isLoadMoreQuestionDialog=false;
    /**
     * These three flags keep each toast of muchAskHint from repeating on every send until
     * muchAskHint clears them.
     */
    private boolean isdayContinuous=false;
    private boolean isnightContinuous=false;
    private boolean isweekendContinuous=false;
    /**
     * Toggled by more() and cleared by hide() and onLayoutChange; it tracks whether llChatMore is
     * open.
     */
    private boolean isShowMore=false;
    private double grade=0;
    private int mindCount=0;//祝福卡数量
    private String serverCount;//与律师沟通次数
    private String complainResults="";
    /**
     * Epoch milliseconds at which service time ends. Countdowns run for closeTime minus now, and
     * cancelComplaint and state 7 compare now against it to choose between the expired and running
     * layouts.
     */
    private long closeTime;
    /**
     * Set once the matching dialog has been shown, so the reloads repeated every 30 seconds while
     * matching do not open it again.
     */
    private boolean isToastMatchDialog=false;
    private Handler handler=new Handler();
    /**
     * While no lawyer is matched, getTradeDetail posts this runnable with a 30-second delay, so
     * the order is polled until a lawyerId arrives; a matched load and onDestroy both remove it.
     */
    private Runnable runnable=()->
    {
        getTradeDetail(tradeId,0);
    };
    /**
     * callMp plays a voice note on the voice-call stream when the proximity sensor is covered;
     * nomalMp plays voice notes in every other case. release() frees both.
     */
    private MediaPlayer callMp,nomalMp;
    /**
     * 1 while the text field is shown and 3 while the hold-to-talk button is shown;
     * swicthMessageType flips between them.
     */
    private int messageType=1;
    private VoiceDialog voiceDialog;
    private AudioRecoderUtils audioRecoderUtils;
    /**
     * isCancel is set by the finger gesture and voiceTime by the recorder's progress callback;
     * ACTION_UP reads both to decide whether to keep or discard the recording.
     */
    private boolean isCancel = false;
    private long voiceTime = 0;
    private EvaluateDialog evaluateDialog;
    /**
     * Order kind from the server. A value of 1 uses leftTime's hours-and-minutes countdown and a
     * 12-hour window after the first reply; any other value uses publicLeftTime's HH:mm:ss
     * countdown and a one-hour window.
     */
    private int questionType=0;
    /**
     * Order state copied from chatMessage on each load and changed locally by getMsgById and
     * cancelComplaint; questionState and many callbacks branch on it.
     */
    int state;//当前订单状态
    private AudioManager audioManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Stream type for nomalMp. It is 0 until a playback without a wired headset sets
     * STREAM_VOICE_CALL, and it keeps that value afterwards.
     */
    private int playType;//外放，耳机，听筒
    /**
     * resource is the local path of the voice note last requested, reused when the proximity
     * sensor switches output. extraMap is non-null when the intent carried it, and back navigation
     * then opens Theme instead of only finishing.
     */
    private String resource, extraMap;
    private PowerManager localPowerManager = null;
    /**
     * Proximity screen-off wake lock, created in registerSensor and acquired while the sensor
     * reports an object near the phone.
     */
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * isOpenSensor stops registerSensor from registering twice. hasFoucs mirrors the text field's
     * focus so onTextChanged swaps buttons only while the field is focused.
     */
    private boolean isOpenSensor = false,hasFoucs;;
    /**
     * oldPosition is the adapter position whose voice note is playing, -1 when none; position is
     * the one last requested through event 15.
     */
    private int oldPosition =-1,position=-1;
    /**
     * localVoiceView is the icon of the note last requested and oldVoiceView the icon of the note
     * currently playing; the icon helpers below work on these.
     */
    private ImageView localVoiceView, oldVoiceView;
    /**
     * 1 when the lawyer accepts phone consultations; any other value makes consultTel show a toast
     * instead.
     */
    private int acceptTelTrade;
    /**
     * Recreated by uploadAudio and onActivityResult. Events 13 and 14 call initOSS on it directly,
     * so they rely on an earlier upload having created it.
     */
    private UpLoadImage loadImage;
    private String comboTime = "";//购买延时服务的时间，用来显示在延时服务购买后的提示内容里
    private AddServiceTimeDialog addDialog;
    /**
     * Ratings kept from event 8, 5 each until then, and sent to CommentLawyer when an evaluation
     * is edited.
     */
    private double responseSpeed=5,serviceAttitude=5,specialty=5;
    private String commentContent="";
    private VoiceDBManager dbManager;
    private DescriptionDialog descriptionDialog;
    private List<String> descriptions;
    /**
     * Set when checkAccorderState adds a reminder card, so later countdown ticks stop calling it;
     * onFinish clears it.
     */
    private boolean flag;//当flag为true时，计时器不再加入问询接口，一单只加入一次
    /**
     * Starts true. publicLeftTime's ticks set it false and its onFinish sets it true again;
     * leftTime's timer leaves it as it is. isDelayTime() reads it.
     */
    private boolean isTimeOver=true;//订单是否停止计时
    /**
     * Recomputed by isDelayTime() and sent to the server by finishDialog, cancelComplaint and
     * complain.
     */
    int isDelayTime=0;//延时服务是否已开启，0为未开启，1为开启，用于底部按钮的判断
    /**
     * Set when a message from role 0 arrives during an active delay service; getMsgById then
     * reloads the order once and clears it.
     */
    private Boolean isDelayFirstReply=false;
    /**
     * Creation time from the server; swicthLawyer allows switching only 20 minutes after it.
     */
    private long orderCreatTime;
    /**
     * At most one countdown is meant to run. questionState cancels the old one before starting a
     * new one in state 4 and in the final states, and onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * The matching dialog; dismissed when the first reply arrives or when a load finds a lawyer.
     */
    private BaseDialog dialog;
    /**
     * The last loaded order. It is null until getTradeDetail first succeeds, and most buttons,
     * timers and events read it without a null check.
     */
    ChatMessage chatMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ButterKnife must bind the views before InitViews touches them, and this activity must
        // register with EventBus before other screens post events to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_chat);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // An empty list so that handlers running before the first load see no null list.
        chatBeens=new ArrayList<>();
        InitViews();
        // Asks for the RECORD_AUDIO permission through PermissionsDispatcher; showVoice itself is
        // empty, so the only effect is the system prompt.
        Consult_ChatRoomPermissionsDispatcher.showVoiceWithCheck(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "Consult_ChatRoom");
    }

    @Override
    protected void onDestroy()
    {
        // Stops the polling runnable, event delivery, both players, the proximity sensor, the wake
        // lock, the StartService used for recording and playback, and the countdown, so no
        // callback touches the views after this.
        super.onDestroy();
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        // With tradeId empty, any later getTradeDetail(tradeId, ...) call returns at its empty-id
        // check.
        tradeId="";
        voiceDialog = null;
        release();
        if (null != mSensorManager)
        {
            mSensorManager.unregisterListener(this);
        }
        if (localWakeLock != null && localWakeLock.isHeld())
        {
            localWakeLock.release();
        }
        stopService(new Intent(Consult_ChatRoom.this, StartService.class));
        if(timer!=null)
        {
            timer.cancel();
        }
    }

    @OnClick({
            R.id.chat_mind,
            R.id.chat_collect,
            R.id.toolbar_back,
            R.id.chat_tousu,
            R.id.chat_send,
            R.id.chat_tupian,
            R.id.chat_sendmind,
            R.id.order_explain,
            R.id.chat_dianhua,
            R.id.chat_voice,
            R.id.chat_yitiduowen,
            R.id.chat_other,
            R.id.chat_network_state,
            R.id.chat_more})
    public void onClick(View v)
    {
        // ButterKnife routes every listed id here, and the switch picks the action by view id.
        switch (v.getId())
        {
            case R.id.toolbar_back:
                // When the intent carried extraMap, back opens Theme before finishing, as
                // onKeyDown does; the keyboard is hidden in both cases.
                if (extraMap == null)
                {
                    finish();
                } else
                    {
                    startActivity(new Intent(Consult_ChatRoom.this, Theme.class));
                    finish();
                    }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                break;
            case R.id.chat_send:
                // Scrolls first so the list is at the bottom when the new item is appended.
                MoveToBottom();
                send();
                break;
            case R.id.chat_tupian:
                // Opens SelectImage with an empty preselection; the chosen pictures come back in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(Consult_ChatRoom.this, SelectImage.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("tradeId",tradeId);
                bundle.putParcelableArrayList("allSelectedPicture", new ArrayList<ImageItem>());
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.chat_more:
                more();
                break;
            case R.id.chat_tousu:
                complain();
                break;
            case R.id.order_explain:
                orderExplain(questionType);
                break;
            case R.id.chat_mind:
                // From state 5 on, this button opens the evaluation page in create mode; in other
                // states it opens the send-mind screen.
                if (state == 5) {
                    toJumpEvalute(0);
                } else {
                    sendmind();
                }
                break;
            case R.id.chat_collect:
                DotRecordUtil.getInstance().send("8_14");
                collect();
                break;
            case R.id.chat_sendmind:
                DotRecordUtil.getInstance().send("8_27");
                sendmind();
                break;
            case R.id.chat_yitiduowen:
                DotRecordUtil.getInstance().send("8_24");
                oneMoreQuestion();
                break;
            case R.id.chat_dianhua:
                consultTel();
                break;
            case R.id.chat_voice:
                swicthMessageType();
                break;
            case R.id.chat_other:
             // Acts only when a lawyer is matched: it opens a Weex page and passes the lawyer id
             // in a JSON data extra.
             if (lawyerId>0){
                 JSONObject object = new JSONObject();
                 object.put("lawyerId",lawyerId);
                 startActivity(new Intent(Consult_ChatRoom.this, WeexActivity.class)
                         .putExtra("url", "https://weex.askservice.example/user/3.0.2/js/AskQuestion_Text_OTO.js")
                         .putExtra("data", object.toString()));
             }
             break;
            case R.id.chat_network_state:
                // Tapping the offline banner only shows a toast while there is no network; it does
                // nothing once connected.
                if (!NetUtil.isNetworkConnected())
                {
                    ToastUtil.show("当前无网络连接");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken as an image selection, whatever the requestCode, and data must
        // then carry the intent_selected_picture list.
        if (resultCode == Activity.RESULT_OK)
        {
            allSelectedPicture = data.getParcelableArrayListExtra("intent_selected_picture");
            int size = allSelectedPicture.size();
            loadImage = new UpLoadImage(this);
            loadImage.initOSS();
            // An empty "chatName" preference leaves upload() with no file-name template, so the
            // whole selection goes to UpLoadPresenter.getOssFileInfo and this method returns
            // without uploading. Otherwise each picture is uploaded here with its index.
            boolean isHasImage = SharedPreferencesUtil.Obtain("chatName", "").toString().isEmpty();
            for (int i = 0; i < size; i++) {
                // Each picture first appears as an outgoing placeholder that holds its local path:
                // type 9, content type 2, state 0, role 1.
                ChatBean chatBean = new ChatBean();
                chatBean.setMsgId(0);
                chatBean.setContent(allSelectedPicture.get(i).getPath());
                chatBean.setType(9);
                chatBean.setContentType(2);
                chatBean.setState(0);
                chatBean.setCreateTime(System.currentTimeMillis());
                chatBean.setRole(1);
                chatBeens.add(chatBean);
                // The adapter may not exist yet if the first load has not finished; the
                // placeholder is then only added to the list.
                ChatAdapter adapter = chatAdpter;
                if (adapter != null) {
                    adapter.notifyItemInserted(chatBeens.size() - 1);
                    chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
                 }
                llChatMore.setVisibility(View.GONE);
            }
            if (isHasImage) {
                UpLoadPresenter.getOssFileInfo(this, allSelectedPicture, loadImage, tradeId);
                return;
            }
            for (int i = 0; i < size; i++) {
                upload(allSelectedPicture.get(i), i);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Dispatches MessageEvent by state code on the main thread. Several cases index chatBeens
        // with size - 1 - getPosition(), so the position counts back from the newest message: with
        // 10 messages, position 0 is index 9 and position 2 is index 7.
        switch (messageEvent.getState()) {
            case 11:
                // For event type 2, the item's msgId and content URL are also saved in the local
                // voice database under this tradeId before it is marked state 1.
                if (messageEvent.getType() == 2) {
                    dbManager = VoiceDBManager.getInstance(this);
                    int msgId = chatBeens.get(chatBeens.size() - 1 - messageEvent.getPosition()).getMsgId();
                    String voiceUrl = chatBeens.get(chatBeens.size() - 1 - messageEvent.getPosition()).getContent();
                    Voice voice = new Voice(tradeId,msgId,1,voiceUrl);
                    dbManager.insertVoice(voice);
                }
                chatBeens.get(chatBeens.size() - 1 - messageEvent.getPosition()).setState(1);
                chatAdpter.notifyDataSetChanged();
                break;
            // States 11 and 12 set the send state of the targeted message to 1 and 2 and redraw
            // the whole list.
            case 12:
                chatBeens.get(chatBeens.size() - 1 - messageEvent.getPosition()).setState(2);
                chatAdpter.notifyDataSetChanged();
                break;
            case 13: // 图片
                // States 13 and 14 upload one image or one voice file named in the event.
                loadImage.initOSS();
                upload(new ImageItem(messageEvent.getContent(), 0), 0);
                break;
            case 14://上传语音
                loadImage.initOSS();
                uploadAudio(messageEvent.getContent(), messageEvent.getTag());
                break;
            // State 17 reloads the order whose id is the event content with status 1; 19 and 21
            // reload by keyId; 0 and 5 reload the current order.
            case 17:
                getTradeDetail(messageEvent.getContent(), 1);
                break;
            case 19:
            case 21:
                getTradeDetail(messageEvent.getKeyId(), 0);
                break;
            case 0:
            case 5:
                getTradeDetail(tradeId, 0);
                break;
            case 2:
                getMsgById(messageEvent);
                break;
            case 3:
                // Opens the end-service dialog only in state 4 or 7; in other states the event is
                // ignored.
                if (state == 4 || state == 7) {
                    finishDialog(tradeId);
                }
                break;
            case 4:
                if (state == 5) {
                    toJumpEvalute(0);
                }
                break;
            case 6://继续咨询
                // Sends the event content as a question through the same path as send(): the
                // callback result becomes the state of the newest item, then muchAskHint runs.
                ChatPresenter.askLawyer(this, tradeId, messageEvent.getContent(), new Callback<Integer>() {
                    @Override
                    public void get(Integer result) {
                        chatBeens.get(chatBeens.size() - 1).setState(result);
                        chatAdpter.notifyDataSetChanged();
                        muchAskHint(chatBeens);
                    }
                });
                break;
            case 7:
                DotRecordUtil.getInstance().send("8_18");
                swicthLawyer();
                break;
            case 8:
                // Stores the ratings from the event, then opens the evaluation page in update mode
                // so CommentLawyer receives them.
                specialty = messageEvent.getSpecialty();
                serviceAttitude = messageEvent.getServiceAttitude();
                responseSpeed = messageEvent.getResponseSpeed();
                commentContent = messageEvent.getCommentContent();
                toJumpEvalute(1);
                break;
            case 9:
                sendmind();
                break;
            case 10:
                // For this event the type field carries the lawyer id and keyId the toolbar title.
                lawyerId = messageEvent.getType();
                setCenter(messageEvent.getKeyId());
                break;
            case 15:
                // The path, position and icon view are stored before playVoice because the sensor
                // callback and the icon helpers read these fields later.
                resource = messageEvent.getContent();
                position = messageEvent.getPosition();
                localVoiceView = messageEvent.getView();
                playVoice(messageEvent.getContent(), messageEvent.getPosition());
                break;
            case 16:
                DotRecordUtil.getInstance().send("8_10");
                jumpToLawyerTheme();
                break;
            case 18://延时服务
                // addDialog.getCombo() runs before show() each time; the purchase result comes
                // back as JiuWenEvent state 12.
                if (!isFinishing()) {
                    addDialog.getCombo();//获取小时数
                    addDialog.show();
                }
                break;
            case 20:
                toJumpComplaintDetail();
                break;
            case 22:
                dealClickLightTrade(messageEvent.getContent()); //处理 服务卡片轻法点击
            break;
            case 23:
                dealLightStateChange(messageEvent.getContent()); //处理轻法状态修改
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent jiuWenEvent) {
        // Handles the payment result for extra service time (state 12) and ignores it while the
        // app is in the background; position 0 means the payment failed and 1 that it succeeded.
        switch (jiuWenEvent.getState()) {
            case 12:
                if (AppUtil.getInstance().isAppIsInBackground(this))
                {
                    return;
                }
                switch (jiuWenEvent.getPosition())
                {
                    case 0:
                        Toast.makeText(Consult_ChatRoom.this, "支付失败请重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (addDialog != null)
                        {
                            addDialog.dismiss();
                        }
                        // Marks the delay as bought on the cached order at once, so countdown
                        // ticks, which check getDelayTime() == 0, stop adding reminders before the
                        // reload arrives.
                        chatMessage.setDelayTime(1);//1为延时服务状态
                        //将‘购买延时服务’的提示内容更换为‘已购买延时服务’
                        for (int i = 0; i < chatBeens.size(); i++) {
                            ChatBean chatBean = chatBeens.get(i);
                            if (chatBean.getType() == 12) {
                                chatBean.setContentType(7);
                                String replaceTime = comboTime;
                                chatBean.setContent("已购买延时服务（"+replaceTime+"小时）\n" + "1、服务计时从上次律师服务时间完毕后首次回复时间开始；\n" + "2、支付延期服务费后律师未在12小时内服务，所支付的款项将在两个工作日原路退回;\n");
                                chatBean.setCreateTime(System.currentTimeMillis());
                            }
                        }
                        chatAdpter.notifyDataSetChanged();
                        MoveToBottom();
                        Toast.makeText(Consult_ChatRoom.this, "购买成功！", Toast.LENGTH_SHORT).show();
                        // With no active delay service yet, the toolbar's right button is hidden
                        // until the status-1 reload lays out the UI again.
                        if (isDelayTime == 0) {
                            getConsultRight().setVisibility(View.GONE);
                        }
                        getTradeDetail(tradeId, 1);
                        break;
                    default:
                        break;
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightTradeEvent lightTradeEvent) {
        // Only state 0 for this same order counts: the screen hands the order, with the same id
        // and createTime, to LightTrade_ChatRoom and closes. Events for other orders are ignored.
        if(lightTradeEvent.getState()==0){
            if(lightTradeEvent.getTradeId().equals(tradeId)){
                ToastUtil.show("您的付费咨询已经升级成为轻法服务");
                startActivity(new Intent(this, LightTrade_ChatRoom.class)
                        .putExtra("tradeId", tradeId)
                        .putExtra("createTime", createTime));
                finish();
            }
        }
    }

    /**
     * content is the card's JSON, and its state picks the action: 0 opens the Weex payment page
     * with the whole JSON as data, 2 and 3 only show a toast, and any other value does nothing.
     */
    private void dealClickLightTrade(String content) {
        Intent intent = null;
        JSONObject jsonObject = JSON.parseObject(content);
        int state = jsonObject.getIntValue("state");
        switch (state) {
            case 0:
                intent = new Intent(this, WeexActivity.class)
                        .putExtra("url", "https://weex.askservice.example/user/3.0.2/js/LightTradePayPage.js")
                        .putExtra("data", content)
                        .putExtra("title", "购买服务");
                break;
            case 2:
                ToastUtil.show("律答通正在为您安排制作，请耐心等待。");
                break;
            case 3:
                ToastUtil.show("超时未支付，订单失效");
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * Changes the first type-14 card whose JSON id equals content: its state becomes 3 and the
     * content is written back as JSON. Only the stored JSON changes, so the row shows the new
     * state when it is next bound.
     */
    private void dealLightStateChange(String content) {
        if(chatBeens != null && chatBeens.size() > 0){
            for (int i = 0; i < chatBeens.size(); i++) {
                ChatBean bean = chatBeens.get(i);
                if(bean.getType() == 14){  //轻法类型
                    JSONObject jsonObject = JSON.parseObject(bean.getContent());
                    // The loop breaks at the first match, so if two cards share an id only the
                    // earlier one changes.
                    if(content.equals(jsonObject.getString("id"))){
                        jsonObject.put("state", 3);
                        bean.setContent(jsonObject.toJSONString());
                        break;
                    }
                }
            }
        }
    }

    private void getMsgById(MessageEvent messageEvent) {
        // Fetches the messages an event announces and appends them. The branches below read
        // result.get(result.size() - 1), so they expect a non-empty result.
        ChatPresenter.getMsgById(this, messageEvent.getMsgId(), messageEvent.getType(), messageEvent.getKeyId(), new CallListback<ChatBean>() {
            @Override
            public void get(List<ChatBean> result) {
                // In state 2 the incoming message is the first reply: the input bar appears, the
                // first list item is marked 2, the matching dialog closes, the state becomes 4 and
                // the countdown starts.
                if (state == 2) {
                    chatEdit.setVisibility(View.VISIBLE);
                    chatBeens.get(0).setState(2);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    state = 4;
                    setConsultRight("结束咨询");
                    if (questionType == 1) {
                        // The deadline runs from the newest returned message: a reply at T ms
                        // gives closeTime T + 43,200,000 for questionType 1 (12 hours), and T +
                        // 3,600,000 otherwise (one hour, line below).
                        closeTime = result.get(result.size() - 1).getCreateTime() + 12 * 60 * 60 * 1000;
                        leftTime(closeTime - System.currentTimeMillis());
                    } else {
                        closeTime = result.get(result.size() - 1).getCreateTime() + 60 * 60 * 1000;
                        publicLeftTime(closeTime - System.currentTimeMillis());
                    }
                    // OrderEvent 5 lets other subscribers learn that service has started on this
                    // order.
                    EventBus.getDefault().post(new OrderEvent(5, tradeId));
                } else if (state == 4) {
                    // During an active delay service, a message from role 0 (outgoing items here
                    // use role 1) starts a status-1 reload, so closeTime and the countdown are
                    // taken from the server again.
                    if (chatMessage.getDelayTimeState() == 1 && chatMessage.getDelayTime() == 1 && result.get(result.size()-1).getRole()==0) {
                        isDelayFirstReply = true;
                    }
                    if(isDelayFirstReply){
                        isDelayFirstReply=false;
                        getTradeDetail(tradeId,1);
                    }
                }
                // New messages are appended after the state handling, and the list scrolls to the
                // end once the adapter is notified.
                chatBeens.addAll(result);
                if(chatAdpter!=null)
                {
                    chatAdpter.notifyDataSetChanged();
                }
                if (chatRecyclerView != null) {
                    if (chatAdpter != null) {
                        chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
                    }
                }
            }
        });
    }

    /***
     * 剩余时间（按时分秒显示）
     */
    private void publicLeftTime(long during) {
        // Shows the countdown panel and starts a one-second CountDownTimer for during ms. For a
        // during of zero or less, Android's CountDownTimer goes straight to onFinish.
        orderDescription.setText("服务剩余时间：");
        orderTime.setVisibility(View.VISIBLE);
        orderEnd.setVisibility(View.VISIBLE);
        orderEnd.setText("请及时与律师交流沟通");
        // Overwrites the timer field, so a caller that replaces a running countdown must cancel
        // the old one first, as questionState does in state 4.
        timer = new CountDownTimer(during, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets the toolbar again for the current state, so a state change from a
                // reload shows within a second.
                if (state == 7) {
                    setConsultRight("取消退款");
                    chatComplain.setVisibility(View.GONE);
                    setCenter(lawyerName + "(已申请退款)");
                } else {
                    setCenter(lawyerName);
                }
                // DateUtil.longToString formats the remaining milliseconds for this panel;
                // leftTime shows hours and minutes instead.
                orderTime.setText(DateUtil.longToString(millisUntilFinished));
                isTimeOver = false;
                // In the last ten minutes (below 600,000 ms), and until a reminder card has set
                // flag, each tick recomputes isDelayTime and lets checkAccorderState add the
                // extend-time reminder when no delay service exists.
                if (millisUntilFinished < 10*60*1000&&millisUntilFinished>0&&!flag) {
                    isDelayTime();
                    if (isDelayTime == 0&&chatMessage.getDelayTime()==0) {
                        checkAccorderState();
                    }
                }
            }

            @Override
            public void onFinish() {
                // isTimeOver goes back to true and flag is cleared, so the next countdown may add
                // a reminder again.
                isTimeOver = true;
                flag=false;
                orderTime.setText("00:00:00");
                if (state == 5) {
                    setCenter(lawyerName);
                } else if (state == 7) {
                    setConsultRight("取消申请退款");
                    setCenter(lawyerName + "(已申请退款)");
                    chatComplain.setVisibility(View.VISIBLE);
                    chatEdit.setVisibility(View.GONE);
                    complainState.setText("审核中");
                    complainState.setTextColor(ResourceUtil.getColor(R.color.orderstate));
                    complainResult.setText("您对该订单发起了退款申请！订单不能追问，如果对律师解释满 意您可以取消退款。");
                } else if (state == 8 || state == 9) {
                    // For states 8 and 9 the label text and color are chosen by state, and the
                    // label is then set to an empty string.
                    String tousuResult = "退款成功";
                    if (state == 9) {
                        tousuResult = "退款失败";
                    }
                    complainState.setText(tousuResult);
                    int color = R.color.gray_slow_d;
                    if (state == 9) {
                        color = R.color.starColor;
                    }
                    complainState.setTextColor(ResourceUtil.getColor(color));
                    complainState.setText("");
                    setConsultRight("");
                    setCenter(lawyerName);
                } else {
                    setConsultRight("");
                    setCenter(lawyerName);
                }
                // When a delay service is active at the end of the countdown, checkAccorderState
                // may still add a reminder card.
                isDelayTime();
                if(isDelayTime==1){
                    checkAccorderState();
                }
                // The right button comes back after any countdown ends, even if a state 4 layout
                // had hidden it.
                getConsultRight().setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    /**
     * Views from consult_chat bound by ButterKnife in onCreate; they are null until then, and
     * InitViews and every handler below use them directly.
     */
    @BindView(R.id.chat_swipeRefreshLayout)
    SwipeRefreshLayout chatSwipeRefreshLayout;
    @BindView(R.id.chat_recyclerView)
    RecyclerView chatRecyclerView;
    @BindView(R.id.chat_edit)
    LinearLayout chatEdit;
    @BindView(R.id.chat_voice)
    ImageView chatVoice;
    @BindView(R.id.chat_contentmessage)
    EditText chatContentmessage;
    @BindView(R.id.chat_voicemessage)
    TextView chatVoicemessage;
    @BindView(R.id.chat_more)
    ImageView chatMore;
    @BindView(R.id.chat_send)
    Button chatSend;
    @BindView(R.id.chat_time)
    RelativeLayout chatTime;
    @BindView(R.id.order_description)
    TextView orderDescription;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_end)
    TextView orderEnd;
    @BindView(R.id.chat_EvaluateAgain)
    LinearLayout chatEvaluateAgain;
    @BindView(R.id.chat_tousu)
    TextView chatTousu;
    @BindView(R.id.chat_tupian)
    TextView chatTupian;
    @BindView(R.id.chat_mind)
    TextView chatMind;
    @BindView(R.id.chat_collect)
    TextView chatCollect;
    @BindView(R.id.chat_sendmind)
    TextView chatSendmind;
    @BindView(R.id.chat_complain)
    LinearLayout chatComplain;
    @BindView(R.id.complain_state)
    TextView complainState;
    @BindView(R.id.complain_result)
    TextView complainResult;
    @BindView(R.id.chat_line)
    View chatLine;
    @BindView(R.id.chat_other)
    TextView chatOther;
    @BindView(R.id.consult_chat)
    LinearLayout consultChat;
    @BindView(R.id.chat_dianhua)
    TextView chatDianhua;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.toolbar_back)
    LinearLayout toolbarBack;
    @BindView(R.id.toolbar_center)
    LinearLayout toolbarCenter;
    @BindView(R.id.toolbar_backIcon)
    ImageView toolbarBackIcon;
    @BindView(R.id.chat_yitiduowen)
    TextView chatYitiduowen;
    @BindView(R.id.chat_network_state)
    LinearLayout chat_network_state;
    @BindView(R.id.ll_chat_more)
    LinearLayout llChatMore;

    /**
     * Must run after the views are bound. It reads the order id, starts the first load through the
     * empty-view helper, and wires the list, input, recorder and toolbar listeners.
     */
    private void InitViews()
    {
        //设置标头
        initToolbar();
        addDialog = new AddServiceTimeDialog(this, 1);
        // The dialog listener stores the chosen hours for the later notice text and sends the
        // purchase request; the payment result comes back through JiuWenEvent state 12.
        addDialog.setDialogListener((first, comboId) -> {
            comboTime = first;
            ChatPresenter.addServiceTime(first, comboId, tradeId, Consult_ChatRoom.this, 1);
        });
        // When present, extraMap is JSON holding keyId and createTime; otherwise the plain tradeId
        // and createTime extras are read. A missing tradeId leaves it null, and getTradeDetail
        // then does nothing.
        extraMap = getIntent().getStringExtra("extraMap");
        if (extraMap == null) {
            tradeId = getIntent().getStringExtra("tradeId");
            createTime = getIntent().getLongExtra("createTime",0L);
        }else {
            JSONObject jsonObject = JSONObject.parseObject(extraMap);
            tradeId = jsonObject.getString("keyId");
            createTime = jsonObject.getLongValue("createTime");
        }
        initAcceptLawyerInfo(tradeId);
        layoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        // After the first layout, the private mDistanceToTriggerSync of SwipeRefreshLayout is set
        // by reflection to the smaller of 60% of the parent's height and 500 dp; for example a
        // 1,000 px parent at density 3 gives min(600, 1,500) = 600 px.
        chatSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                Float f = Math.min(((View) chatSwipeRefreshLayout.getParent()).getHeight() * 0.6f, dm.density * 500f);
                try
                {
                    Field field = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
                    field.setAccessible(true);
                    field.setFloat(chatSwipeRefreshLayout, f);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                chatSwipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A pull to refresh reloads the whole order and rebuilds the adapter.
        chatSwipeRefreshLayout.setOnRefreshListener(() -> {
            getTradeDetail(tradeId, 0);
        });
        chatEdit.addOnLayoutChangeListener(this);
        chatContentmessage.setOnFocusChangeListener(this);
        chatContentmessage.addTextChangedListener(Consult_ChatRoom.this);
        voiceDialog = new VoiceDialog(this);
        audioRecoderUtils = new AudioRecoderUtils();
        audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener()
        {
            @Override
            public void onUpdate(double db, long time)
            {
                // Maps the recorder's level to six icons in bands of 20: above 100 gives volume_6,
                // 75 falls in the 60–80 band and gives volume_4, and 20 or less gives volume_1.
                if (db > 100) {
                    voiceDialog.setVoiceDb(R.mipmap.volume_6);
                } else if (db > 80 && db <= 100) {
                    voiceDialog.setVoiceDb(R.mipmap.volume_5);
                } else if (db > 60 && db <= 80) {
                    voiceDialog.setVoiceDb(R.mipmap.volume_4);
                } else if (db > 40 && db <= 60) {
                    voiceDialog.setVoiceDb(R.mipmap.volume_3);
                } else if (db > 20 && db <= 40) {
                    voiceDialog.setVoiceDb(R.mipmap.volume_2);
                } else {
                    voiceDialog.setVoiceDb(R.mipmap.volume_1);
                }
                voiceTime = time;
                // Recording is capped at 60 seconds: at 60,000 ms the dialog closes and the
                // recording is stopped without waiting for the finger to lift.
                if (time >= 60000) {
                    voiceDialog.dismiss();
                    audioRecoderUtils.stopRecord();
                    stopService(new Intent(Consult_ChatRoom.this, StartService.class));
                }
            }

            @Override
            public void onStop(String audioPath, long voiceTime) {
                uploadAudio(audioPath, (int) (voiceTime / 1000));
                ChatBean chatBean = new ChatBean();
                chatBean.setMsgId((int) (voiceTime / 1000));
                chatBean.setContent(audioPath);
                chatBean.setType(10);
                chatBean.setContentType(3);
                chatBean.setState(0);
                chatBean.setCreateTime(System.currentTimeMillis());
                chatBean.setRole(1);
                chatBeens.add(chatBean);
                chatAdpter.notifyItemInserted(chatBeens.size() - 1);
                chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //律师主页
        getCenterTitle().setOnClickListener(view ->
        {
            jumpToLawyerTheme();
        });
        // In state 4 the button ends the consultation, unless delayTimeState is 4, when it cancels
        // the refund request with isDelayTime 1. In every other state it cancels the refund
        // request with isDelayTime 0.
        getConsultRight().setOnClickListener(view -> { // 1延时服务 0正常咨询退款 ,结束咨询
            if (state == 4) {
                if(chatMessage.getDelayTimeState()!=4){
                    isDelayTime();
                    finishDialog(tradeId);
                }else {
                    isDelayTime=1;
                    cancelComplaint();
                }
            } else {
                isDelayTime=0;
                cancelComplaint();
            }
        });
    }

    /***
     * 布局刷新到最底部
     */
    private void MoveToBottom() {
        // First puts the last item at the top of the viewport, then after layout moves it down by
        // list height minus item height minus item bottom padding, so its bottom lines up with the
        // list's bottom.
        layoutManager.scrollToPositionWithOffset(chatBeens.size() - 1, 0);
        // Posted because the last item's view exists only once the first scroll has laid it out;
        // if it still cannot be found, only the first scroll applies.
        chatRecyclerView.post(() ->
        {
            View view = layoutManager.findViewByPosition(chatBeens.size() - 1);
            if (view != null) {
                layoutManager.scrollToPositionWithOffset(chatBeens.size() - 1, chatRecyclerView.getMeasuredHeight() - view.getMeasuredHeight() - view.getPaddingBottom());
            }
        });
    }

    /***
     * 获取律师基本信息
     * @param tradeId
     */
    private void initAcceptLawyerInfo(String tradeId) {
        // getTradeDetail is handed to the empty-view helper as its load action, and beginLoad
        // starts the first load.
        initEmptyView(chatSwipeRefreshLayout.getId(), () -> {
            getTradeDetail(tradeId, 0);
        }).beginLoad();
    }

    /***
     * 获取消息列表
     * @param status
     */
    final void getTradeDetail(String tradeId, int status) {
        // A null or empty id returns at once; this happens after onDestroy clears tradeId or when
        // the intent carried no id.
        if(tradeId==null||tradeId.isEmpty()){
            return;
        }
        ChatPresenter.getTradeDetail(this, null,tradeId , createTime+"", 1, chatSwipeRefreshLayout, new Callback() {
            @Override
            public void get(Object result) {
                // A null result changes nothing. status only goes to the ChatAdapter constructor.
                if (result != null) {
                    chatMessage = (ChatMessage) result;
                    // An order that has become a light-trade order is handed over to
                    // LightTrade_ChatRoom, and the rest of the load is skipped.
                    if(chatMessage.isLightTrade()){
                        ToastUtil.show("您的付费咨询已经升级成为轻法服务");
                        startActivity(new Intent(Consult_ChatRoom.this, LightTrade_ChatRoom.class)
                                .putExtra("tradeId", tradeId)
                                .putExtra("createTime", createTime));
                        finish();
                        return;
                    }
                    // The server's list and a new adapter replace the old ones, so items added
                    // only locally disappear here.
                    chatBeens = chatMessage.getChat();
                    chatAdpter = new ChatAdapter(chatBeens,Consult_ChatRoom.this, chatMessage.getHeadUrl(), tradeId,chatMessage.getCreateTime(),status,chatMessage.getTradeType());
                    chatRecyclerView.setAdapter(chatAdpter);

                    ImageLoader imageLoader= ImageLoader.getInstance();
                    //解决图片闪烁效果
                    chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            switch (newState) {
                                // 当不滚动时
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    imageLoader.resume();
                                    break;
                                case RecyclerView.SCROLL_STATE_DRAGGING:
                                    // 滚动时
                                    imageLoader.pause();
                                    break;
                                case RecyclerView.SCROLL_STATE_SETTLING:
                                    // 惯性滑动时
                                    imageLoader.pause();
                                    break;
                            }
                        }

                    });
                    MoveToBottom();
                        // These fields must be copied before questionState, matchDialog and the
                        // dialogs below read them.
                        acceptTelTrade = chatMessage.getAcceptTelTrade();
                        lawyerId = chatMessage.getLawyerId();
                        questionType = chatMessage.getQuestionType();
                        closeTime = chatMessage.getCloseTime();
                        cityId = chatMessage.getCityId();
                        grade = chatMessage.getGrade();
                        orderCreatTime = chatMessage.getCreateTime();
                        consultPrce = chatMessage.getMoney();
                        lawyerName = chatMessage.getAppellation();
                        lawyerHead = chatMessage.getHeadUrl();
                        categoryId = chatMessage.getCategoryId();
                        serverCount = chatMessage.getServerCount();
                        mindCount = chatMessage.getMindCount();
                        state = chatMessage.getState();
                        content = chatMessage.getContent();
                    // With no lawyer yet, the matching UI is shown and the order is polled again
                    // in 30 seconds.
                    if (chatMessage.getLawyerId() == 0) {
                        if (!isToastMatchDialog) {
                            matchDialog();
                        }
                        setCenter("匹配中");
                        chatTime.setVisibility(View.VISIBLE);
                        orderDescription.setText("系统正在为你匹配服务律师");
                        handler.postDelayed(runnable, 30000);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (state == 2) {
                            // When state 2 arrives with a lawyer, OrderEvent 7 passes the lawyer's
                            // name and head to other subscribers.
                            EventBus.getDefault().post(new OrderEvent(7, tradeId, lawyerName, lawyerHead));
                        }
                        handler.removeCallbacks(runnable);
                        // The multi-question dialog appears only while the stored orderNumber
                        // count is at most 2, only in state 4 or 2, and once per order, marked by
                        // the tradeId + "2" preference.
                        boolean orderTimes = (Integer) SharedPreferencesUtil.Obtain("orderNumber", 0) <= 2;
                            if (orderTimes && (state == 4 || state == 2)) {
                                isLoadMoreQuestionDialog = (Boolean) SharedPreferencesUtil.Obtain(tradeId + "2", false);
                            if (!isLoadMoreQuestionDialog) {
                                MoreQuestionDialog.Build(Consult_ChatRoom.this, categoryId, tradeId, consultPrce);
                                SharedPreferencesUtil.Save(tradeId+"2",true);
                            }
                        }
                        // The server's complaint result text is read only for states 8 and 9, the
                        // two cases where questionState shows it.
                        if (state == 8 || state == 9) {
                            complainResults = chatMessage.getComplaintResult();
                        }
                        questionState(state);
                        // The server's evaluate flag decides whether the evaluate dialog is opened
                        // or closed after every load.
                        if (chatMessage.isEvaluate())
                        {
                            showEvaluate();
                        } else {
                            hideEvaluate();
                        }
                    }
                }
            }
        });
    }

    private void showEvaluate() {
        // Skipped once the activity is finishing or destroyed, so no dialog opens on a dead
        // window. Any open dialog is replaced, and cancelling the new one closes the whole screen.
        if (isDestroyed() || isFinishing()) return;
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
        }
        evaluateDialog = new EvaluateDialog(Consult_ChatRoom.this, tradeId, isDelayTime, state, lawyerName, chatMessage.getHeadUrl(),content,chatMessage.getMoney(),chatMessage.getRefundState());
        evaluateDialog.show();
        evaluateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
    private void hideEvaluate() {
        // Closes the dialog and drops the reference so showEvaluate later builds a fresh one.
        if (isDestroyed() || isFinishing()) return;
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }
    }

    /***
     * 剩余时间
     */
    private void leftTime(long during) {
        // Same flow as publicLeftTime, but the panel shows whole hours and minutes, and isTimeOver
        // is not updated.
        orderDescription.setText("服务剩余时间：");
        orderTime.setVisibility(View.VISIBLE);
        orderEnd.setVisibility(View.VISIBLE);
        orderEnd.setText("请及时与律师交流沟通");
        timer = new CountDownTimer(during, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (state == 7) {
                    setConsultRight("取消退款");
                    setCenter(lawyerName + "(退款中)");
                    chatComplain.setVisibility(View.GONE);
                } else {
                    setCenter(lawyerName);
                }
                // 5,430,000 ms shows as 1 hour and 30 minutes: 5,430,000 / 3,600,000 = 1, and the
                // remainder 1,830,000 / 60,000 = 30 (truncated).
                orderTime.setText(millisUntilFinished / 3600000 + "小时" + millisUntilFinished % 3600000 / 60000 + "分");
                // The same ten-minute reminder check as in publicLeftTime.
                if (millisUntilFinished < 10*60*1000&&millisUntilFinished>0&&!flag) {
                    isDelayTime();
                    if (isDelayTime == 0&&chatMessage.getDelayTime()==0) {
                        checkAccorderState();
                    }
                }
            }

            @Override
            public void onFinish() {
                flag=false;
                if (state == 5) {
                    setCenter(lawyerName);
                } else if (state == 7) {
                    setConsultRight("取消退款");
                    setCenter(lawyerName + "(退款中)");
                    chatComplain.setVisibility(View.VISIBLE);
                    chatEdit.setVisibility(View.GONE);
                    complainState.setText("审核中");//申请退款中
                    complainState.setTextColor(ResourceUtil.getColor(R.color.orderstate));
                    complainResult.setText("您对该订单发起了退款申请！订单不能追问，如果对律师解释满 意您可以取消退款。");
                } else if (state == 8 || state == 9) {
                    String tousuResult = "退款成功";
                    if (state == 9) {
                        tousuResult = "退款失败";
                    }
                    complainState.setText(tousuResult);
                    int color = R.color.gray_slow_d;
                    if (state == 9) {
                        color = R.color.starColor;
                    }
                    complainState.setTextColor(ResourceUtil.getColor(color));
                    complainState.setText("");
                    setConsultRight("");
                    setCenter(lawyerName);
                } else {
                    setConsultRight("");
                    setCenter(lawyerName);
                }
                isDelayTime();
                if(isDelayTime==1){
                    checkAccorderState();
                }
                getConsultRight().setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    private void matchDialog() {
        // The dialog appears only in state 2, and only until its positive button stores true under
        // the tradeId key. The expected wait is 15 minutes when DateUtil.isWorkTime holds and 45
        // otherwise.
        boolean isMatch = (boolean) SharedPreferencesUtil.Obtain(tradeId, false);
        String time = "15分钟";
        if (!DateUtil.isWorkTime(new Date())) {
            time = "45分钟";
        }
        if (state == 2 && !isMatch) {
            dialog = BaseDialog.Build(Consult_ChatRoom.this, 0);
            dialog.setTitle("匹配中，大概需要");
            dialog.setTitleColor(R.color.textBlackslow);
            dialog.showTime(time);
            dialog.setContent("1、服务时长15分钟，接通后计时 \n" +
                    "2、请向律师描述案情经过及诉求");
            dialog.setPositionBtn("我知道了");
            dialog.setDialogWidth(0.8f);
            dialog.setPositionBtnColor(R.color.white);
            dialog.setContentColor(R.color.collectColor);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogType(1);
            // If the activity is finishing, the method returns before isToastMatchDialog is set,
            // so a later reload can try again.
            if (!isFinishing()) {
                dialog.show();
            }else{
                return;
            }
            isToastMatchDialog = true;
            dialog.setOnDialoClick(new BaseDialog.DialogClick() {
                @Override
                public void OnPositionClick() {
                    dialog.dismiss();
                    SharedPreferencesUtil.Save(tradeId, true);
                }

                @Override
                public void OnNegationClick() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 点击完成 或结束咨询是提示框
     * @param orderNumber
     */
    private void finishDialog(String orderNumber) {

        // The analytics event is sent before the finishing check, so it is recorded even when no
        // dialog appears.
        DotRecordUtil.getInstance().sendBaiDot(this, "EndServel" ,questionType == 0 ? "图文快问" : "图文专问");

        if (isFinishing()) {
            return;
        }

        BaseDialog baseDialog = BaseDialog.Build(this, 1);
        baseDialog.setContent("确定结束咨询并将费用支付给律师?");
        baseDialog.setCanceledOnTouchOutside(false);
        // The negative button ends the service; the positive one only closes the dialog.
        baseDialog.setNegationBtn("结束服务");
        baseDialog.setPositionBtn("返回会话");
        baseDialog.show();
        baseDialog.setOnDialoClick(new BaseDialog.DialogClick() {
            @Override
            public void OnPositionClick() {
                baseDialog.dismiss();
            }

            @Override
            public void OnNegationClick() {
                DotRecordUtil.getInstance().sendBaiDot(Consult_ChatRoom.this, "EndServel" ,"快问确定结束");
                // The end event is posted before confirmTradeFinish, and isDelayTime is passed before it is
                // reset.
                EventBus.getDefault().post(new OrderEvent(5, orderNumber, questionType));
                ChatPresenter.confirmTradeFinish(Consult_ChatRoom.this, orderNumber, isDelayTime, result -> {
                    // After the server confirms, isDelayTime resets and the order reloads. Type-11
                    // cards become an evaluation prompt and type-12 cards a purchased notice in
                    // the current list until the reload replaces it.
                    isDelayTime=0;
                    getTradeDetail(orderNumber,0);
                    if (chatAdpter != null && isDelayTime == 0) {
                        for (int i = 0; i < chatBeens.size(); i++) {
                            ChatBean chatBean = chatBeens.get(i);
                            if (chatBean.getType() == 11) {
                                chatBean.setContentType(8);
                                chatBean.setContent("对服务还满意吗？");
                            } else if (chatBean.getType() == 12) {
                                chatBean.setContentType(7);
                                chatBean.setContent("已购买延时服务（1小时），感谢您对律答通的支持！");
                            }
                        }
                        chatAdpter.notifyDataSetChanged();
                        MoveToBottom();
                    }
                });
            }
        });
    }

    private void initToolbar() {
        // initBaseViews must run before the toolbar views are changed.
        initBaseViews();
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBackIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.back_click));
        initToolbarCenter();
    }

    // 取消退款或终止退款申请
    private void cancelComplaint() {
        // Sends isDelayTime with the request. Past closeTime, the complaint panel is cleared and
        // OrderEvent 9 carries 5; otherwise the state returns to 4 with the end button and
        // OrderEvent 9 carries 4. Both branches reload.
        ChatPresenter.cancelComplaint(this, tradeId, isDelayTime, new Callback<Integer>() {
            @Override
            public void get(Integer result) {
                if (System.currentTimeMillis() > closeTime) {
                    chatComplain.setVisibility(View.GONE);
                    setConsultRight("");
                    setCenter(lawyerName);
                    EventBus.getDefault().post(new OrderEvent(9, tradeId, 5));
                    getTradeDetail(tradeId, 0);
                } else {
                    state = 4;
                    setConsultRight("结束咨询");
                    EventBus.getDefault().post(new OrderEvent(9, tradeId, 4));
                    getTradeDetail(tradeId, 0);
                }
            }
        });
    }

    // 进入投诉详情界面
    private void toJumpComplaintDetail() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeId", tradeId);
        startActivity(new Intent(this, ComplaintDetail.class).putExtra("data", jsonObject.toString()));
    }

    /***
     * 连续提问提示
     */
    private void muchAskHint(List<ChatBean> chatBeen) {
        // With fewer than four messages nothing happens. On a non-workday a one-time toast
        // appears. On workdays, when the three newest messages are all from the user (role 1) and
        // the newest is within an hour of the third-newest, a day or night toast appears once
        // each.
        int number = 4;
        int size = chatBeen.size();
        if (size >= number)
        {
            if(!DateUtil.isWorkdate(new Date())&&!isweekendContinuous){
                Toast.makeText(this, "非工作时间,律师回复可能不及时,请耐心等待...", Toast.LENGTH_LONG).show();
                isweekendContinuous=true;
            }else {
                isweekendContinuous=false;
                if (chatBeen.get(size - 1).getRole() == 1 && chatBeen.get(size - 2).getRole() == 1) {
                    if (chatBeen.get(size - 3).getRole() == 1) {
                        String str1 = String.valueOf(chatBeen.get(size - 1).getCreateTime());
                        String str2 = String.valueOf(chatBeen.get(size - 3).getCreateTime());
                        // Dropping the last three digits turns milliseconds into whole seconds,
                        // for example 5,000,999 ms becomes 5,000; a difference under 3,600 means
                        // within one hour.
                        str1 = str1.substring(0, str1.length() - 3);
                        str2 = str2.substring(0, str2.length() - 3);
                        if (Long.parseLong(str1) - Long.parseLong(str2) < 3600) {
                            if (DateUtil.isWorkTime(new Date()) && !isdayContinuous) {
                                Toast.makeText(this, "咨询较多,律师正在处理中,请耐心等待...", Toast.LENGTH_LONG).show();
                                isdayContinuous = true;
                                return;
                            } else if (!DateUtil.isWorkTime(new Date()) && !isnightContinuous) {
                                Toast.makeText(this, "律师不能及时回复您的咨询,可能已经休息,请明天查看回复", Toast.LENGTH_LONG).show();
                                isnightContinuous = true;
                                return;
                            }
                            // These flags are cleared when neither toast fires because its flag is
                            // already set, so the next burst shows the toast again.
                            isdayContinuous=false;
                            isnightContinuous=false;
                        }
                    }
                }
            }
        }
    }

    private void initToolbarCenter() {
        // The list and the hold-to-talk button share onTouch: touching the list hides the panel
        // and keyboard, and the button drives voice recording.
        setConsultRight("");
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        chatRecyclerView.setOnTouchListener(this);
        chatVoicemessage.setOnTouchListener(this);
    }

    /***
     * 显示不同类型的业务状态
     */
    private void questionState(int orderState){
        // Lays out the screen for the order state. State 0 polls the server, 2 waits for a reply,
        // 4 runs the countdown, 5 and 6 show the finished layout, 7 depends on closeTime, and 8
        // and 9 show the complaint result.
        switch (orderState){
            case 0:
                checkOrderState();
                break;
            case 2:
                setCenter(lawyerName);
                chatEdit.setVisibility(View.GONE);
                setConsultRight("");
                chatTime.setVisibility(View.VISIBLE);
                orderDescription.setText("系统已通知律师响应，请耐心等待");
                break;
            case 4:
                chatTime.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                }
                // The old countdown is cancelled just above, so only one timer updates the panel.
                if (questionType == 1) {
                    leftTime(closeTime - System.currentTimeMillis());
                } else {
                    publicLeftTime(closeTime - System.currentTimeMillis());
                }
                setCenter(lawyerName);
                setConsultRight("结束咨询");
                chatEdit.setVisibility(View.VISIBLE);
                    isDelayTime();
                    // delayTimeState 5 lets checkAccorderState add a reminder card at once.
                    if (chatMessage.getDelayTimeState()==5) {
                        checkAccorderState();
                    }
                // With a delay bought but not yet active, the right button is hidden.
                if(isDelayTime==0&&chatMessage.getDelayTime()==1)
                {
                    getConsultRight().setVisibility(View.GONE);
                }
                // delayTimeState 4 switches the right button to cancel-refund, and the click
                // handler in InitViews then cancels the refund.
                if (chatMessage.getDelayTimeState() == 4) {
                    getConsultRight().setText("取消退款");
                    setCenter(lawyerName + "(退款中)");
                }
                chatEvaluateAgain.setVisibility(View.GONE);
                break;
            case 5:
                if (timer != null) {
                    timer.cancel();
                }
                chatTime.setVisibility(View.GONE);
                setConsultRight("");
                setCenter(lawyerName);
                chatEdit.setVisibility(View.GONE);
                // The mind button is hidden once the order has a comment.
                chatMind.setVisibility(isComment() ? View.GONE :View.VISIBLE);
                chatLine.setVisibility(View.VISIBLE);
                chatOther.setText("再问一单");
                chatOther.setVisibility(View.VISIBLE);
                chatEvaluateAgain.setVisibility(View.VISIBLE);
                checkAccorderState();
                break;
            case 6:
                if (timer != null) {
                    timer.cancel();
                }
                chatTime.setVisibility(View.GONE);
                setConsultRight("");
                setCenter(lawyerName);
                chatEdit.setVisibility(View.GONE);
                chatMind.setVisibility(isComment() ? View.GONE : View.VISIBLE);
                chatLine.setVisibility(View.GONE);
                chatEvaluateAgain.setVisibility(View.VISIBLE);
                chatOther.setText("再问一单");
                chatOther.setVisibility(View.VISIBLE);
                checkAccorderState();
                break;
            case 7:
                chatEvaluateAgain.setVisibility(View.GONE);
                // If the deadline has passed, state 7 shows the review panel and hides input;
                // otherwise the countdown keeps running and the user can still type.
                if (closeTime - System.currentTimeMillis() < 0) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    setConsultRight("取消退款");
                    setCenter(lawyerName + "(退款中)");
                    chatComplain.setVisibility(View.VISIBLE);
                    chatEdit.setVisibility(View.GONE);
                    complainState.setText("审核中");
                    complainState.setTextColor(ResourceUtil.getColor(R.color.orderstate));
                    complainResult.setText("您对该订单发起了退款申请！订单不能追问，如果对律师解释满 意您可以取消退款。");
                    chatTime.setVisibility(View.GONE);
                } else {
                    chatTime.setVisibility(View.VISIBLE);
                    if (questionType == 1) {
                        leftTime(closeTime - System.currentTimeMillis());
                    } else {
                        publicLeftTime(closeTime - System.currentTimeMillis());
                    }
                    chatEdit.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                if (timer != null) {
                    timer.cancel();
                }
                setConsultRight("");
                setCenter(lawyerName);
                chatEdit.setVisibility(View.GONE);
                chatComplain.setVisibility(View.VISIBLE);
                complainState.setText("退款成功");
                complainState.setTextColor(ResourceUtil.getColor(R.color.starColor));
                complainResult.setText(complainResults);
                chatTime.setVisibility(View.GONE);
                break;
            case 9:
                if (timer != null) {
                    timer.cancel();
                }
                setConsultRight("");
                setCenter(lawyerName);
                chatEdit.setVisibility(View.GONE);
                chatComplain.setVisibility(View.VISIBLE);
                complainState.setText("退款失败");
                complainState.setTextColor(ResourceUtil.getColor(R.color.gray_slow_d));
                complainResult.setText(complainResults);
                chatTime.setVisibility(View.GONE);
                break;
        }
    }

    private void swicthLawyer() {
        // Switching needs more than 1,200 s since creation: an order created 1,250,000 ms ago
        // gives 1,250 s, and SwitchLawyer opens.
        if ((System.currentTimeMillis()-orderCreatTime)/1000>20*60){
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", categoryId);
            bundle.putInt("cityId", cityId);
            bundle.putDouble("money", consultPrce);
            bundle.putString("tradeId", tradeId);
            bundle.putInt("lawyerId", lawyerId);
            bundle.putInt("type", 1);
            jump(SwitchLawyer.class, bundle);
        }else {
            Toast.makeText(Consult_ChatRoom.this,"订单创建20分钟后才能更换律师哟!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到评价页
     */
    private void toJumpEvalute(int state) {
        // The parameter state shadows the field: the parameter is sent as "type" (0 create, 1
        // update) and this.state as "state". chatMessage must be loaded.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lawyerName", lawyerName);
        jsonObject.put("appellation", lawyerName);
        jsonObject.put("lawyerHead", lawyerHead);
        jsonObject.put("lawyerId", lawyerId);
        jsonObject.put("title", questionType == 0 ? "图文快问" : "图文专问");
        jsonObject.put("tradeId", tradeId);
        jsonObject.put("state", this.state);
        jsonObject.put("money", consultPrce);
        jsonObject.put("type", state + "");
        jsonObject.put("questionContent", content);
        jsonObject.put("refundState", chatMessage.getRefundState());
        // Update mode adds the ratings and text stored by MessageEvent 8.
        if (state == 1) {
            jsonObject.put("action", "update");
            jsonObject.put("specialty", specialty);
            jsonObject.put("service", serviceAttitude);
            jsonObject.put("speed", responseSpeed);
            jsonObject.put("commentContent", commentContent);
        }
        startActivity(new Intent(this, CommentLawyer.class).putExtra("data", jsonObject.toString()));
    }

    /**
     * 发送文字消息
     */
    private void send() {
        // An empty input is not rejected here; the send button is visible only while the focused
        // field has text.
        String content = chatContentmessage.getText().toString().trim();
        ChatBean chatBean = new ChatBean();
        chatBean.setMsgId(0);
        chatBean.setContent(content);
        chatBean.setType(1);
        chatBean.setContentType(1);
        chatBean.setState(0);
        chatBean.setCreateTime(System.currentTimeMillis());
        chatBean.setRole(1);
        // The item is added with state 0 before the request. The callback sets the state of
        // whatever is last in the list at that moment.
        chatBeens.add(chatBean);
        chatAdpter.notifyItemInserted(chatBeens.size() - 1);
        chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
        chatContentmessage.setText("");
        ChatPresenter.askLawyer(this, tradeId, content, new Callback<Integer>() {
            @Override
            public void get(Integer result) {
                chatBeens.get(chatBeens.size() - 1).setState(result);
                chatAdpter.notifyDataSetChanged();
                muchAskHint(chatBeens);
            }
        });
    }

    /***
     * 加载更多
     */
    private void more() {
        // Hides the keyboard and flips the panel; MoveToBottom keeps the newest message visible
        // above it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
        isShowMore = !isShowMore;
        int show = View.GONE;
        if (isShowMore) {
            show = View.VISIBLE;
        }
        llChatMore.setVisibility(show);
        MoveToBottom();
    }

    /**
     * 发送心意
     */
    private void sendmind() {
        // Opens SendMind with the lawyer, order and current mind count as JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lawyerId", lawyerId);
        jsonObject.put("tradeId", tradeId);
        jsonObject.put("mindCount", mindCount);
        jsonObject.put("lawyerName", lawyerName);
        jsonObject.put("lawyerHeader", lawyerHead);
        jsonObject.put("appellation", lawyerName);
        startActivity(new Intent(this, SendMind.class).putExtra("data", jsonObject.toString()));
    }

    /**
     * 一题多问
     */
    private void oneMoreQuestion() {
        MoreQuestionDialog.Build(Consult_ChatRoom.this, categoryId, tradeId, consultPrce);
    }

    /**
     * 跳转到投诉
     */
    private void complain() {
        // isDelayTime is recomputed first so the flag sent to the complaint page is current;
        // chatMessage must be loaded.
        isDelayTime();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeId", tradeId);
        jsonObject.put("isDelayTime", isDelayTime);//是否开启延时服务，是为一，否为0
        jsonObject.put("appellation", lawyerName);
        jsonObject.put("lawyerHead", lawyerHead);
        jsonObject.put("money",consultPrce);
        jsonObject.put("questionContent",content);
        jsonObject.put("refundState",chatMessage.getRefundState());
        startActivity(new Intent(Consult_ChatRoom.this, ServiceCenterActivity.class).putExtra("data", jsonObject.toString()));
    }

    /**
     * 收藏律师
     */
    private void collect() {
        // Type 1 collects the lawyer. The callback ignores the result.
        LawyerPresenter.collectLawyer(this, lawyerId, 1, new Callback<Integer>() {//1收藏0为取消收藏
            @Override
            public void get(Integer result) {
            }
        });
    }

    /**
     * Empty on purpose: the annotation makes PermissionsDispatcher request RECORD_AUDIO, and
     * nothing else needs to run.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void showVoice() {

    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void ShowRationaleFoVoice(PermissionRequest request) {
        // The rationale proceeds without showing anything, so the system prompt appears straight
        // away.
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the PermissionsDispatcher helper so the annotated methods react.
        Consult_ChatRoomPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chat_recyclerView:
                hide();
                break;
            case R.id.chat_voicemessage:
                // The permission is checked on every touch because the user may deny it at the
                // prompt or revoke it later.
                if (!checkRecordAudioPermission()) {
                    Toast.makeText(Consult_ChatRoom.this, "未开启麦克风权限", Toast.LENGTH_SHORT).show();
                } else {
                    voice(event);
                }
                break;
        }
        // Returns false so the list still scrolls and the button still gets its default touch
        // handling.
        return false;
    }

    /***
     * 语音消息设置
     * @param event
     */
    private void voice(MotionEvent event) {
        // x and y are relative to the button, which wantToCancel relies on.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                voiceTime = 0;
                isCancel = false;
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat_click);
                chatVoicemessage.setText("松开结束");
                if (!isFinishing()) {
                    voiceDialog.show();
                }
                // A playing voice note is stopped and the sensor unregistered instead of starting
                // StartService; otherwise the service starts before recording.
                if (isAudioPlay()) {
                    stopToAudio(oldPosition);
                    unregisterSensor();
                } else {
                    startService(new Intent(this, StartService.class));
                }
                audioRecoderUtils.startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // voiceDialog is null after onDestroy, so late move events are ignored.
                if (voiceDialog == null) return;
                if (wantToCancel(x, y)) {
                    isCancel = true;
                    voiceDialog.setVoiceIcon(0, R.mipmap.cancel);
                    voiceDialog.setHint("松开手指，取消发送");
                    chatVoicemessage.setText("松开手指，取消发送");
                    voiceDialog.setHintBackGround(R.drawable.boder_voice_hint);

                } else {
                    isCancel = false;
                    voiceDialog.setVoiceIcon(1, R.mipmap.mic);
                    // The seconds-left hint shows only between 50 and 59 seconds: at 53,400 ms it
                    // shows (60,000 − 53,400) / 1,000 = 6 seconds.
                    if (voiceTime < 50 * 1000 || voiceTime >= 60 * 1000) {
                        voiceDialog.setHint("手指上滑，取消发送");
                    } else if (voiceTime <= 59 * 1000) {
                        voiceDialog.setHint("您还可以说" + (60 * 1000 - voiceTime) / 1000 + "秒");
                    }
                    chatVoicemessage.setText("松开结束");
                    voiceDialog.setHintBackGround(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat);
                chatVoicemessage.setText("按下说话");
                voiceDialog.setHint("手指上滑，取消发送");
                voiceDialog.dismiss();
                // A slide-to-cancel or a recording under 1,000 ms is discarded, and only the short
                // one gets a toast; otherwise stopRecord leads to onStop and the upload.
                if (isCancel || voiceTime < 1000) {
                    audioRecoderUtils.cancelRecord();
                    if (voiceTime < 1000) {
                        Toast.makeText(this, "说话时间过短...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    audioRecoderUtils.stopRecord();
                }
                // The service is stopped on every release and cancel, whatever the outcome.
                stopService(new Intent(this, StartService.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat);
                chatVoicemessage.setText("按下说话");
                voiceDialog.setHint("手指上滑，取消发送");
                voiceDialog.dismiss();
                audioRecoderUtils.cancelRecord();
                stopService(new Intent(this, StartService.class));
                break;
        }
    }

    private boolean checkRecordAudioPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 上传音频对应的文件到OSS服务器
     *
     * @param path
     * @param voiceTime
     */
    private void uploadAudio(String path, int voiceTime) {
        // Uses the same template scheme as upload(): amrKey with {date} as yyyy-MM-dd and
        // {tradeId}, then amrName with {timestamp}, {role} as 1 and {second} as the length. An
        // empty amrName sends the file to getOssFileInfo instead.
        loadImage = new UpLoadImage(this);
        loadImage.initOSS();
        boolean isHasName = SharedPreferencesUtil.Obtain("amrName", "").toString().isEmpty();
        if (isHasName) {
            UpLoadPresenter.getOssFileInfo(this, path, voiceTime, loadImage, tradeId);
        } else {
            String amrKey = SharedPreferencesUtil.Obtain("amrKey", "").toString().replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd")).replace("{tradeId}", tradeId);
            String amrName = SharedPreferencesUtil.Obtain("amrName", "").toString().replace("{timestamp}", System.currentTimeMillis() + "").replace("{role}", 1 + "").replace("{second}", ((voiceTime) + ""));
            amrKey = amrKey + amrName;
            // Upload type 2 is used for audio, where upload() uses 0 for images.
            loadImage.asyncPutImage(amrKey, path, 2, 0, null);
        }
    }

    /**
     * 判断用户是否取消语音
     *
     * @param x
     * @param y
     * @return
     */
    private boolean wantToCancel(int x, int y) {
        // Cancels when the finger leaves the button sideways or moves more than twice its height
        // above its top: with a 120 px button, y = −250 cancels and y = −200 does not.
        if (x < 0 || x > chatVoicemessage.getWidth()) {
            return true;
        }
        if (y < -(chatVoicemessage.getHeight() * 2)) {
            return true;
        }
        return false;
    }

    private void hide() {
        // Also clears isShowMore so the next more() tap opens the panel.
        if (llChatMore != null)
        {
            isShowMore = false;
            llChatMore.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
    }

    /**
     * 输入法的监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send and more are swapped only while the field has focus; onFocusChange handles the
        // unfocused case.
        if (hasFoucs) {
            if (chatContentmessage.getText().length() > 0) {
                chatSend.setVisibility(View.VISIBLE);
                chatMore.setVisibility(View.GONE);
            } else {
                chatSend.setVisibility(View.GONE);
                chatMore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hasFoucs = hasFocus;
        // Focused with text shows send; focused and empty, or unfocused, shows more.
        if (hasFocus) {
            if (chatContentmessage.getText().length() > 0) {
                chatSend.setVisibility(View.VISIBLE);
                chatMore.setVisibility(View.GONE);
            } else {
                chatSend.setVisibility(View.GONE);
                chatMore.setVisibility(View.VISIBLE);
            }
        } else {
            chatSend.setVisibility(View.GONE);
            chatMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换消息类型
     */
    private void swicthMessageType() {
        // Switching to voice hides the keyboard; switching back focuses the text field so typing
        // can resume.
        if (messageType == 1) {
            messageType = 3;
            chatVoice.setImageResource(R.drawable.ic_kayboard);
            chatVoicemessage.setVisibility(View.VISIBLE);
            chatContentmessage.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
        } else {
            messageType = 1;
            chatVoice.setImageResource(R.drawable.ic_voice);
            chatVoicemessage.setVisibility(View.GONE);
            chatContentmessage.setVisibility(View.VISIBLE);
            chatContentmessage.setFocusable(true);
            chatContentmessage.setFocusableInTouchMode(true);
            chatContentmessage.requestFocus();
            chatContentmessage.requestFocusFromTouch();
        }

    }

    /**
     * 上传图片
     *
     * @param imageItem
     */
    private void upload(ImageItem imageItem, int po) {
        // The object key is the chatKey template with {date} and {tradeId} filled in, followed by
        // chatName with {timestamp} and {role} = 1.
        String imageKey = SharedPreferencesUtil.Obtain("chatKey", "").toString().replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd")).replace("{tradeId}", tradeId);
        String imageName = SharedPreferencesUtil.Obtain("chatName", "").toString().replace("{timestamp}", System.currentTimeMillis() + "").replace("{role}", 1 + "");
        imageKey = imageKey + imageName;
        // Images over 500 KB (512,000 bytes) are compressed before upload. If compression throws,
        // the original image is uploaded instead. po is the picture's index within the selection.
        if (imageItem.getSize() > 500 * 1024) {
            try {
                // Compressor writes a new file, and its path is uploaded instead of the original.
                File file = new Compressor(Consult_ChatRoom.this).compressToFile(new File(imageItem.getPath()));
                loadImage.asyncPutImage(imageKey, file.getPath(), 0, po, null);
            } catch (IOException e) {
                e.printStackTrace();
                loadImage.asyncPutImage(imageKey, imageItem.getPath(), 0, po, null);
            }
        } else {
            loadImage.asyncPutImage(imageKey, imageItem.getPath(), 0, po, null);
        }
    }

    /**
     * 再问一单
     */
    private void askOther() {
        // Closes this screen, then posts JiuWenEvent 26 and FindlawyerEvent 4 with the category
        // for other subscribers.
        finish();
        EventBus.getDefault().post(new JiuWenEvent(26));
        EventBus.getDefault().post(new FindlawyerEvent(4, categoryId));
    }

    /**
     * 跳转到律师主页
     */
    private void jumpToLawyerTheme() {
        if (lawyerId>0){
            // Uses the application context and does nothing while no lawyer is matched.
            startActivity(new Intent(getApplicationContext(), LawyerHome.class).putExtra("lawyerId",lawyerId));
        }
    }

    /**
     * 电话咨询
     */
    private void consultTel() {
        if (acceptTelTrade == 1) {
            // The phone number comes from preferences, "" when none is stored, and goes to
            // PayOneToOne with the lawyer id and type "2".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId", lawyerId);
            jsonObject.put("type", "2");
            jsonObject.put("phone", SharedPreferencesUtil.Obtain("phone", ""));
            startActivity(new Intent(this, PayOneToOne.class).putExtra("data", jsonObject.toString()));
        } else {
            Toast.makeText(this, "此律师暂未开启电话咨询!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the toolbar back button: with extraMap, Theme opens and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (extraMap == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                startActivity(new Intent(Consult_ChatRoom.this, Theme.class));
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示订单描述
     *
     * @param type
     */
    private void orderExplain(int type) {
        // Picks one of two description files by type (0 or other), then reads a title and a
        // content array from the JSON response.
        String url = "https://img.askservice.example/tradeServiceDescription/text_kuaiwen.json";
        if (0 != type) {
            url = "https://img.askservice.example/tradeServiceDescription/text_zhuanwen.json";
        }

       WebHttp webHttp = new WebHttp();
        webHttp.get(url, new WebCall() {
            @Override
            public void OnSuccess(String result) {
                try
                {
                    if (null != result && !result.isEmpty())
                    {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (null != jsonObject) {
                            String title = jsonObject.getString("title");
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            int size = jsonArray.size();
                            // The list is created once and then emptied in place. The dialog is
                            // built only on the first fetch, with that fetch's title.
                            if (descriptions == null) {
                                descriptions = new ArrayList<>(size);
                            } else {
                                descriptions.removeAll(descriptions);
                            }
                            for (int i = 0; i < size; i++)
                            {
                                descriptions.add(jsonArray.get(i).toString());
                            }
                            if(descriptionDialog==null){
                                descriptionDialog = new DescriptionDialog(Consult_ChatRoom.this, title, descriptions);
                            }
                            if (!isFinishing()) {
                                descriptionDialog.show();
                            }
                        }
                    }
                }catch (Exception e) {

                }
            }

            @Override
            public void OnFail(String info) {
                Toast.makeText(Consult_ChatRoom.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range is treated as nothing near: the wake lock
        // is released, callMp stops, the speaker comes on, and the note restarts on nomalMp unless
        // that is already playing.
        float f = event.values[0];
        if (f == mSensor.getMaximumRange()) {
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
            stop();
            setSpeakerphoneOn(true);
            if (!isAudioPlay()) {
                palyByNomrmal();
            }
        } else {
            // A held wake lock means output has already moved to the earpiece, so repeated near
            // readings do not restart playback.
            if (localWakeLock.isHeld()) {
                return;
            }
            // Near: the screen goes off, speaker playback stops, the route moves to the earpiece,
            // and the note restarts from the beginning on callMp.
            localWakeLock.acquire();
            if (isAudioPlay()) {
                stopToAudio(oldPosition);
            }
            setSpeakerphoneOn(false);
            play();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void setSpeakerphoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            // Earpiece output turns the speaker off, routes audio to the earpiece and sets
            // MODE_IN_CALL; speaker output goes back to MODE_NORMAL.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    private void play() {
        // Frees any earlier callMp and builds a new one for resource on the voice-call stream; the
        // stream is read and closed before preparing, and playback starts once prepared.
        try {
            FileInputStream fis = new FileInputStream(new File(resource));
            if (callMp != null) {
                callMp.release();
            }
            callMp = new MediaPlayer();
            callMp.setDataSource(fis.getFD());
            fis.close();
            callMp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            callMp.prepareAsync();
            callMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            callMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Finishing on the earpiece unregisters the sensor and releases the wake lock.
                    unregisterSensor();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * callMp is reset but kept; play() releases it before it creates a new one.
     */
    private void stop() {
        // Does nothing before the first earpiece playback.
        if (null != callMp) {
            callMp.stop();
            callMp.reset();
        }
    }

    /**
     * 外放
     */
    private void palyByNomrmal() {
        // Restarts resource on nomalMp from the beginning, so nomalMp must already exist, which
        // holds once playVoice has run. StartService starts only if nothing is playing.
        if (!nomalMp.isPlaying()) {
            startService(new Intent(this, StartService.class));
        }
        nomalMp.reset();
        try {
            FileInputStream fis = new FileInputStream(new File(resource));
            nomalMp.setDataSource(fis.getFD());
            fis.close();
            nomalMp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            nomalMp.prepareAsync();
            nomalMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    setVoiceIcon(position);
                }
            });
            // The note is recorded as playing here, so the icon helpers and the toggle in
            // playVoice see it.
            oldPosition = position;
            oldVoiceView = localVoiceView;
            nomalMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    unregisterSensor();
                    oldPosition = -1;
                    if (getVoiceIcon()!=null){
                        getVoiceIcon().stop();
                    }
                    updateVoiceIcon(position);
                    stopService(new Intent(Consult_ChatRoom.this, StartService.class));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放音频播放
     */
    public void release(){
        // Both players are reset, released and set to null, so later code sees them as absent.
        if (nomalMp!=null){
            nomalMp.reset();
            nomalMp.release();
            nomalMp=null;

        }
        if (callMp!=null){
            callMp.reset();
            callMp.release();
            callMp=null;
        }
    }
    public void stopToAudio(int position) {
        // Only acts while nomalMp is playing: the item's icon is reset, oldPosition cleared, and
        // the player returned to idle.
        if (null != nomalMp && nomalMp.isPlaying()) {
            updateVoiceIcon(position);
            oldPosition = -1;
            nomalMp.stop();
            nomalMp.reset();

        }
    }

    private void playVoice(String recourseUrl, final int position) {
        // Tapping a different position plays it; tapping the playing position stops it (else
        // branch). Without a wired headset the proximity sensor is registered and the voice-call
        // stream used.
        if (oldPosition != position) {
            if (!audioManager.isWiredHeadsetOn()) {
                registerSensor();
                setSpeakerphoneOn(true);
                playType = AudioManager.STREAM_VOICE_CALL;
            } else {
                setSpeakerphoneOn(false);
            }
            if (null != nomalMp) {
                // A previous note that is still marked as playing gets its static icon back before
                // the new one starts.
                if (oldPosition != -1) {
                    if (getVoiceIcon()!=null){
                        getVoiceIcon().stop();
                    }
                    updateVoiceIcon(oldPosition);
                }
                if (!nomalMp.isPlaying()) {
                    startService(new Intent(this, StartService.class));
                }
                nomalMp.reset();
                try {
                    FileInputStream fis = new FileInputStream(new File(recourseUrl));
                    nomalMp.setDataSource(fis.getFD());
                    fis.close();
                    // With playType still 0 (a headset was plugged in at the first playback), the
                    // player keeps its default stream.
                    if (playType != 0) {
                        nomalMp.setAudioStreamType(playType);
                    }
                    nomalMp.prepareAsync();
                    nomalMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            if (getVoiceIcon()!=null){
                                getVoiceIcon().start();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The first playback creates nomalMp here and starts the service.
                startService(new Intent(Consult_ChatRoom.this, StartService.class));
                try {
                    nomalMp = new MediaPlayer();
                    FileInputStream fis = new FileInputStream(new File(recourseUrl));
                    nomalMp.setDataSource(fis.getFD());
                    fis.close();
                    nomalMp.setAudioStreamType(playType);
                    nomalMp.prepareAsync();
                    nomalMp.setOnPreparedListener(mp -> {
                        mp.start();
                        if (getVoiceIcon() != null) {
                            getVoiceIcon().start();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Remembered so the next tap at this position stops it and the sensor callback replays
            // the same note.
            oldPosition = position;
            oldVoiceView = localVoiceView;
            nomalMp.setOnCompletionListener(mp -> {
                unregisterSensor();
                oldPosition = -1;
                if (getVoiceIcon()!=null){
                    getVoiceIcon().stop();
                }
                updateVoiceIcon(position);
                stopService(new Intent(Consult_ChatRoom.this, StartService.class));
            });
        } else {
            // Stop branch: sensor off, player idle, icon reset, service stopped.
            unregisterSensor();
            oldPosition = -1;
            nomalMp.stop();
            nomalMp.reset();
            if (getVoiceIcon()!=null){
                getVoiceIcon().stop();
            }
            updateVoiceIcon(position);
            stopService(new Intent(Consult_ChatRoom.this, StartService.class));
        }
    }

    private void updateVoiceIcon(int position) {
        // Acts only for positions 1 to size − 1 and leaves other positions unchanged; type 10 (the
        // user's voice note) gets the user icon.
        if (position > 0 && position < chatBeens.size()) {
            int messageType = chatBeens.get(position).getType();
            int icon = (messageType == 10) ? R.mipmap.voice_user_3 : R.mipmap.voice_lawyer_3;
            oldVoiceView.setImageResource(icon);
        }
    }

    private AnimationDrawable getVoiceIcon() {
        // Returns null when the icon is not an AnimationDrawable, and callers check for that.
        Drawable drawable = localVoiceView.getDrawable();
          if (drawable instanceof AnimationDrawable){
              return (AnimationDrawable) localVoiceView.getDrawable();
          } else {
              return null;
          }
    }

    private void setVoiceIcon(int position) {
        // Shows the animated icon for the position; type 10 picks the user variant, as in
        // updateVoiceIcon.
        if (chatBeens.size() > position) {
            int bgIcon = (chatBeens.get(position).getType() == 10) ? R.drawable.voice_user_play : R.drawable.voice_lawyer_play;
            localVoiceView.setImageResource(bgIcon);
            ((AnimationDrawable) localVoiceView.getDrawable()).start();
        }
    }

    private boolean isAudioPlay() {
        // False before nomalMp exists or after release() clears it.
        if (null != nomalMp) {
            if (nomalMp.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void registerSensor() {
        // Registers only once until unregisterSensor. A new wake lock is created on each
        // registration.
        if (!isOpenSensor) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            isOpenSensor = true;
        }
    }

    private void unregisterSensor() {
        // Also releases the wake lock, so the screen comes back on when playback ends.
        if (isOpenSensor) {
            mSensorManager.unregisterListener(this);
            isOpenSensor = false;
            mSensorManager = null;
        }
        if (localWakeLock != null && localWakeLock.isHeld()) {
            localWakeLock.release();
        }
    }

    private boolean isComment() {
        // True once the order has a comment; the mind button is hidden then.
        CommentBean comment = chatMessage.getComment();
        if (comment == null) {
            return false;
        } else {
            return true;
        }
    }

    /***
     *正常结单之后不购买延时服务，快到12小时了，用来提示用户购买延时服务
     */
    private void checkAccorderState(){
       // Adds at most one reminder card: it returns if any message already has content type 7, and
       // outside state 7 and delayTimeState 4 it looks at the conversation.
       for(int i=0;i<chatBeens.size();i++)
       {
           if(chatBeens.get(i).getContentType()==7)
           {
               return;
           }
       }
            if (chatBeens!=null&&chatBeens.size()>0&&chatMessage.getState()!=7&&chatMessage.getDelayTimeState()!=4) {
                int chatNumber=0;
                // Counts exchanges as adjacent messages with different roles, each pair used once:
                // roles 1,0,1,0,0,1 give the pairs (1,0), (1,0), (0,1), so 3.
                for(int i=0;i<chatBeens.size();i++)
                {
                    if(i!=chatBeens.size()-1)
                    {
                        if(chatBeens.get(i).getRole()==0&&chatBeens.get(i+1).getRole()==1)
                        {
                            i+=1;
                            chatNumber+=1;
                        }else if(chatBeens.get(i).getRole()==1&&chatBeens.get(i+1).getRole()==0)
                        {
                            i+=1;
                            chatNumber+=1;
                        }
                    }
                }
                if(chatNumber>2)
                {
                    // More than two exchanges, with the newest message from role 0 and not a
                    // type-12 card, adds the extend-time reminder.
                    if(chatBeens.get(chatBeens.size()-1).getRole()==0)
                    {
                        if(chatBeens.get(chatBeens.size()-1).getType()!=12)
                        {
                            ChatBean chatBean = new ChatBean();
                            chatBean.setType(12);
                            // flag stops countdown ticks from calling this again.
                            flag = true;
                            chatBean.setContentType(1);
                            chatBean.setCreateTime(System.currentTimeMillis());
                            chatBean.setContent("服务时间提醒：您的咨询时间即将截止是否需要<font color='#577eff'>继续服务</font>");
                            chatBeens.add(chatBean);
                            chatAdpter.notifyDataSetChanged();
                            MoveToBottom();
                            return;
                        }
                    }
                }
                // Otherwise a comment with src 1 and serviceAttitude 5 adds a thank-you card
                // inviting further service.
                CommentBean comment = chatMessage.getComment();
                if (comment == null) {
                    return;
                } else {
                    if (comment.getSrc() == 1) {
                        if(comment.getServiceAttitude( )==5) {  //服务态度
                            ChatBean chatBean = new ChatBean();
                            chatBean.setType(12);
                            chatBean.setContentType(1);
                            chatBean.setContent("感谢您对我服务的认可，若需继续为您解答法律问题或提供帮助，请点击此按钮，我将<font color='#577eff'>继续竭诚为您服务</font>。");
                            chatBean.setCreateTime(System.currentTimeMillis());
                            chatBeens.add(chatBean);
                            flag = true;
                            chatAdpter.notifyDataSetChanged();
                            MoveToBottom();
                        }
                    }
                }
            }
    }

    /***
     * 判断延时服务是否已开启
     */
    private void isDelayTime(){
        // isDelayTime becomes 1 when a delay is bought and delayTimeState is not −1, and 0 when
        // delayTimeState is −1 and isTimeOver holds. Otherwise it keeps its old value: delayTime 1
        // with state −1 while the timer runs changes nothing.
        if(chatMessage.getDelayTime()==0&&chatMessage.getDelayTimeState()==-1&&isTimeOver){
            isDelayTime=0;
        }else if(chatMessage.getDelayTime()==1&&isTimeOver&&chatMessage.getDelayTimeState()==-1){
            isDelayTime=0;
        }else if(chatMessage.getDelayTime()==1&&chatMessage.getDelayTimeState()!=-1){
            isDelayTime=1;
        }
    }

    /***
     * 查询订单状态，状态为1时刷新订单详情
     */
    private void checkOrderState() {
        // A result of 1 reloads the order; other results are ignored.
        ChatPresenter.checkOrderState(tradeId, Consult_ChatRoom.this, new Callback() {
            @Override
            public void get(Object result) {
                if ((int) result == 1) {
                    getTradeDetail(tradeId, 0);
                }
            }
        });
    }

    /**
     * 布局变化时收起更多面板并将列表置底显示
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A smaller bottom means the input bar moved up, for example from 1,800 to 1,100 px when
        // the keyboard opens; the panel then closes.
        if (oldBottom - bottom > 0) {
            // Visibility changes after the current layout pass; every layout change then scrolls
            // to the last item.
            llChatMore.post(() -> llChatMore.setVisibility(View.GONE));
            isShowMore = false;
        }
        if (chatRecyclerView.getAdapter() != null) {
            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * 网络监听
     *
     * @param isConnected true为已连接网络，反之为断开网络
     */
    @Override
    public void NetworkChange(boolean isConnected) {
        // Reloads only when the offline banner was showing, so the first connected report after an
        // outage triggers one refresh.
        if (isConnected) {
            if (chat_network_state.getVisibility() == View.VISIBLE) {
                chat_network_state.setVisibility(View.GONE);
                getTradeDetail(tradeId,0);
            }
        } else {
            chat_network_state.setVisibility(View.VISIBLE);
        }
    }
}

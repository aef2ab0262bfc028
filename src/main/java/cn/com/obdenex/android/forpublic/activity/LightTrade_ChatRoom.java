/*
 * Runs the chat screen for one trade: it loads the trade's detail, shows its messages in a list,
 * and lets the user send text, recorded voice and pictures, then follow the order's state through
 * its countdown and closing views. onCreate binds the views, registers with EventBus and calls
 * InitViews, which reads the trade id and asks getTradeDetail for the first load. Each
 * getTradeDetail response replaces chatBeens, builds a new LightChatAdapter and copies order
 * fields into this object. Local sends and pushed events then append to or patch that same list.
 * Voice clips play through one of two MediaPlayers, and a proximity sensor switches playback
 * between speaker and earpiece. Any member that reads chatAdpter or chatMessage needs the first
 * detail response to have arrived.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.LightChatAdapter;
import cn.com.obdenex.android.forpublic.Bean.ChatBean;
import cn.com.obdenex.android.forpublic.Bean.ChatMessage;
import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Custom.MoreQuestionDialog;
import cn.com.obdenex.android.forpublic.Dialog.DescriptionDialog;
import cn.com.obdenex.android.forpublic.Dialog.VoiceDialog;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.LightTradeEvent;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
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
import cn.com.obdenex.android.forpublic.Utils.RxDownloadUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Utils.UpLoadImage;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import id.zelory.compressor.Compressor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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

@RuntimePermissions
public class LightTrade_ChatRoom extends BaseActivity implements View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher, SensorEventListener, View.OnLayoutChangeListener

{
    @BindView(R.id.chat_collect)
    TextView chatCollect;
    @BindView(R.id.chat_complain)
    LinearLayout chatComplain;
    @BindView(R.id.chat_contentmessage)
    EditText chatContentmessage;
    @BindView(R.id.chat_dianhua)
    TextView chatDianhua;
    @BindView(R.id.chat_edit)
    LinearLayout chatEdit;
    @BindView(R.id.chat_EvaluateAgain)
    LinearLayout chatEvaluateAgain;
    @BindView(R.id.chat_line)
    View chatLine;
    @BindView(R.id.chat_mind)
    TextView chatMind;
    @BindView(R.id.chat_more)
    ImageView chatMore;
    @BindView(R.id.chat_more_lay2)
    LinearLayout chatMoreLay2;
    @BindView(R.id.chat_other)
    TextView chatOther;
    @BindView(R.id.chat_recyclerView)
    RecyclerView chatRecyclerView;
    @BindView(R.id.chat_send)
    Button chatSend;
    @BindView(R.id.chat_sendmind)
    TextView chatSendmind;
    @BindView(R.id.chat_swipeRefreshLayout)
    SwipeRefreshLayout chatSwipeRefreshLayout;
    @BindView(R.id.chat_time)
    RelativeLayout chatTime;
    @BindView(R.id.chat_tousu)
    TextView chatTousu;
    @BindView(R.id.chat_tupian)
    TextView chatTupian;
    @BindView(R.id.chat_voice)
    ImageView chatVoice;
    @BindView(R.id.chat_voicemessage)
    TextView chatVoicemessage;
    @BindView(R.id.chat_yitiduowen)
    TextView chatYitiduowen;
    @BindView(R.id.chat_network_state)
    LinearLayout chat_network_state;
    @BindView(R.id.consult_chat)
    LinearLayout consultChat;
    @BindView(R.id.complain_result)
    TextView complainResult;
    @BindView(R.id.complain_state)
    TextView complainState;
    @BindView(R.id.ll_chat_more)
    LinearLayout llChatMore;
    @BindView(R.id.order_description)
    TextView orderDescription;
    @BindView(R.id.order_end)
    TextView orderEnd;
    @BindView(R.id.order_explain)
    ImageView orderExplain;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.right_icon)
    AppCompatImageView rightIcon;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.toolbar_back)
    LinearLayout toolbarBack;
    @BindView(R.id.toolbar_backIcon)
    ImageView toolbarBackIcon;
    @BindView(R.id.toolbar_center)
    LinearLayout toolbarCenter;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    /**
     * Comes from the launch intent or from extraMap. getTradeDetail sends it to the presenter as a
     * decimal string.
     */
    private long createTime = 0;
    private int categoryId = 0;//服务分类id
    /**
     * A value of 0 means no lawyer is attached to the trade yet: getTradeDetail then shows the
     * matching state and starts polling, and jumpToLawyerTheme does nothing unless this is above
     * 0.
     */
    private int lawyerId = 0;
    private String lawyerName = "";//律师姓名
    private String lawyerHead = "";//律师头像
    private boolean hasFoucs;
    /**
     * Every getTradeDetail response replaces this list outright with chatMessage.getChat(). Local
     * sends and pushed messages are appended at the end, and several event cases index it from the
     * end, so new items must keep going to the tail.
     */
    private List<ChatBean> chatBeens;
    /**
     * consultTel opens the phone-consult payment page only when this equals 1. Any other value
     * shows a toast.
     */
    private int acceptTelTrade;//电话咨询是否开启：1表示开启
    private LinearLayoutManager layoutManager;
    /**
     * This room's trade. onDestroy sets it back to "", so a getTradeDetail call made after that
     * does nothing.
     */
    public String tradeId = "";//订单号
    private LightChatAdapter chatAdpter;
    private VoiceDialog voiceDialog;
    private AudioRecoderUtils audioRecoderUtils;
    private AudioManager audioManager;
    private UpLoadImage loadImage;
    /**
     * onActivityResult replaces this with the picture picker's result and then walks it to add and
     * upload each image.
     */
    private ArrayList<ImageItem> allSelectedPicture = new ArrayList<>();
    /**
     * These three flags make each muchAskHint toast appear once. A flag is cleared again when
     * muchAskHint takes its reset branch.
     */
    private boolean isdayContinuous = false;//工作时间，连续提问
    private boolean isnightContinuous = false;//非工作时间，连续提问
    private boolean isweekendContinuous = false;//周末，律师不在
    private boolean isShowMore = false;
    private double grade = 0.0;//律师评分
    private long closeTime;
    private double consultPrce;

    private String serverCount;//服务次数
    private int mindCount = 0;//法帖赠送次数
    private String complainResults = "";//投诉结果
    private Handler handler = new Handler();
    /**
     * 1 means the text box is shown and 3 means the hold-to-talk button is shown. Only
     * swicthMessageType flips it.
     */
    private int messageType = 1;
    /**
     * Set by ACTION_MOVE when the finger leaves the cancel zone test in wantToCancel, and read on
     * ACTION_UP to discard the recording.
     */
    private boolean isCancel = false;
    /**
     * Recording length in milliseconds, updated on each recorder progress callback and reset to 0
     * on ACTION_DOWN.
     */
    private long voiceTime = 0;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    private ChatMessage chatMessage;
    /**
     * Order state copied from the latest trade detail. getMsgById also moves it from 2 to 4.
     * questionState, the countdown callbacks, the event handler and the click handler all branch
     * on it. In the shown branches 7 is the state with a refund request pending and 8 or 9 carry a
     * complaint result.
     */
    int state;
    /**
     * Guards registerSensor and unregisterSensor so the proximity listener is added at most once
     * and removed only if it was added.
     */
    private boolean isOpenSensor = false;
    /**
     * -1 means no clip from the list is playing. playVoice compares it with the tapped position to
     * decide between starting a clip and stopping the current one.
     */
    private int oldPosition = -1;//上一次播放的位置
    private int position = -1;//现在声音的位置
    private ImageView oldVoiceView;//上一次播放的语音的view
    private ImageView localVoiceView;//本地语音的View
    private String resource;
    private VoiceDBManager dbManager;
    private double responseSpeed = 5.0;//服务速度
    private double serviceAttitude = 5.0;//服务态度
    private double specialty = 5.0;//专业技能
    private String commentContent = "";//评价内容
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * callMp plays the clip through the earpiece while the phone is held close. nomalMp handles
     * ordinary playback from the list.
     */
    private MediaPlayer callMp, nomalMp;
    /**
     * Stays 0 until a tap with no wired headset sets it to STREAM_VOICE_CALL. When playVoice
     * reuses the player, it applies a stream type only if this is non-zero.
     */
    private int playType;
    private String content;
    private DescriptionDialog descriptionDialog;
    private List<String> descriptions;
    private String extraMap;
    public static IWXAPI wxApi;
    /**
     * getTradeDetail posts this 30 seconds after a response with no lawyer. The next response
     * posts it again if there is still no lawyer, so it polls every 30 s until a lawyer appears or
     * onDestroy removes it.
     */
    private Runnable runnable = () -> {
        getTradeDetail(tradeId, 0);//匹配超时的时候去服务器查询是否匹配到了律师
    };
    private String comboTime = "";
    /**
     * Passed unchanged to ChatPresenter.confirmTradeFinish when the user agrees to end the order.
     */
    int isDelayTime = 0;
    /**
     * Set when a pushed lawyer reply arrives during a delayed order, then cleared in the same
     * callback after it triggers a fresh detail load.
     */
    private Boolean isDelayFirstReply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before InitViews, which reads the bound views. The EventBus
        // registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_chat);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The WeChat API object is static and created again on each onCreate.
        // dealClickLightDocument uses it to share downloaded files.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        chatBeens = new ArrayList<>();
        InitViews();
        // The generated dispatcher checks RECORD_AUDIO and asks for it if it is missing. showVoice
        // has an empty body, so the only effect is the permission prompt.
        LightTrade_ChatRoomPermissionsDispatcher.showVoiceWithCheck(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "LightTrade_ChatRoom");
    }

    private void InitViews() {
        chatYitiduowen.setVisibility(View.INVISIBLE);//一题多问入口暂时隐藏
        chatSendmind.setVisibility(View.INVISIBLE);//赠送心意入口暂时隐藏
        chatMoreLay2.setVisibility(View.INVISIBLE);
        initToolbar();
        // A launch that carries an extraMap JSON string takes keyId and createTime from it.
        // Otherwise the plain tradeId and createTime extras are used. A non-null extraMap also
        // makes Back open Theme before finishing.
        extraMap = getIntent().getStringExtra("extraMap");
        if (extraMap == null) {
            tradeId = getIntent().getStringExtra("tradeId");
            createTime = getIntent().getLongExtra("createTime", 0);
        } else {
            JSONObject jsonObject = JSONObject.parseObject(extraMap);
            tradeId = jsonObject.getString("keyId");
            createTime = jsonObject.getLongValue("createTime");
        }
        // Starts the first load through the base class's empty view. Its retry action calls
        // getTradeDetail again for the same id.
        initAcceptLawyerInfo(tradeId);
        layoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        // Runs once after the first layout and then removes itself. It sets SwipeRefreshLayout's
        // private pull distance by reflection to the smaller of 60% of the parent's height and 500
        // dp. Example: parent 1000 px at density 3 gives min(600, 1500) = 600 px. If the field is
        // absent, the exception is printed and the default distance stays.
        chatSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {


                    public void onGlobalLayout()
                    {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        Float newDistance = Math.min(((View) chatSwipeRefreshLayout.getParent()).getHeight() * 0.6f, 500 * dm.density);
                        try
                        {
                            Field declaredField = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
                            declaredField.setAccessible(true);
                            declaredField.setFloat(chatSwipeRefreshLayout, newDistance);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        chatSwipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        // A pull-to-refresh reloads the whole trade detail, which rebuilds the adapter from
        // scratch.
        chatSwipeRefreshLayout.setOnRefreshListener(() ->
        {
            getTradeDetail(tradeId, 0);
        });
        // Layout changes of the input bar tell onLayoutChange that the keyboard has opened. The
        // focus and text listeners switch between the send and more buttons.
        chatEdit.addOnLayoutChangeListener(this);
        chatContentmessage.setOnFocusChangeListener(this);
        chatContentmessage.addTextChangedListener(this);//监听输入框是否为空
        voiceDialog = new VoiceDialog(this);
        audioRecoderUtils = new AudioRecoderUtils();
        //录音回调
        audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener()
        {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time)
            {
                // Maps the level to one of six icons using upper-inclusive bands of 20: 75 dB
                // gives volume_4, exactly 100 gives volume_5, and 20 or less gives volume_1.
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
                // Ends the recording, the dialog and StartService once the length reaches 60,000
                // ms, so no clip runs longer than one minute.
                if (time >= 60000) {//说话时间达到60秒时发送
                    voiceDialog.dismiss();
                    audioRecoderUtils.stopRecord();
                    stopService(new Intent(LightTrade_ChatRoom.this, StartService.class));
                }
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath, long time)
            {
                // Uploads the finished file, then appends a local placeholder: type 10 with
                // contentType 3, state 0, and the duration in whole seconds stored in msgId
                // (12,345 ms gives 12). If the first detail load has not built the adapter yet,
                // the item is added to the list but the view is not notified.
                uploadAudio(filePath, (int) (time / 1000));
                ChatBean chat = new ChatBean();
                chat.setMsgId((int) (time / 1000));
                chat.setContent(filePath);
                chat.setType(10);
                chat.setContentType(3);
                chat.setState(0);
                chat.setCreateTime(System.currentTimeMillis());
                chat.setRole(1);
                chatBeens.add(chat);
                if (chatAdpter == null) {
                    return;
                }
                chatAdpter.notifyItemInserted(chatBeens.size() - 1);
                chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Tapping the toolbar title opens the lawyer's home page once a lawyer id is known.
        getCenterTitle().setOnClickListener(v ->
        {
            jumpToLawyerTheme();
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the matching poll so a pending runnable cannot fire after the screen is gone.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        // Clears the id; any callback arriving later then sees an empty id and does nothing.
        tradeId = "";
        voiceDialog = null;
        // Frees both media players. The sensor, wake lock, recording service and countdown are
        // released after it.
        release();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (localWakeLock != null && localWakeLock.isHeld()) {
            localWakeLock.release();
        }
        stopService(new Intent(this, StartService.class));
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event)
    {
        // Dispatches pushed events by their state code. Several cases reload the detail, and
        // others patch chatBeens in place and refresh the adapter.
        switch (event.getState()) {
            case 0://消息推送，用以静默同步
                getTradeDetail(tradeId, 0);
                break;
            case 2://应答推送
                getMsgById(event);
                break;
            case 3://结束订单/超时自动结束订单
                // The finish prompt appears only while the order is running (4) or has a refund
                // request (7).
                if (state == 4 || state == 7) {
                    finishDialog(tradeId);
                }
                break;
            case 4://冻结订单/超时自动冻结订单
                // For a frozen order, this opens the evaluation page in new-comment mode.
                if (state == 5) {//冻结订单
                    toJumpEvalute(0);
                }

                break;
            case 5://激活推送
                getTradeDetail(tradeId, 0);
                break;
            case 6://发送文本和语音消息
                // Sends the event's text as a question. The result code is written into the last
                // list item, which must still be the message just added.
                ChatPresenter.askLawyer(this, tradeId, event.getContent(), integer ->
                {
                    this.chatBeens.get(this.chatBeens.size() - 1).setState(integer);
                    chatAdpter.notifyDataSetChanged();
                    muchAskHint(chatBeens);
                });
                break;
            case 8://订单评价结果反馈
                specialty = event.getSpecialty();
                serviceAttitude = event.getServiceAttitude();
                responseSpeed = event.getResponseSpeed();
                commentContent = event.getCommentContent();
                toJumpEvalute(1);
                break;
            case 9://赠送法帖
                sendmind();
                break;
            case 10://重新加载律师数据
                lawyerId = event.getType();
                setCenter("轻法律服务");
                break;
            case 11://更新消息状态
                // Positions count from the end of the list: with 10 items and position 2 the index
                // is 10 − 1 − 2 = 7. For type 2 the message is also stored as a Voice row keyed by
                // trade id and msgId before it is marked sent.
                if (event.getType() == 2) {
                    dbManager = VoiceDBManager.getInstance(this);
                    Voice voice = new Voice(tradeId, chatBeens.get(chatBeens.size() - 1 - event.getPosition()).getMsgId(), 1,
                            chatBeens.get(chatBeens.size() - 1 - event.getPosition()).getContent());
                    dbManager.insertVoice(voice);
                }
                chatBeens.get(chatBeens.size() - 1 - event.getPosition()).setState(1);//文本发送成功
                chatAdpter.notifyDataSetChanged();
                break;
            case 12://更新消息状态
                chatBeens.get(chatBeens.size() - 1 - event.getPosition()).setState(2);//文本发送失败
                chatAdpter.notifyDataSetChanged();
                break;
            case 13://上传图片操作
                // Reuses the uploader that an earlier image or voice upload created, and refreshes
                // its storage setup before retrying.
                loadImage.initOSS();
                upload(new ImageItem(event.getContent(), 0L), 0);
                break;
            case 14://上传语音操作
                loadImage.initOSS();
                uploadAudio(event.getContent(), event.getTag());
                break;
            case 15://播放语音
                // resource, position and localVoiceView are stored before playback because the
                // sensor callbacks and icon helpers read these fields, not the event.
                resource = event.getContent();
                position = event.getPosition();
                localVoiceView = event.getView();
                playVoice(event.getContent(), event.getPosition());
                break;
            case 16:
                DotRecordUtil.getInstance().send("8_10");
                jumpToLawyerTheme();
                //律师详情页
                break;
            // Reloads the detail for the id in the event's content with adapter type 1.
            case 17:
                //重发消息状态
                getTradeDetail(event.getContent(), 1);
                break;
            case 19:
                //点击退款按钮的回调
                getTradeDetail(event.getKeyId(), 0);
                break;
            case 20:
                //跳转到投诉详情页
                toJumpComplaintDetail(event.getKeyId());
                break;
            // Opens the complaint page for the event's key id.
            case 21:
                //强制刷新
                getTradeDetail(event.getKeyId(), 0);
                break;
            case 22:
                //轻法律服务，优惠卷和支付金额操作
                dealClickLightTrade(event.getContent());
                break;
            case 23:
                //文书拒收
                dealLightStateChange(event.getContent());
                break;
            case 24:
                //轻法律商品，文书图片点击事件
                dealClickLightDocument(event.getContent(), event.getAddress(), event.getLightTrade());
                break;
            case 25:
                //轻法律问答解答，点击事件
                this.dealClickLightFreeAnswer(event.getContent());
                break;
            case 26:
                //文书投递列表，点击事件
                ChatPresenter.saveDeliveryClickLog(event.getContent().equals("-1") ? tradeId : event.getContent(), 1,this);
                break;
            case 27:
                //轻法律文书详情或列表
                this.dealLightInstrument(event.getContent(), event.getKeyId(), event.getArr());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event)
    {
        // Payment results are acted on only while the app is in the foreground. Position 0 shows a
        // failure toast and 1 reloads with adapter type 1.
        if (event.getState() == 12) {
            if (!AppUtil.getInstance().isAppIsInBackground(this)) {
                switch (event.getPosition()) {
                    case 0:
                        Toast.makeText(this, "支付失败请重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        getTradeDetail(tradeId, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightTradeEvent event)
    {
        // Reloads only when the event names this room's trade, so events for other trades are
        // ignored.
        if (event.getState() == 0 && event.getTradeId().equals(tradeId)) {
            getTradeDetail(tradeId, 1);
        }

    }

    /**
     * 打开轻法律文书详情或文书列表
     */
    private void dealLightInstrument(String url, String lightTradeId, JSONArray data)
    {
        // "-1" stands for this room's trade. chatMessage must already be loaded because its city
        // and category go into the request.
        if (lightTradeId.equals("-1")) lightTradeId = tradeId;
        long userId = (long) SharedPreferencesUtil.Obtain("userId", 0L);
        JSONObject freeQAData = new JSONObject();
        freeQAData.put("fromTradeId", lightTradeId);
        freeQAData.put("tradeType", -1);
        freeQAData.put("cityId", chatMessage.getCityId());
        freeQAData.put("categoryId", chatMessage.getCategoryId());

        JSONObject params = new JSONObject();
        params.put("freeQAData", freeQAData);
        // A single document opens the detail page, with trade, document key and user id in the
        // query string. Several documents open the list page, whose params are wrapped as a string
        // under "data".
        if (data.size() == 1) {
            params.put("webUrl", url + "?tradeId=" + lightTradeId + "&key=" +
                    data.getJSONObject(0).getString("uniqueKey") + "&userId=" + userId);
            startActivity(new Intent(this, WeexActivity.class)
                    .putExtra("url", "http://weex.example/user/3.0.2/js/InstrumentDetail.js")
                    .putExtra("data", params.toString()));
        } else {
            params.put("webPageUrl", url);
            params.put("documentInfo", data);
            params.put("tradeId", lightTradeId);
            params.put("userId", userId);
            JSONObject result = new JSONObject();
            result.put("data", params.toString());
            startActivity(new Intent(this, WeexActivity.class)
                    .putExtra("url", "http://weex.example/user/3.0.2/js/InstrumentList.js")
                    .putExtra("data", result.toString()));
        }
    }

    private void dealClickLightFreeAnswer(String content)
    {
        // The callback receives the new trade id. This room then opens Consult_ChatRoom for that
        // id and finishes.
        if (content.equals("-1")) content = tradeId;
        ChatPresenter.saveLightExplanation(LightTrade_ChatRoom.this, content, chatMessage.getCityId(), chatMessage.getCategoryId(), new Callback<String>()
        {
            @Override
            public void get(String s)
            {
                startActivity(new Intent(LightTrade_ChatRoom.this, Consult_ChatRoom.class).putExtra("tradeId",
                        s).putExtra("createTime", System.currentTimeMillis()));
                finish();
            }
        });
    }

    private void dealClickLightTrade(String data)
    {
        JSONObject params = JSON.parseObject(data);
        Intent intent = null;
        // State 0 opens the payment page with the raw JSON. States 2 and 3 only show a toast, and
        // any other state does nothing.
        switch (params.getIntValue("state")) {
            case 0:
                intent = new Intent(this, WeexActivity.class)
                        .putExtra("url", "http://weex.example/user/3.0.2/js/LightTradePayPage.js")
                        .putExtra("data", data)
                        .putExtra("title", "购买服务");
                break;
            case 2:
                ToastUtil.show("律通正在为您安排制作，请耐心等待。");
                break;
            case 3:
                ToastUtil.show("超时未支付，订单失效");
                break;
            default:
                break;
        }
        if (intent != null) startActivity(intent);
    }

    private void dealLightStateChange(String lightTradeId)
    {
        // Looks at type 14 items only. The first one whose JSON "id" matches gets state 3 written
        // back into its content string. The adapter is not notified here.
        if (chatBeens == null || chatBeens.size() <= 0) return;
        for (int i = 0; i < chatBeens.size(); i++) {
            ChatBean chatBean = chatBeens.get(i);
            if (chatBean.getType() != 14) continue;
            JSONObject object = JSON.parseObject(chatBean.getContent());
            if (lightTradeId.equals(object.getString("id"))) {
                //文书状态
                object.put("state", 3);
                chatBean.setContent(object.toJSONString());
                break;
            }
        }
    }

    private void getMsgById(MessageEvent event)
    {
        // Ids that contain "app" skip the check, so Long.valueOf runs only on the other ids. A
        // known trade, or an empty list, fetches just the pushed message. A trade id new to a
        // non-empty list makes a full reload instead.
        if (event.getLightTrade().contains("app") || !checkIsFirstMsg(Long.valueOf(event.getLightTrade())))
            ChatPresenter.getMsgById(LightTrade_ChatRoom.this, event.getMsgId(), event.getType(), event.getKeyId(), new CallListback<ChatBean>()
            {
                @Override
                public void get(List<ChatBean> list)
                {
                    // The first reply to a waiting order opens input, marks the first item with
                    // state 2 and moves the state to 4. It sets the close time to the last
                    // message's time plus 24 h, which is 86,400,000 ms, and starts the countdown.
                    if (state == 2) {
                        chatEdit.setVisibility(View.VISIBLE);
                        chatBeens.get(0).setState(2);
                        state = 4;
                        // 获取最后一条信息时间，并加上 24 小时
                        closeTime = list.get(list.size() - 1).getCreateTime() + 3600L * 1000 * 24;
                        long leftTime = closeTime - System.currentTimeMillis();
                        leftTime(leftTime);
                        EventBus.getDefault().post(new OrderEvent(5, event.getLightTrade()));
                    } else if (state == 4) {
                        // During a delay, a reply whose last message has role 0 triggers one fresh
                        // detail load. The flag is cleared before the call.
                        if (chatMessage.getDelayTimeState() == 1 && chatMessage.getDelayTime() == 1 && list.get(list.size() - 1).getRole() == 0)
                            isDelayFirstReply = true;
                        if (isDelayFirstReply) {
                            isDelayFirstReply = false;
                            //获取订单相关数据
                            getTradeDetail(tradeId, 1);
                        }
                    }
                    // New messages are appended after any state change, so the list ends with the
                    // pushed reply. The null checks cover a push that arrives before the first
                    // detail load.
                    chatBeens.addAll(list);
                    if (chatAdpter != null) {
                        chatAdpter.notifyDataSetChanged();
                    }
                    if (chatRecyclerView != null && chatAdpter != null) {
                        chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
                    }
                }
            });
        else
            getTradeDetail(tradeId, 0);
    }


    // 服务剩余时间倒计时
    private CountDownTimer timer;


    private void leftTime(long mss)
    {
        orderDescription.setText("服务剩余时间：");
        orderTime.setVisibility(View.VISIBLE);
        orderEnd.setVisibility(View.VISIBLE);
        orderEnd.setText("请及时与律师交流沟通");
        // Ticks every second for mss milliseconds. Each tick refreshes the title from the current
        // state and shows whole hours and minutes: 5,400,000 ms gives 1 hour and 30 minutes. A
        // negative mss finishes at once.
        timer = new CountDownTimer(mss, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (state == 7) {
                    setCenter("轻法律服务(已申请退款)");
                    chatComplain.setVisibility(View.GONE);
                } else setCenter("轻法律服务");
                long hour = millisUntilFinished / (3600 * 1000);
                long min = (millisUntilFinished % (3600 * 1000)) / (1000 * 60);
                orderTime.setText(hour + "小时" + min + "分");
            }

            @Override
            public void onFinish()
            {//计时完毕时触发
                // On finish the views follow the state at that moment. State 7 swaps the input for
                // the refund review notice, and 8 or 9 sets the complaint label.
                if (state == 5) {
                    setCenter("轻法律服务");
                } else if (state == 7) {
                    setCenter("轻法律服务(已申请退款)");
                    chatComplain.setVisibility(View.VISIBLE);
                    chatEdit.setVisibility(View.GONE);
                    complainState.setText("审核中");
                    complainState.setTextColor(ResourceUtil.getColor(R.color.orderstate));
                    complainResult.setText("您对该订单发起了退款申请！订单不能追问，如果对律师解释满 意您可以取消退款。");
                } else if (state == 8 || state == 9) {
                    String content = "";
                    int textColor;
                    if (state == 8) {
                        content = "退款成功";
                        textColor = R.color.gray_slow_d;
                    } else {
                        content = "退款失败";
                        textColor = R.color.starColor;
                    }
                    complainState.setText(content);
                    complainState.setTextColor(ResourceUtil.getColor(textColor));
                    complainState.setText("");
                    setCenter("轻法律服务");
                } else {
                    setCenter("轻法律服务");
                }
            }
        };
        timer.start();
    }


    /**
     * 定位到最底部的方法
     */
    private void MoveToBottom()
    {
        // The first scroll makes the last item get laid out. The posted step then runs after
        // measurement and offsets it by list height minus item height minus bottom padding, for
        // example 1600 − 300 − 20 = 1280 px. If the item is still not laid out, only the first
        // scroll applies.
        layoutManager.scrollToPositionWithOffset(chatBeens.size() - 1, 0);
        chatRecyclerView.post(() ->
        {
            View lastViewItem = layoutManager.findViewByPosition(chatBeens.size() - 1);
            if (null != lastViewItem) {
                layoutManager.scrollToPositionWithOffset(chatBeens.size() - 1,
                        chatRecyclerView.getMeasuredHeight()
                                - lastViewItem.getMeasuredHeight() - lastViewItem.getPaddingBottom());
            }
        });
    }

    private void initAcceptLawyerInfo(String id)
    {
        initEmptyView(chatSwipeRefreshLayout.getId(), () -> getTradeDetail(id, 0)).beginLoad();
    }

    /**
     * 获取订单详情并刷新会话列表
     */
    final void getTradeDetail(String id, int type)
    {
        // A null or empty id does nothing, so calls made after onDestroy clears tradeId are
        // dropped. Ids that contain "app" use trade type 1 and all others use 6.
        if (id != null && !id.isEmpty()) {
            int tradeType = id.contains("app") ? 1 : 6;
            ChatPresenter.getTradeDetail(this, null, id, "" + createTime, tradeType, chatSwipeRefreshLayout, o ->
            {
                if (o != null) {
                    // Each response replaces the list and builds a new adapter, so local items
                    // that the server has not returned are dropped. type is passed to the adapter
                    // unchanged.
                    chatMessage = (ChatMessage) o;
                    chatBeens = chatMessage.getChat();
                    chatAdpter = new LightChatAdapter(chatBeens, this, chatMessage.getHeadUrl(), id,
                            chatMessage.getCreateTime(), type, chatMessage.getState());
                    chatRecyclerView.setAdapter(chatAdpter);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    //滑动时暂停加载图片
                    chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
                    {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                        {
                            switch (newState) {
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    imageLoader.resume();
                                    break;
                                case RecyclerView.SCROLL_STATE_DRAGGING:
                                    imageLoader.pause();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    MoveToBottom();
                    acceptTelTrade = chatMessage.getAcceptTelTrade();
                    lawyerId = chatMessage.getLawyerId();
                    closeTime = chatMessage.getCloseTime();
                    grade = chatMessage.getGrade();
                    consultPrce = chatMessage.getMoney();
                    lawyerName = chatMessage.getAppellation();
                    lawyerHead = chatMessage.getHeadUrl();
                    categoryId = chatMessage.getCategoryId();
                    serverCount = chatMessage.getServerCount();
                    mindCount = chatMessage.getMindCount();
                    state = chatMessage.getState();
                    content = chatMessage.getContent();
                    // No lawyer yet: the screen shows the matching text and schedules the
                    // 30-second re-check.
                    if (chatMessage.getLawyerId() == 0) {
                        setCenter("匹配中");
                        chatTime.setVisibility(View.VISIBLE);
                        orderDescription.setText("系统正在为你匹配服务律师");
                        handler.postDelayed(runnable, 30000L);
                    } else {
                        // A waiting order tells other screens the lawyer's name and avatar. The
                        // poll is removed once a lawyer exists.
                        if (state == 2) {
                            EventBus.getDefault().post(new OrderEvent(7, id, lawyerName, lawyerHead));
                        }
                        handler.removeCallbacks(runnable);
                        ((Integer) SharedPreferencesUtil.Obtain("orderNumber", 0)).intValue();
                        if (state == 8 || state == 9) {
                            complainResults = chatMessage.getComplaintResult();
                        }
                        // The state, close time and complaint result must be set before this call,
                        // because questionState reads them.
                        questionState(state);
                    }
                }
            });
        }
    }

    private void finishDialog(String id)
    {
        // Skips the dialog when the activity is already finishing, since showing it then would
        // fail.
        if (isFinishing()) {
            return;
        }
        BaseDialog dialog = BaseDialog.Build(this, 1);
        dialog.setContent("确定结束咨询并将费用支付给律师?");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.show();
        dialog.setOnDialoClick(new BaseDialog.DialogClick()
        {
            @Override
            public void OnPositionClick()
            {
                dialog.dismiss();
                // A refund request blocks completion. Otherwise the finish is confirmed, then the
                // detail is reloaded and OrderEvent 3 is posted.
                if (state == 7) {
                    Toast.makeText(LightTrade_ChatRoom.this, "该订单处于退款状态，无法完成", Toast.LENGTH_SHORT).show();
                } else {
                    ChatPresenter.confirmTradeFinish(LightTrade_ChatRoom.this, id, isDelayTime, integer ->
                    {
                        getTradeDetail(id, 0);
                        EventBus.getDefault().post(new OrderEvent(3, id));
                    });
                }
            }

            @Override
            public void OnNegationClick()
            {
                dialog.dismiss();
            }
        });
    }

    private void initToolbar()
    {
        initBaseViews();
        getConsultRight().setVisibility(View.GONE);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBackIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.back_click));
        initToolbarCenter();
    }

    private void toJumpComplaintDetail(String id)
    {
        JSONObject object = new JSONObject();
        object.put("tradeId", id);
        startActivity(new Intent(this, ComplaintDetail.class).putExtra("data", object.toString()));
    }

    /**
     * 用户连续提问时的提示
     */
    private void muchAskHint(List<ChatBean> list)
    {
        // Needs at least four messages. On a non-work date it shows the weekend toast once.
        // Otherwise it checks whether the last three messages all have role 1 (with 6 messages:
        // indices 5, 4 and 3) and were sent within 3600 seconds of each other.
        int size = list.size();
        if (size >= 4) {
            if (!DateUtil.isWorkdate(new Date()) && !isweekendContinuous) {
                Toast.makeText(this, "非工作时间,律师回复可能不及时,请耐心等待...", Toast.LENGTH_LONG).show();
                isweekendContinuous = true;
            } else {
                isweekendContinuous = false;
                int last = size - 1;
                if (list.get(last).getRole() == 1 && list.get(size - 2).getRole() == 1) {
                    size -= 3;
                    if (list.get(size).getRole() == 1) {
                        String lastTime = String.valueOf(list.get(last).getCreateTime());
                        String earlierTime = String.valueOf(list.get(size).getCreateTime());
                        // Dropping the last three digits of the millisecond timestamp gives whole
                        // seconds: 1700000123456 becomes 1700000123.
                        String lastSeconds = lastTime.substring(0, lastTime.length() - 3);
                        String earlierSeconds = earlierTime.substring(0, earlierTime.length() - 3);
                        if (Long.parseLong(lastSeconds) - Long.parseLong(earlierSeconds) < 3600L) {
                            // Work hours and off hours each have their own one-time toast. When
                            // both have already been shown, the else branch clears them so they
                            // can show again later.
                            if (DateUtil.isWorkTime(new Date()) && !isdayContinuous) {
                                Toast.makeText(this, "咨询较多,律师正在处理中,请耐心等待...", Toast.LENGTH_LONG).show();
                                isdayContinuous = true;
                            } else if (!DateUtil.isWorkTime(new Date()) && !isnightContinuous) {
                                Toast.makeText(this, "律师不能及时回复您的咨询,可能已经休息,请明天查看回复", Toast.LENGTH_LONG).show();
                                isnightContinuous = true;
                            } else {
                                isdayContinuous = false;
                                isnightContinuous = false;
                            }
                        }
                    }
                }
            }
        }
    }

    private void initToolbarCenter()
    {
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        chatRecyclerView.setOnTouchListener(this);
        chatVoicemessage.setOnTouchListener(this);
    }

    private void questionState(int orderState)
    {
        // 0 asks the server again, 2 shows the waiting notice, 4 restarts the countdown from
        // closeTime, and 5 to 9 close input and show the follow-up actions. Other states leave the
        // views as they are.
        switch (orderState) {
            case 0:
                checkOrderState();
                break;
            case 2:
                setCenter("轻法律服务");
                chatEdit.setVisibility(View.GONE);
                chatTime.setVisibility(View.VISIBLE);
                orderDescription.setText("系统已通知律师响应，请耐心等待");
                chatEvaluateAgain.setVisibility(View.GONE);
                break;
            case 4:
                chatTime.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                }
                leftTime(closeTime - System.currentTimeMillis());
                setCenter("轻法律服务");
                chatEdit.setVisibility(View.VISIBLE);
                chatEvaluateAgain.setVisibility(View.GONE);
                chatComplain.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (timer != null) {
                    timer.cancel();
                }
                chatTime.setVisibility(View.GONE);
                setCenter("轻法律服务");
                chatEdit.setVisibility(View.GONE);
                chatMind.setVisibility(View.GONE);
                chatLine.setVisibility(View.GONE);
                chatEvaluateAgain.setVisibility(View.VISIBLE);
                chatOther.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void toJumpEvalute(int type)
    {
        JSONObject object = new JSONObject();
        object.put("grade", grade);
        // serverCount must hold a decimal integer, or parseInt throws. chatMessage must be loaded
        // for the refund state. Type 1 also adds action "update" for an existing evaluation.
        object.put("commentCount", Integer.parseInt(serverCount));
        object.put("tradeId", tradeId);
        object.put("lawyerName", lawyerName);
        object.put("appellation", lawyerName);
        object.put("lawyerId", lawyerId);
        object.put("lawyerHead", lawyerHead);
        object.put("specialty", specialty);
        object.put("service", serviceAttitude);
        object.put("speed", responseSpeed);
        object.put("state", state);
        object.put("commentContent", commentContent);
        object.put("money", consultPrce);
        object.put("type", "" + type);
        object.put("questionContent", content);
        object.put("refundState", chatMessage.getRefundState());
        if (type == 1) {
            object.put("action", "update");
        }
        startActivity(new Intent(this, CommentLawyer.class).putExtra("data", object.toString()));
    }

    private void send()
    {
        // Empty text is not blocked here. The send button is shown only when the box has text.
        String text = chatContentmessage.getText().toString().trim();
        ChatBean chat = new ChatBean();
        chat.setMsgId(0);
        chat.setContent(text);
        chat.setType(1);
        chat.setContentType(1);
        chat.setState(0);
        chat.setCreateTime(System.currentTimeMillis());
        chat.setRole(1);
        // The message is shown at once with state 0 and the box is cleared. The askLawyer callback
        // then writes the final state into the last item. chatAdpter must already exist.
        chatBeens.add(chat);
        chatAdpter.notifyItemInserted(chatBeens.size() - 1);
        chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
        chatContentmessage.setText("");
        ChatPresenter.askLawyer(this, tradeId, text, integer ->
        {
            chatBeens.get(chatBeens.size() - 1).setState(integer);
            chatAdpter.notifyDataSetChanged();
            muchAskHint(chatBeens);
        });
    }

    private void more()
    {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
        // Toggles the extra panel, hides the keyboard so both do not show at once, and scrolls to
        // the newest message.
        isShowMore = !isShowMore;
        llChatMore.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        MoveToBottom();
    }

    private void sendmind()
    {
        JSONObject object = new JSONObject();
        object.put("lawyerId", lawyerId);
        object.put("tradeId", tradeId);
        object.put("mindCount", mindCount);
        object.put("lawyerName", lawyerName);
        object.put("lawyerHeader", lawyerHead);
        object.put("appellation", lawyerName);
        startActivity(new Intent(this, SendMind.class).putExtra("data", object.toString()));
    }

    private void oneMoreQuestion()
    {
        MoreQuestionDialog.Build(this, categoryId, tradeId, consultPrce);
    }

    private void collect()
    {
        LawyerPresenter.collectLawyer(this, lawyerId, 1, integer -> {});
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    void ShowRationaleFoVoice(PermissionRequest request)
    {
        // Proceeds with the request straight away, without showing a rationale.
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher so it can run showVoice after a grant.
        LightTrade_ChatRoomPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns false in every case, so the views still get their own touch handling after this.
        // The microphone permission is checked on each touch event of the talk button.
        int id = v.getId();
        if (id == R.id.chat_recyclerView) {
            hide();
        } else if (id == R.id.chat_voicemessage) {
            if (!checkRecordAudioPermission()) {
                Toast.makeText(this, "未开启麦克风权限", Toast.LENGTH_SHORT).show();
            } else {
                voice(event);
            }
        }
        return false;
    }

    /**
     * 按住录音，上滑取消
     */
    private void voice(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // A press stops any clip from the list and turns the sensor off. Only when nothing was
            // playing is StartService started. Recording begins after that.
            case MotionEvent.ACTION_DOWN:
                voiceTime = 0;
                isCancel = false;
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat_click);
                chatVoicemessage.setText("松开结束");
                if (!isFinishing()) {
                    voiceDialog.show();
                }
                if (isAudioPlay()) {
                    stopToAudio(oldPosition);
                    unregisterSensor();
                } else {
                    startService(new Intent(this, StartService.class));
                }
                audioRecoderUtils.startRecord();
                break;
            case MotionEvent.ACTION_UP:
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat);
                chatVoicemessage.setText("按下说话");
                voiceDialog.setHint("手指上滑，取消发送");
                voiceDialog.dismiss();
                // A release sends the clip only if it was not cancelled and lasted at least 1000
                // ms. An 800 ms press is discarded with the too-short toast.
                if (!isCancel && voiceTime >= 1000) {
                    audioRecoderUtils.stopRecord();
                } else {
                    audioRecoderUtils.cancelRecord();
                    if (voiceTime < 1000) {
                        Toast.makeText(this, "说话时间过短...", Toast.LENGTH_SHORT).show();
                    }
                }
                stopService(new Intent(this, StartService.class));
                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger is in the cancel zone, the dialog shows the cancel state.
                // Otherwise it shows the mic. Between 50,000 and 59,000 ms the hint counts down:
                // 53,400 ms gives (60,000 − 53,400) / 1000 = 6 seconds.
                if (wantToCancel(x, y)) {
                    isCancel = true;
                    voiceDialog.setVoiceIcon(0, R.mipmap.cancel);
                    voiceDialog.setHint("松开手指，取消发送");
                    chatVoicemessage.setText("松开手指，取消发送");
                    voiceDialog.setHintBackGround(R.drawable.boder_voice_hint);
                    break;
                }
                isCancel = false;
                voiceDialog.setVoiceIcon(1, R.mipmap.mic);
                if (voiceTime >= 50000 && voiceTime < 60000) {
                    if (voiceTime <= 59000) {
                        voiceDialog.setHint("您还可以说" + (60000 - voiceTime) / 1000 + "秒");
                    }
                } else {
                    voiceDialog.setHint("手指上滑，取消发送");
                }
                chatVoicemessage.setText("松开结束");
                voiceDialog.setHintBackGround(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system cancel always discards the recording and stops the service, whatever
                // the length.
                chatVoicemessage.setBackgroundResource(R.drawable.border_chat);
                chatVoicemessage.setText("按下说话");
                voiceDialog.setHint("手指上滑，取消发送");
                voiceDialog.dismiss();
                audioRecoderUtils.cancelRecord();
                stopService(new Intent(this, StartService.class));
                break;
            default:
                break;
        }
    }

    private boolean checkRecordAudioPermission()
    {
        return checkCallingOrSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    private void uploadAudio(String filePath, int seconds)
    {
        // Creates a new uploader for every clip. Without a stored amrName template, the presenter
        // fetches the upload info first. With one, the key is built locally from the amrKey and
        // amrName templates by filling date, trade id, timestamp, role 1 and length in seconds.
        loadImage = new UpLoadImage(this);
        loadImage.initOSS();
        if (SharedPreferencesUtil.Obtain("amrName", "").toString().isEmpty()) {
            UpLoadPresenter.getOssFileInfo(this, filePath, seconds, loadImage, tradeId);
        } else {
            String objectKey = SharedPreferencesUtil.Obtain("amrKey", "").toString()
                    .replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"))
                    .replace("{tradeId}", tradeId) + SharedPreferencesUtil.Obtain("amrName", "").toString()
                    .replace("{timestamp}", "" + System.currentTimeMillis()).replace("{role}", "1")
                    .replace("{second}", "" + seconds);
            loadImage.asyncPutImage(objectKey, filePath, 2, 0, null);
        }
    }

    private boolean wantToCancel(int x, int y)
    {
        // Coordinates are relative to the button. A finger outside its width always counts as
        // cancel. Inside it, cancel starts above two button heights: with height 100 px, y must be
        // below −200.
        if (x >= 0 && x <= chatVoicemessage.getWidth()) {
            return y < -(chatVoicemessage.getHeight() * 2);
        }
        return true;
    }

    private void hide()
    {
        // Closes the extra panel and the keyboard when the message list is touched.
        if (llChatMore != null) {
            isShowMore = false;
            llChatMore.setVisibility(View.GONE);
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return adds pictures. Each picture becomes a local type 9 item with
        // contentType 2 and state 0. chatAdpter must already exist.
        if (resultCode == RESULT_OK) {
            allSelectedPicture = data.getParcelableArrayListExtra("intent_selected_picture");
            int size = allSelectedPicture.size();
            loadImage = new UpLoadImage(this);
            loadImage.initOSS();
            // Read once before the loop. With no chatName template the presenter handles all
            // uploads. Otherwise each picture goes to upload with its index.
            boolean empty = SharedPreferencesUtil.Obtain("chatName", "").toString().isEmpty();
            for (int i = 0; i < size; i++) {
                ChatBean chat = new ChatBean();
                chat.setMsgId(0);
                chat.setContent(allSelectedPicture.get(i).getPath());
                chat.setType(9);
                chat.setContentType(2);
                chat.setState(0);
                chat.setCreateTime(System.currentTimeMillis());
                chat.setRole(1);
                chatBeens.add(chat);
                chatAdpter.notifyItemInserted(chatBeens.size() - 1);
                chatRecyclerView.smoothScrollToPosition(chatAdpter.getItemCount());
                llChatMore.setVisibility(View.GONE);
            }
            if (empty) {
                UpLoadPresenter.getOssFileInfo(this, allSelectedPicture, loadImage, tradeId);
            } else {
                for (int i = 0; i < size; i++) {
                    upload(allSelectedPicture.get(i), i);
                }
            }
        }
    }

    @OnClick({R.id.chat_more, R.id.chat_voice, R.id.chat_sendmind, R.id.chat_yitiduowen, R.id.chat_collect,
            R.id.order_explain, R.id.chat_tousu, R.id.chat_mind, R.id.chat_other, R.id.chat_tupian, R.id.chat_send,
            R.id.toolbar_back, R.id.chat_dianhua, R.id.chat_network_state})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.chat_collect:
                DotRecordUtil.getInstance().send("8_14");
                collect();
                break;
            case R.id.chat_dianhua:
                consultTel();
                break;
            case R.id.chat_mind:
                // After a frozen order this button opens the evaluation page. In every other state
                // it opens the gift page.
                if (state == 5) {
                    toJumpEvalute(0);
                    break;
                }
                sendmind();
                break;
            case R.id.chat_more:
                more();
                break;
            case R.id.chat_network_state:
                if (!NetUtil.isNetworkConnected()) {
                    ToastUtil.show("当前无网络连接");
                }
                break;
            case R.id.chat_other:
                DotRecordUtil.getInstance().send("8_25");
                askOther();
                break;
            case R.id.chat_send:
                // Scrolls first so the new item appears at the bottom when send appends it.
                MoveToBottom();
                send();
                break;
            case R.id.chat_sendmind:
                DotRecordUtil.getInstance().send("8_27");
                sendmind();
                break;
            // Opens the picker with type 1 and request code 0. The pictures come back through
            // onActivityResult.
            case R.id.chat_tupian:
                Intent intent = new Intent();
                intent.setClass(this, SelectImage.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("tradeId", tradeId);
                bundle.putParcelableArrayList("allSelectedPicture", new ArrayList<>());
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.chat_voice:
                swicthMessageType();
                break;
            case R.id.chat_yitiduowen:
                DotRecordUtil.getInstance().send("8_24");
                oneMoreQuestion();
                break;
            case R.id.order_explain:
                orderExplain();
                break;
            case R.id.toolbar_back:
                // A launch through extraMap returns to Theme rather than to the previous screen.
                // onKeyDown does the same for the hardware Back key.
                if (extraMap == null) {
                    finish();
                } else {
                    startActivity(new Intent(this, Theme.class));
                    finish();
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * 获取并展示服务说明
     */
    private void orderExplain()
    {
        new WebHttp().get("http://img.example/tradeServiceDescription/light_description.json", new WebCall()
        {
            @Override
            public void OnSuccess(String s)
            {
                // The content array fills one reused list in place. The dialog is built only once
                // and keeps that list object, so later loads change what it shows, but it keeps
                // its first title.
                JSONObject object = JSONObject.parseObject(s);
                if (object != null) {
                    String title = object.getString("title");
                    JSONArray jsonArray = object.getJSONArray("content");
                    int size = jsonArray.size();
                    if (descriptions == null) {
                        descriptions = new ArrayList<>(size);
                    } else {
                        descriptions.removeAll(descriptions);
                    }
                    for (int i = 0; i < size; i++) {
                        descriptions.add(jsonArray.get(i).toString());
                    }
                    if (descriptionDialog == null) {
                        descriptionDialog = new DescriptionDialog(LightTrade_ChatRoom.this, title, descriptions);
                    }
                    if (!isFinishing()) {
                        descriptionDialog.show();
                    }
                }
            }

            @Override
            public void OnFail(String s)
            {
                Toast.makeText(LightTrade_ChatRoom.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void askOther()
    {
        // Finishes first, then posts events asking other screens to search for a lawyer in the
        // same category.
        finish();
        EventBus.getDefault().post(new JiuWenEvent(26));
        EventBus.getDefault().post(new FindlawyerEvent(4, categoryId));
    }

    private void jumpToLawyerTheme()
    {
        if (lawyerId > 0) {
            startActivity(new Intent(getApplicationContext(), LawyerHome.class).putExtra("lawyerId", lawyerId));
        }
    }

    private void consultTel()
    {
        // Only lawyers with phone consults enabled lead to the payment page, which gets the lawyer
        // id, type "2" and the stored phone number.
        if (acceptTelTrade == 1) {
            JSONObject object = new JSONObject();
            object.put("lawyerId", lawyerId);
            object.put("type", "2");
            object.put("phone", SharedPreferencesUtil.Obtain("phone", ""));
            startActivity(new Intent(this, PayOneToOne.class).putExtra("data", object.toString()));
        } else {
            Toast.makeText(this, "此律师暂未开启电话咨询!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (extraMap == null) {
                return super.onKeyDown(keyCode, event);
            }
            startActivity(new Intent(this, Theme.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 在文字输入和语音输入之间切换
     */
    private void swicthMessageType()
    {
        // Switching to voice hides the text box and keyboard. Switching back shows the box and
        // forces focus, which onFocusChange uses to pick the send or more button.
        if (messageType == 1) {
            messageType = 3;
            chatVoice.setImageResource(R.drawable.ic_kayboard);
            chatVoicemessage.setVisibility(View.VISIBLE);
            chatContentmessage.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(chatContentmessage.getWindowToken(), 0);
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
     * 上传图片，超过500K时先压缩
     */
    private void upload(ImageItem item, int index)
    {
        // Fills the chatKey and chatName templates with date, trade id, timestamp and role 1. Each
        // call reads the clock again, so images in one batch get their own timestamps.
        String objectKey = SharedPreferencesUtil.Obtain("chatKey", "").toString()
                .replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"))
                .replace("{tradeId}", tradeId) + SharedPreferencesUtil.Obtain("chatName", "").toString()
                .replace("{timestamp}", "" + System.currentTimeMillis()).replace("{role}", "1");
        // 512000 bytes is 500 × 1024, the 500K from the doc comment. If compression throws, the
        // exception is printed and the original image is uploaded instead.
        if (item.getSize() > 512000.0F) {
            try {
                File file = new Compressor(this).compressToFile(new File(item.getPath()));
                loadImage.asyncPutImage(objectKey, file.getPath(), 0, index, null);
            } catch (IOException e) {
                e.printStackTrace();
                loadImage.asyncPutImage(objectKey, item.getPath(), 0, index, null);
            }
        } else {
            loadImage.asyncPutImage(objectKey, item.getPath(), 0, index, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Stored so onTextChanged knows whether the box has focus. Without focus the more button
        // shows instead of send.
        this.hasFoucs = hasFocus;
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // While focused, any text shows send and an empty box shows more.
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
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // A reading equal to the sensor's maximum range is treated as nothing near. The earpiece
        // playback stops, the speaker comes back on, and the clip restarts on the normal player if
        // none is playing. mSensor and localWakeLock come from registerSensor.
        float maxRange = event.values[0];
        if (maxRange == mSensor.getMaximumRange()) {
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
            stop();
            setSpeakerphoneOn(true);
            if (!isAudioPlay()) {
                palyByNomrmal();
            }
        } else {
            // A near reading keeps the screen off through the proximity wake lock and plays the
            // clip from the start through the earpiece. The isHeld check stops repeated near
            // readings from restarting it.
            if (localWakeLock.isHeld()) return;

            localWakeLock.acquire();
            if (isAudioPlay()) {
                stopToAudio(oldPosition);
            }

            setSpeakerphoneOn(false);
            play();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private void setSpeakerphoneOn(boolean on)
    {
        // Speaker mode uses MODE_NORMAL. Earpiece mode turns the speaker off, routes to the
        // earpiece and switches to MODE_IN_CALL.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE,
                    AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    private void play()
    {//播放
        try {
            // Every call releases the old earpiece player and makes a new one. The stream is
            // closed after its descriptor is handed over. Playback starts when the async prepare
            // finishes, and completion turns the sensor off.
            FileInputStream fis = new FileInputStream(new File(resource));
            if (callMp != null) {
                callMp.release();
            }
            callMp = new MediaPlayer();
            callMp.setDataSource(fis.getFD());
            fis.close();
            callMp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            callMp.prepareAsync();
            callMp.setOnPreparedListener(mp -> mp.start());

            callMp.setOnCompletionListener(mp -> unregisterSensor());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stop()
    {//暂停
        if (callMp != null) {
            callMp.stop();
            callMp.reset();
        }
    }

    private void palyByNomrmal()
    {
        // Starts StartService only when the player is idle, then restarts the current resource
        // from the beginning. The prepared listener begins playback and the animated icon.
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
            nomalMp.setOnPreparedListener(mp ->
            {
                mp.start();
                setVoiceIcon(position);
            });
            // Records this clip as the one playing, so the next tap on the same position stops it.
            oldPosition = position;
            oldVoiceView = localVoiceView;
            nomalMp.setOnCompletionListener(mp ->
            {
                unregisterSensor();
                oldPosition = -1;
                AnimationDrawable icon = getVoiceIcon();

                if (icon != null) icon.stop();
                updateVoiceIcon(position);
                stopService(new Intent(this, StartService.class));
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放
     */
    public void release()
    {
        // Each player is reset, released and set to null, so a later playVoice builds a new normal
        // player.
        if (nomalMp != null) {
            nomalMp.reset();
            nomalMp.release();
            nomalMp = null;
        }
        if (callMp != null) {
            callMp.reset();
            callMp.release();
            callMp = null;
        }
    }

    public void stopToAudio(int posit)
    {
        // Does nothing unless the normal player is playing. Otherwise it resets the icon at posit
        // and marks that nothing is playing.
        if (nomalMp != null && nomalMp.isPlaying()) {
            updateVoiceIcon(posit);

            oldPosition = -1;
            nomalMp.stop();
            nomalMp.reset();
        }
    }

    private void playVoice(String path, final int position)
    {
        // Tapping a new position starts that clip and tapping the playing position stops it.
        // Without a wired headset the sensor is turned on, the speaker is used and the voice call
        // stream is chosen.
        if (oldPosition != position) {
            if (!audioManager.isWiredHeadsetOn()) {
                registerSensor();

                setSpeakerphoneOn(true);
                playType = AudioManager.STREAM_VOICE_CALL;
            } else {
                setSpeakerphoneOn(false);
            }
            if (nomalMp != null) {
                // When the player is reused, the previous item's animation stops and its static
                // icon comes back before the new clip loads.
                if (oldPosition != -1) {
                    AnimationDrawable icon = getVoiceIcon();

                    if (icon != null) icon.stop();
                    updateVoiceIcon(oldPosition);
                }
                if (!nomalMp.isPlaying()) {
                    startService(new Intent(this, StartService.class));
                }
                nomalMp.reset();
                try {
                    FileInputStream fis = new FileInputStream(new File(path));
                    nomalMp.setDataSource(fis.getFD());
                    fis.close();
                    if (0 != playType) {
                        nomalMp.setAudioStreamType(playType);
                    }
                    nomalMp.prepareAsync();
                    nomalMp.setOnPreparedListener(mp ->
                    {
                        mp.start();//开启播放

                        AnimationDrawable icon = getVoiceIcon();

                        if (icon != null) icon.start();//开启播放动画
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                startService(new Intent(this, StartService.class));
                try {
                    nomalMp = new MediaPlayer();
                    FileInputStream fis = new FileInputStream(new File(path));
                    nomalMp.setDataSource(fis.getFD());
                    fis.close();
                    nomalMp.setAudioStreamType(playType);
                    nomalMp.prepareAsync();
                    nomalMp.setOnPreparedListener(mp ->
                    {
                        mp.start();

                        AnimationDrawable icon = getVoiceIcon();

                        if (icon != null) icon.start();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Saved before playback begins, so the completion listener and a second tap can find
            // the item that is playing.
            oldPosition = position;
            oldVoiceView = localVoiceView;
            nomalMp.setOnCompletionListener(mp ->
            {
                unregisterSensor();
                oldPosition = -1;
                AnimationDrawable icon = getVoiceIcon();

                if (icon != null) icon.stop();
                updateVoiceIcon(position);
                stopService(new Intent(this, StartService.class));
            });
        } else {
            // Second tap on the playing clip: sensor off, player reset, animation stopped, static
            // icon restored, service stopped.
            unregisterSensor();
            oldPosition = -1;
            nomalMp.stop();
            nomalMp.reset();
            AnimationDrawable animoCurrent = getVoiceIcon();

            if (animoCurrent != null) animoCurrent.stop();
            updateVoiceIcon(position);
            stopService(new Intent(this, StartService.class));
        }
    }

    private void updateVoiceIcon(int position)
    {
        // Only positions from 1 to size − 1 are reset. Type 10 items get the user icon and all
        // others the lawyer icon.
        if (position > 0 && position < chatBeens.size()) {
            int res = chatBeens.get(position).getType() == 10 ? R.mipmap.voice_user_3 : R.mipmap.voice_lawyer_3;
            oldVoiceView.setImageResource(res);
        }
    }

    @Nullable
    private AnimationDrawable getVoiceIcon()
    {
        // Returns null when the tapped view is not showing an animation, so callers skip start or
        // stop.
        if (localVoiceView.getDrawable() instanceof AnimationDrawable) {
            return (AnimationDrawable) localVoiceView.getDrawable();
        }
        return null;
    }

    private void setVoiceIcon(int position)
    {
        // Sets the playing animation for the item type and starts it. The cast needs the drawable
        // resource to be an animation list.
        if (chatBeens.size() > position) {
            int res = chatBeens.get(position).getType() == 10 ? R.drawable.voice_user_play : R.drawable.voice_lawyer_play;
            localVoiceView.setImageResource(res);
            AnimationDrawable drawable = (AnimationDrawable) localVoiceView.getDrawable();
            drawable.start();
        }
    }

    private boolean isAudioPlay()
    {
        if (nomalMp != null) return nomalMp.isPlaying();

        return false;
    }

    private void registerSensor()
    {
        // The sensor manager, proximity sensor and screen-off wake lock are fetched only on the
        // first registration after an unregister.
        if (!isOpenSensor) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            isOpenSensor = true;
        }
    }

    private void unregisterSensor()
    {
        // The wake lock is released even when the sensor was already off, so the screen cannot
        // stay dark after playback ends.
        if (isOpenSensor) {
            mSensorManager.unregisterListener(this);
            isOpenSensor = false;
            mSensorManager = null;
        }
        if (localWakeLock != null && localWakeLock.isHeld()) {
            localWakeLock.release();
        }
    }

    private void checkOrderState()
    {
        ChatPresenter.checkOrderState(tradeId, this, new Callback<Object>()
        {
            @Override
            public void get(Object o)
            {
                // The callback value must be an Integer. Only 1 triggers a detail reload.
                if ((int) o == 1) {
                    getTradeDetail(tradeId, 0);
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom)
    {
        //布局底部上移（软键盘弹起）时收起更多面板

        if (oldBottom - bottom > 0) {
            // A bottom edge that moved up means the keyboard opened. Example: from 2000 to 1200
            // hides the panel. The list then scrolls to its last item on every layout change.
            llChatMore.post(() -> llChatMore.setVisibility(View.GONE));
            isShowMore = false;
        }

        if (chatRecyclerView.getAdapter() != null) {
            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * 判断是不是第一主动发送的消息(用于新消息推送用)
     *
     * @param currentLightTradeId 当前订单ID
     * @return 列表不为空且其中没有该订单ID的消息时返回true
     */
    private boolean checkIsFirstMsg(long currentLightTradeId)
    {
        // An empty or missing list counts as not first, so getMsgById fetches only the pushed
        // message.
        if (chatBeens != null && chatBeens.size() > 0) {
            for (ChatBean item : chatBeens) {
                long historyLightTradeId = item.getLightTradeId();
                if (historyLightTradeId == currentLightTradeId) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 网络切换时自动重连
     *
     * @param connect 是否连中网络
     */
    @Override
    public void NetworkChange(boolean connect)
    {
        // The detail reloads on reconnect only if the offline banner was showing. Losing the
        // network just shows the banner.
        if (connect && chat_network_state.getVisibility() == View.VISIBLE) {
            chat_network_state.setVisibility(View.GONE);
            getTradeDetail(tradeId, 0);
        } else if (!connect) {
            chat_network_state.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @param fileName  文件名
     * @param address   文件地址
     * @param lightTrade 轻法律交易单号
     *处理用户点击文书的事件（轻法律 类型为非免费问答类型）
     */
    private void dealClickLightDocument(String fileName, String address, String lightTrade)
    {
        // Logs the click with kind 2 before the checks, so the log is written even when the name
        // or address is empty.
        ChatPresenter.saveDeliveryClickLog(lightTrade.equals("-1") ? tradeId : lightTrade, 2,this);
        if (StringUtil.isEmpty(fileName) || StringUtil.isEmpty(address)) {
            ToastUtil.show("文件地址错误!");
            return;
        }

        LoadingDialog dialog = LoadingDialog.build(LightTrade_ChatRoom.this);
        // Downloads with a loading dialog and shows the reported progress. When it finishes, the
        // file at Config.FILE plus the name is sent as a file message to a WeChat chat if WeChat
        // is installed.
        new RxDownloadUtil.Builder(address, fileName)
                .downloadFile(new Observer<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        dialog.setLoadingTitle("下载中...");
                        if (isFinishing()) {
                            return;
                        }
                        dialog.show();
                    }

                    //进度监听
                    @Override
                    public void onNext(String s)
                    {
                        dialog.setLoadingTitle("已经下载 " + s + "% ...");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        dialog.dismiss();
                        ToastUtil.show("文件下载失败请重试!");
                    }

                    @Override
                    public void onComplete()
                    {
                        dialog.dismiss();
                        ToastUtil.show("文件下载成功!");
                        String filePath = Config.FILE + fileName;
                        if (!wxApi.isWXAppInstalled()) {
                            Toast.makeText(LightTrade_ChatRoom.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        WXFileObject fileObject = new WXFileObject(filePath);
                        WXMediaMessage msg = new WXMediaMessage(fileObject);//封装一个需要发送的文件
                        msg.title = fileName;
                        msg.description = fileName;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "文件";
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);

                    }

                });

    }

    /**
     * The empty body is enough here, because the generated dispatcher needs an annotated method to
     * run after RECORD_AUDIO is granted.
     */
    @NeedsPermission("android.permission.RECORD_AUDIO")
    void showVoice()
    {
    }

}

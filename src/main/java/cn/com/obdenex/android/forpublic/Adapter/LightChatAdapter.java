/*
 * Renders a consultation chat as a RecyclerView list in which each ChatBean's type picks both the
 * inflated layout and the bind method, so getItemViewType, onCreateViewHolder and onBindViewHolder
 * must agree on the same numbers. Bind methods fill in texts, avatars, images, star ratings and
 * JSON-described cards. They turn user taps into MessageEvent posts on the default EventBus and
 * leave the actual work to its subscribers. Voice rows keep a per-message record in VoiceDBManager
 * and fetch remote audio with OkHttp into Config.AUDIO, and the record's state drives the unplayed
 * dot. The question row runs a CountDownTimer against the adapter-wide createTime to reveal the
 * switch-lawyer option twenty minutes after it.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Bean.ChatBean;
import cn.com.obdenex.android.forpublic.Custom.StarBar;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.GreenDao.Voice;
import cn.com.obdenex.android.forpublic.GreenDao.VoiceDBManager;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.activity.ChatImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.xiaoke.picshow.view.PicShowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LightChatAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> {
    /**
     * Read by position in getItemCount, getItemViewType and onBindViewHolder, so all three see the
     * same list; each bean's getType must be one of the view types inflated in onCreateViewHolder.
     */
    private List<ChatBean> chatBeans;
    private Context context;
    /**
     * Avatar shown on every lawyer-side row (text, image, voice, completion and evaluation
     * prompts); user rows show no avatar.
     */
    private String headUrl;
    /**
     * Keys voice records and names audio files as tradeId_msgId.amr; it is also compared with a
     * template card's id and used as the fallback refund target.
     */
    private String tradeId;
    /**
     * Only chooses the question row's pending hint: 0 gives the wait-for-answer text, any other
     * value gives the rematching text.
     */
    private int type;
    /**
     * Start of the twenty-minute window for the switch-lawyer option; the question row uses this
     * value, not the item's own time.
     */
    private long createTime;
    /**
     * Read only by convertLightDocument, where a value above 4 shows the free-answer entry; the
     * locals named state in other methods hide this field.
     */
    private int state;
    /**
     * Holds the span last built for a gift-hint row; each such bind rebuilds it.
     */
    private SpannableStringBuilder style;
    /**
     * Holds only the most recently started countdown; binding a question row cancels it before a
     * new one is started.
     */
    private CountDownTimer timer;
    /**
     * Assigned when a voice row binds, then used by that row's tap handler and by the download
     * callbacks, so those need a voice row to have bound first.
     */
    private VoiceDBManager dbManager;


    /**
     * Only stores the values; nothing is loaded or checked here.
     */
    public LightChatAdapter(List<ChatBean> chatBeans, Context context, String url, String tradeId, long time, int type, int state) {
        this.chatBeans = chatBeans;
        this.context = context;
        this.headUrl = url;
        this.tradeId = tradeId;
        this.createTime = time;
        this.type = type;
        this.state = state;
    }

    @Override

    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                //律师文本
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_text, parent, false);
                break;
            case 1:
                //用户文本
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_text, parent, false);
                break;
            case 2:
                //用户提问
                view = LayoutInflater.from(context).inflate(R.layout.chat_question, parent, false);
                break;
            case 3:
                //用户评价
                view = LayoutInflater.from(context).inflate(R.layout.chat_evaluate, parent, false);
                break;
            case 4:
                //完成服务
                view = LayoutInflater.from(context).inflate(R.layout.chat_invite_complet, parent, false);
                break;
            case 5:
                //系统通知评价
                view = LayoutInflater.from(context).inflate(R.layout.chat_invite_evalute, parent, false);
                break;
            case 6:
                //投诉
                view = LayoutInflater.from(context).inflate(R.layout.chat_complain, parent, false);
                break;
            case 7:
                //律师图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_image, parent, false);
                break;
            case 8:
                //律师音频
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_voice, parent, false);
                break;
            case 9:
                //用户图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_image, parent, false);
                break;
            case 10:
                //用户音频
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_voice, parent, false);
                break;
            case 11:
                //送心意提示
                view = LayoutInflater.from(context).inflate(R.layout.chat_mind, parent, false);
                break;
            case 12:
                //加时购买说明
                view = LayoutInflater.from(context).inflate(R.layout.chat_remind_buying, parent, false);
                break;
            case 13:
                //用户发送的空消息
                view = LayoutInflater.from(context).inflate(R.layout.chat_empty_msg, parent, false);
                break;
            case 14:
                //文本模版类
                view = LayoutInflater.from(context).inflate(R.layout.chat_legalproduct, parent, false);
                break;
            case 15:
                //轻咨交付的文书
                view = LayoutInflater.from(context).inflate(R.layout.chat_light_document, parent, false);
                break;
        }
        return BaseRecyclerHolder.getBaseRecyclerHolder(view, 10, context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // Dispatches on the bean's type rather than the holder's view type. Both come from the
        // same bean, so the holder always has the matching layout. Types 8 and 10 also get the
        // position so the player event can name the row.
        switch (chatBeans.get(position).getType()) {
            case 0://lawyer_text
                convertLawyerText(holder, chatBeans.get(position));
                break;
            case 1://user_text
                convertUserText(holder, chatBeans.get(position));
                break;
            case 2://ask
                convertQuestion(holder, chatBeans.get(position));
                break;
            case 3://evaluate
                convertUserEvaluate(holder, chatBeans.get(position));
                break;
            case 4://complete
                convertComplete(holder, chatBeans.get(position));
                break;
            case 5://toEvaluate
                convertEvaluate(holder, chatBeans.get(position));
                break;
            case 6://chatcomplain
                convertComplain(holder, chatBeans.get(position));
                break;
            case 7://lawyer_image
                convertLawyerImage(holder, chatBeans.get(position));
                break;
            case 8://lawyer_voice
                convertLawyerVoice(holder, chatBeans.get(position), position);
                break;
            case 9://user_image
                convertUserImage(holder, chatBeans.get(position));
                break;
            case 10://user_voice
                convertUserVoice(holder, chatBeans.get(position), position);
                break;
            case 11://mind
                convertUserMind(holder);
                break;
            case 12://add service time
                convertAddServiceTime(holder, chatBeans.get(position));
                break;
            case 14:
                //咨询模版类
                convertLightTradePay(holder, chatBeans.get(position));
                break;
            case 15:
                //交付文书
                convertLightDocument(holder, chatBeans.get(position));
                break;
        }
    }


    @Override
    public int getItemCount() {
        return chatBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type doubles as the view type, so RecyclerView only reuses holders between rows
        // of the same kind.
        return chatBeans.get(position).getType();
    }

    /**
     * Item state 0 means awaiting a reply and 1 means answered; any other state hides both the
     * hint and the switch option.
     */
    private void convertQuestion(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.chat_questionTime, DateUtil.convertTimeToFormat(item.getCreateTime()));
        // Stops the earlier countdown so its onTick and onFinish no longer change a holder that
        // may now show another row.
        if (timer != null) {
            timer.cancel();
        }
        if (item.getState() == 0) {//待回复
            TextView tvQuestionHint = helper.getView(R.id.chat_questionHint);
            tvQuestionHint.setVisibility(View.VISIBLE);
            tvQuestionHint.setText(type == 0 ? "律师会尽快为您做出解答，请耐心等待" : "律师已关闭本次服务，正在重新匹配律师");
            helper.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
        } else if (item.getState() == 1) {//解答回复
            helper.getView(R.id.chat_questionHint).setVisibility(View.VISIBLE);
            // A tap on switch-lawyer posts event 7; the option becomes visible only once the
            // twenty-minute window has passed.
            helper.getView(R.id.chat_questionSwitchLawyer).setOnClickListener(view -> {
                EventBus.getDefault().post(new MessageEvent(7));
            });
            //已回复
            if (System.currentTimeMillis() - createTime > 20 * 60 * 1000) {
                helper.getView(R.id.chat_questionSwitch).setVisibility(View.VISIBLE);
                helper.getView(R.id.chat_switchTime).setVisibility(View.VISIBLE);
                helper.setText(R.id.chat_switchTime, DateUtil.convertTimeToFormat(createTime + 20 * 60 * 1000));
            } else {
                // onTick keeps the switch hidden every second; onFinish reveals it with the
                // just-now text because the window closed while the row was showing.
                timer = new CountDownTimer(20 * 60 * 1000 + createTime - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        helper.getView(R.id.chat_switchTime).setVisibility(View.GONE);
                        helper.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        helper.getView(R.id.chat_questionSwitch).setVisibility(View.VISIBLE);
                        helper.getView(R.id.chat_switchTime).setVisibility(View.VISIBLE);
                        helper.setText(R.id.chat_switchTime, "刚刚");
                    }
                };
                timer.start();
            }
        } else {
            helper.getView(R.id.chat_questionHint).setVisibility(View.GONE);
            helper.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
        }

        helper.setText(R.id.chat_questionContent, item.getContent());
        TextView tvQuestionContent = helper.getView(R.id.chat_questionContent);
        // Long-press copies the shown text to the clipboard and returns false, so the long click
        // is not consumed.
        tvQuestionContent.setOnLongClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tvQuestionContent.getText());
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
    }

    private void convertLawyerText(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.lawyer_text_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        TextView tvLawyerTextContent = helper.getView(R.id.lawyer_text_content);
        tvLawyerTextContent.setText(item.getContent());
        tvLawyerTextContent.setOnLongClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tvLawyerTextContent.getText());
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
        LoadImageUtil.show(headUrl, helper.getView(R.id.lawyer_text_head));
        // Binding a lawyer text row also stops the running question countdown, the same as binding
        // a question row does.
        if (timer != null) {
            timer.cancel();
        }
        helper.getView(R.id.lawyer_text_head).setOnClickListener(view -> {
            // An avatar tap posts event 16, as on every lawyer-side row.
            EventBus.getDefault().post(new MessageEvent(16));
        });
    }

    private void convertLawyerImage(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.lawyer_image_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        String url;
        // Content may carry a suffix after '@'; only the part before the first '@' is the image
        // address, e.g. 'a.jpg@x' gives 'a.jpg'.
        if (item.getContent().contains("@")) {
            url = item.getContent().substring(0, item.getContent().indexOf("@"));
        } else {
            url = item.getContent();
        }
        // The tag remembers which address the view last loaded, so rebinding the same row skips a
        // reload while a recycled view showing another image loads afresh.
        if (!url.equals(helper.getView(R.id.lawyer_image_image).getTag())) {
            LoadImageUtil.show(url, helper.getView(R.id.lawyer_image_image), R.mipmap.loading, R.mipmap.wrong_pic);
            helper.getView(R.id.lawyer_image_image).setTag(url);
        }
        helper.getView(R.id.lawyer_image_image).setOnClickListener(view -> {
            // The full-screen viewer gets the address with the suffix already removed.
            context.startActivity(new Intent(context, ChatImage.class).putExtra("url", url));
        });
        LoadImageUtil.show(headUrl, helper.getView(R.id.lawyer_image_head));
        helper.getView(R.id.lawyer_image_head).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(16));
        });
    }

    /**
     * queryVoice gives 1 for an unplayed record and 2 for a played one; any other value means this
     * message has no record yet.
     */
    private void convertLawyerVoice(BaseRecyclerHolder helper, ChatBean item, int position) {
        dbManager = VoiceDBManager.getInstance(context);
        int state = dbManager.queryVoice(tradeId, item.getMsgId());
        String filePath;
        if (state == 1) {//新消息
            helper.getView(R.id.voice_red).setVisibility(View.VISIBLE);
        } else if (state == 2) {//老消息
            helper.getView(R.id.voice_red).setVisibility(View.GONE);
        } else {
            // First sighting of this message. The record goes in as unplayed before the download
            // is queued, so the file may not exist yet when the row is tapped; a failed download
            // deletes the record again.
            helper.getView(R.id.voice_red).setVisibility(View.VISIBLE);
            filePath = Config.AUDIO + tradeId + "_" + item.getMsgId() + ".amr";
            Voice voice = new Voice(tradeId, item.getMsgId(), 1, filePath);
            dbManager.insertVoice(voice);
            downloadAudio(item.getContent(), tradeId, item.getMsgId());

        }
        helper.setText(R.id.lawyer_voice_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        // The duration comes from the file name: for content ending 'x_12.amr', the text between
        // the last '_' and the last '.' is '12', shown with a trailing quote mark. Without '_',
        // the msgId is shown instead.
        if (item.getContent().contains("_"))
            helper.setText(R.id.lawyer_voice_content, item.getContent().substring(item.getContent().lastIndexOf("_") + 1, item.getContent().lastIndexOf(".")) + "\"");
        else
            helper.setText(R.id.lawyer_voice_content, item.getMsgId() + "\"");
        ((TextView) helper.getView(R.id.lawyer_voice_content)).setTextColor(Color.parseColor("#577EFF"));
        // A tap posts event 15 with the file path, row position and icon for the player. The path
        // is rebuilt from tradeId and msgId to match the name downloadAudio writes.
        helper.getView(R.id.ll_lawyer_voice).setOnClickListener(view -> {
            ImageView lawyerVoiceIcon = helper.getView(R.id.lawyer_voice_icon);
            lawyerVoiceIcon.setImageResource(R.drawable.voice_lawyer_play);
            String path = Config.AUDIO + tradeId + "_" + item.getMsgId() + ".amr";
            EventBus.getDefault().post(new MessageEvent(15, path, position, lawyerVoiceIcon));
            // The dot's visibility stands in for the stored state: a visible dot means the record
            // is still 1, so it is rewritten as 2 under its existing id and stays played on later
            // binds.
            if (helper.getView(R.id.voice_red).getVisibility() == View.VISIBLE) {
                Voice voice = new Voice(dbManager.queryVoiceId(tradeId, item.getMsgId()), tradeId, item.getMsgId(), 2, path);
                dbManager.updateVoice(voice);
            }
            helper.getView(R.id.voice_red).setVisibility(View.GONE);
        });
        LoadImageUtil.show(headUrl, helper.getView(R.id.lawyer_voice_head));
        helper.getView(R.id.lawyer_voice_head).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(16));
        });
    }

    private void convertUserText(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.user_text_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        TextView userTextContent = helper.getView(R.id.user_text_content);
        userTextContent.setText(item.getContent());
        // A user text containing either thanks word shows the gift hint, whose tap posts event 9,
        // the same event as the gift row.
        if (item.getContent().contains("谢谢") || item.getContent().contains("感谢")) {
            helper.getView(R.id.chat_usermessage_llhint).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.chat_usermessage_click)).setTextColor(Color.parseColor("#F05724"));
            helper.getView(R.id.chat_usermessage_click).setOnClickListener(view -> {
                EventBus.getDefault().post(new MessageEvent(9));
            });
        } else {
            helper.getView(R.id.chat_usermessage_llhint).setVisibility(View.GONE);
        }

        userTextContent.setOnLongClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(userTextContent.getText());
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
        // The bean's sending state drives this bubble's spinner and resend views.
        MessageState(helper.getView(R.id.user_text_load), helper.getView(R.id.user_text_resend), item);
    }

    private void convertUserImage(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.user_image_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        String url;
        if (item.getContent().contains("@")) {
            url = item.getContent().substring(0, item.getContent().indexOf("@"));
        } else {
            url = "file://" + item.getContent();
        }

        if (!url.equals(helper.getView(R.id.user_image_image).getTag())) {
            LoadImageUtil.show(url, helper.getView(R.id.user_image_image), R.mipmap.loading, R.mipmap.wrong_pic);
            helper.getView(R.id.user_image_image).setTag(url);
        }
        helper.getView(R.id.user_image_image).setOnClickListener(view -> {
            context.startActivity(new Intent(context, ChatImage.class).putExtra("url", url));
        });
        MessageState(helper.getView(R.id.user_image_load), helper.getView(R.id.user_image_resend), item);
    }

    private void convertUserVoice(BaseRecyclerHolder helper, ChatBean item, int position) {
        helper.setText(R.id.user_voice_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        // Parses the duration the same way lawyer voice rows do.
        if (item.getContent().contains("_"))
            helper.setText(R.id.user_voice_content, item.getContent().substring(item.getContent().lastIndexOf("_") + 1, item.getContent().lastIndexOf(".")) + "\"");
        else
            helper.setText(R.id.user_voice_content, item.getMsgId() + "\"");
        dbManager = VoiceDBManager.getInstance(context);
        // Only remote recordings are downloaded, and only when no record exists yet. Local
        // recordings play their own file.
        if (item.getContent().startsWith("http:")) {
            // A result of 0 means no record exists; unlike lawyer rows, user voice rows show no
            // unplayed dot.
            if (dbManager.queryVoice(tradeId, item.getMsgId()) == 0) {
                Voice voice = new Voice(tradeId, item.getMsgId(), 1, Config.AUDIO + tradeId + "_" + item.getMsgId() + ".amr");
                dbManager.insertVoice(voice);
                downloadAudio(item.getContent(), tradeId, item.getMsgId());
            }
        }
        helper.getView(R.id.ll_user_voice).setOnClickListener(view -> {
            ImageView userVoiceIcon = helper.getView(R.id.user_voice_icon);
            userVoiceIcon.setImageResource(R.drawable.voice_user_play);
            // A voice sent from here plays its own file: until the chat is reloaded its msgId is
            // only its length in seconds, which other voices share.
            String path = item.getContent().startsWith("http:") ? dbManager.queryVoicePath(tradeId, item.getMsgId()) : item.getContent();
            // Plays only when there is a path: a local file or one stored for this message.
            if (!path.isEmpty()) {
                EventBus.getDefault().post(new MessageEvent(15, path, position, userVoiceIcon));
            }
        });
        MessageState(helper.getView(R.id.user_voice_load), helper.getView(R.id.user_voice_resend), item);
    }

    /**
     * Completion prompt: the avatar posts event 16 and the completion button posts event 3.
     */
    public void convertComplete(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.complete_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        LoadImageUtil.show(headUrl, helper.getView(R.id.complete_head));
        helper.getView(R.id.complete_head).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(16));
        });
        helper.getView(R.id.chat_complete).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(3));
        });
    }

    /**
     * Evaluation prompt: the avatar posts event 16 and the evaluate button posts event 4.
     */
    public void convertEvaluate(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.evaluate_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        LoadImageUtil.show(headUrl, helper.getView(R.id.evaluate_head));
        helper.getView(R.id.evaluate_head).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(16));
        });
        helper.getView(R.id.to_evaluate).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(4));
        });
    }


    /**
     * contentType 1 shows the purchase note rendered from HTML, and 7 shows the plain success
     * text. Any other type leaves both views as the recycled holder had them.
     */
    private void convertAddServiceTime(BaseRecyclerHolder helper, ChatBean item) {
        LinearLayout layout = helper.getView(R.id.chat_remind_buying_lay);
        TextView view = helper.getView(R.id.chat_buying_secced);
        helper.setText(R.id.chat_remind_buying_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        if (item.getContentType() == 1) {
            layout.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.chat_remind_buying_msg)).setText(Html.fromHtml(item.getContent()));
        } else if (item.getContentType() == 7) {
            String msg = item.getContent();
            layout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.setText(msg + "");
        }
        // The listener is set for every contentType, though the layout is only visible for type 1.
        layout.setOnClickListener(view1 -> {
            EventBus.getDefault().post(new MessageEvent(18));
        });
    }

    //收到感谢时
    private void convertUserMind(BaseRecyclerHolder helper) {
        helper.getView(R.id.chat_mind).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(9));
        });
        TextView textView = helper.getView(R.id.chat_mind);
        style = new TextViewUtil(textView.getText().toString()).setTextColor("送心意", Color.parseColor("#F05724")).create();
        textView.setText(style);
    }


    //律师投诉
    public void convertComplain(BaseRecyclerHolder helper, ChatBean item) {
        View view = helper.getView(R.id.chat_complaint);
        if (item.getContentType() == 1 || item.getContentType() == 11) {
            helper.setText(R.id.tv_complaint, item.getContent());
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_complaint, "您已对本次服务申请退款,");
            view.setOnClickListener(view1 -> {
                EventBus.getDefault().post(new MessageEvent((item.getLightTradeId() == 0 ? tradeId : item.getLightTradeId() + ""), 20));
            });
        }
    }

    //用户评价
    private void convertUserEvaluate(BaseRecyclerHolder helper, ChatBean item) {
        helper.setText(R.id.chat_evaluateContent, item.getContent());
        ((StarBar) helper.getView(R.id.star_professional)).setStarMark(item.getSpecialty());
        ((StarBar) helper.getView(R.id.star_service)).setStarMark(item.getServiceAttitude());
        ((StarBar) helper.getView(R.id.star_speed)).setStarMark(item.getResponseSpeed());
        ((StarBar) helper.getView(R.id.star_professional)).setMyClickable(false);
        ((StarBar) helper.getView(R.id.star_service)).setMyClickable(false);
        ((StarBar) helper.getView(R.id.star_speed)).setMyClickable(false);
        helper.setText(R.id.score_professional, item.getSpecialty() + "");
        helper.setText(R.id.score_service, item.getServiceAttitude() + "");
        helper.setText(R.id.score_speed, item.getResponseSpeed() + "");
        helper.getView(R.id.again_evaluate).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(8, item.getResponseSpeed(), item.getServiceAttitude(), item.getSpecialty(), item.getContent()));
        });
    }

    //轻咨询模版
    private void convertLightTradePay(BaseRecyclerHolder helper, ChatBean item) {
        // Null or empty content returns before any view is set, so a recycled holder keeps the
        // previous card's values.
        if (item.getContent() == null || item.getContent().length() == 0) {
            return;
        }
        JSONObject object = JSON.parseObject(item.getContent());
        // A missing title, category, type or money shows as empty text; the price always gets the
        // yuan sign in front.
        helper.setText(R.id.chat_legal_product_title, object.containsKey("title") ? object.getString("title") : "");
        helper.setText(R.id.chat_legal_product_type, object.containsKey("category") ? object.getString("category") : "");
        helper.setText(R.id.chat_legal_product_service_type, object.containsKey("type") ? object.getString("type") : "");
        helper.setText(R.id.chat_legal_product_price,
                "¥" + (object.containsKey("money") ? object.getString("money") : ""));
        // fastjson's getIntValue gives 0 when state is absent. States of 2 and above, except 3,
        // count as paid: 2 or 4 show the paid badge and hide the pay button, while 0, 1 or 3 do
        // the reverse.
        int state = object.getIntValue("state");
        helper.setText(R.id.legal_product_time, DateUtil.convertTimeToFormat(item.getCreateTime()));
        helper.getView(R.id.chat_legal_product_paid).setVisibility(
                state >= 2 && state != 3 ? View.VISIBLE : View.GONE);

        helper.setText(R.id.chat_system_txt, "就问正在为您安排制作，请耐心等待");
        // The in-progress message also needs the card's id to differ from this adapter's tradeId.
        helper.getView(R.id.chat_legal_product_msg).setVisibility((state >= 2 && state != 3)
                && !Objects.equals(object.getString("id"), tradeId) ? View.VISIBLE : View.GONE
        );
        helper.getView(R.id.chat_legal_product_btn).setVisibility(state >= 2 && state != 3 ? View.GONE : View.VISIBLE);
        // The pay button passes the raw JSON on with event 22.
        helper.getView(R.id.chat_legal_product_btn).setOnClickListener(v -> {
            MessageEvent event = new MessageEvent(22, item.getContent());
            EventBus.getDefault().post(event);
        });
    }

    //轻咨询数据交付文书
    private void convertLightDocument(BaseRecyclerHolder helper, ChatBean item) {
        // Content is JSON. Any exception while reading it or setting the views is swallowed, and
        // the free-answer part below still runs.
        try {
            if (item.getContent() != null && !item.getContent().isEmpty()) {
                JSONObject object = JSONObject.parseObject(item.getContent());
                AppCompatTextView shareButton = helper.getView(R.id.light_document_share);
                AppCompatTextView preview = helper.getView(R.id.light_document_preview);
                AppCompatTextView chatButton = helper.getView(R.id.light_document_browse);
                helper.setText(R.id.light_document_title, object.getString("title") + "- 制作完成");
                helper.setText(R.id.light_document_trade, object.getString("tradeId"));
                if (object.containsKey("appellation") && object.getString("appellation") != null) {
                    helper.setText(R.id.light_document_lawyer, object.getString("appellation"));
                } else {
                    helper.setText(R.id.light_document_lawyer, object.getString("lawyerName"));
                }
                // Only an explicit isHistory of 0 shows the browse button alone; a missing key or
                // any other value shows preview and share instead.
                if (object.containsKey("isHistory") && object.getIntValue("isHistory") == 0) {
                    preview.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    chatButton.setVisibility(View.VISIBLE);
                    // Browse posts event 27 with the page address, the light trade id and the
                    // documentInfo array.
                    chatButton.setOnClickListener(v -> {
                        MessageEvent event = new MessageEvent(27,
                                object.getString("webPageUrl"), item.getLightTradeId() + "",
                                object.getJSONArray("documentInfo"));
                        EventBus.getDefault().post(event);
                    });

                } else {
                    preview.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    chatButton.setVisibility(View.GONE);
                    preview.setOnClickListener(v -> {
                        ArrayList<String> imagListUrl = new ArrayList<>();

                        // picAddressList is a comma-separated string: 'a,b' gives two entries and
                        // 'a' gives one; null leads to the no-picture toast.
                        String picAddress = object.getString("picAddressList");
                        if (picAddress == null) {
                            imagListUrl = null;
                        } else {
                            if (picAddress.contains(",")) {
                                String[] urls = picAddress.split(",");
                                for (int k = 0; k < urls.length; k++) {
                                    imagListUrl.add(urls[k]);
                                }
                            } else {
                                imagListUrl.add(picAddress);
                            }
                        }

                        // The dialog is skipped while the hosting Activity is finishing, but event
                        // 26 is posted either way. context must be an Activity for this cast.
                        if (imagListUrl != null && imagListUrl.size() > 0) {
                            if (!((Activity) context).isFinishing()) {
                                PicShowDialog picShowDialog = new PicShowDialog(context, imagListUrl, 0);
                                picShowDialog.show();
                            }
                            EventBus.getDefault().post(new
                                    MessageEvent(26, item.getLightTradeId() + ""));
                        } else {
                            ToastUtil.show("暂无图片，无法预览");
                        }
                    });
                    // Share posts event 24 with the file name, file address and light trade id.
                    shareButton.setOnClickListener(v -> {
                        MessageEvent event = new MessageEvent(24,
                                object.getString("fileName"), object.getString("fileAddress"), item.getLightTradeId() + "");
                        EventBus.getDefault().post(event);
                    });
                }
            }
        } catch (Exception e) {

        }
        View freeAnswer = helper.getView(R.id.chat_free_answer);
        // Uses the adapter's state from the constructor, not the JSON: a value above 4 shows the
        // free-answer entry, whose tap posts event 25.
        if (state > 4) {
            freeAnswer.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_free_answer).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(25,
                        item.getLightTradeId() + ""));
            });
        } else {
            freeAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * Values other than the three listed leave both views as they were; the resend listener is
     * attached only in the failed case.
     */
    private void MessageState(View loadView, View resendView, ChatBean item) {
        switch (item.getState()) {
            //   0:正在发送中  1:已发送   2:发送失败
            case 0:
                loadView.setVisibility(View.VISIBLE);
                resendView.setVisibility(View.GONE);
                break;
            case 1:
                loadView.setVisibility(View.GONE);
                resendView.setVisibility(View.GONE);
                break;
            case 2:
                loadView.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
                reSend(loadView, resendView, item);
                break;
        }
    }

    private void reSend(View load, View resend, ChatBean item) {
        // A tap switches back to the spinner at once and posts a resend chosen by content type: 1
        // posts event 6 with the text, 3 posts event 14 with content and msgId, and anything else
        // posts event 13. The bean's state is not changed here.
        resend.setOnClickListener(v -> {
            load.setVisibility(View.VISIBLE);
            resend.setVisibility(View.GONE);
            if (item.getContentType() == 1) {
                EventBus.getDefault().post(new MessageEvent(6, item.getContent()));
            } else if (item.getContentType() == 3) {
                EventBus.getDefault().post(new MessageEvent(14, item.getContent(), item.getMsgId()));
            } else {
                EventBus.getDefault().post(new MessageEvent(13, item.getContent()));
            }
        });
    }

    /**
     * 下载音频文件
     */
    private void downloadAudio(String url, String tradeId, int msgid) {
        // Builds a new client for each download. enqueue returns at once, and the callbacks run on
        // OkHttp's background threads.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removing the record on failure means the next bind of that row finds none and
                // queues the download again.
                dbManager.deleteVoice(tradeId, msgid);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Copies the body in 2048-byte chunks into tradeId_msgId.amr under Config.AUDIO,
                // the same path the record and the play handlers use.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    // A non-2xx response is handled like a network failure: the body is closed and
                    // the record removed.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        dbManager.deleteVoice(tradeId, msgid);
                        return;
                    }
                    is = response.body().byteStream();
                    File file = new File(Config.AUDIO, tradeId + "_" + msgid + ".amr");
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    // A read or write error also drops the record; FileOutputStream truncates on
                    // open, so the next download overwrites any partial file.
                    dbManager.deleteVoice(tradeId, msgid);
                } finally {
                    // The streams are closed in separate try blocks so a failure closing one still
                    // closes the other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


}

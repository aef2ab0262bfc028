/*
 * Binds a list of chat messages to a RecyclerView, picking a row layout from each message's type
 * code and filling it through a matching bind method. Most taps inside rows are not handled here.
 * Copying and image viewing are handled locally; other taps post MessageEvent codes on the default
 * EventBus for the screen to act on (replaying voice, resending, evaluating, paying, complaining,
 * opening the lawyer profile). Voice messages are tracked in VoiceDBManager rows keyed by trade id
 * and message id. When no row exists, one is inserted and an OkHttp download into Config.AUDIO
 * starts. One CountDownTimer field is shared by all question rows and is also cancelled when a
 * lawyer text row is bound.
 */
package cn.com.obdenex.android.forpublic.Adapter;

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
import cn.com.obdenex.android.forpublic.activity.ChatImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The view type of each row is the message's own type code, so layout choice, holder recycling and
 * binding all follow the same numbering.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * Held as the caller's list object, not a copy; getItemCount and getItemViewType read it
     * directly, so the caller changes it on the UI thread and then notifies the adapter.
     */
    private List<ChatBean> chatBeans;
    private Context context;
    /**
     * Filled lazily by the voice bind methods. The download callbacks read it, and a voice bind
     * always sets it before it queues a download.
     */
    private VoiceDBManager dbManager;
    /**
     * Lawyer avatar URL, loaded into every lawyer-side row and into the complete and evaluate
     * rows.
     */
    private String headUrl;
    /**
     * Together with a message id, forms the voice database key and the local audio file name
     * tradeId_msgId.amr.
     */
    private String tradeId;
    /**
     * Order creation time in milliseconds. Question rows compare it with the current time against
     * a 20 minute window.
     */
    private long createTime;
    /**
     * Only read by question rows in state 0 to choose the hint text. onBindViewHolder declares a
     * local of the same name that holds the message type instead.
     */
    private int type;
    /**
     * A value of 4 keeps the switch-lawyer controls hidden even after the 20 minute window has
     * passed.
     */
    private int tradeType;
    /**
     * Rebuilt from scratch on every bind of a mind row; no other method reads it.
     */
    private SpannableStringBuilder style;
    /**
     * Created by question rows in state 1 while the 20 minute window is still open.
     */
    private CountDownTimer timer;

    /**
     * Only stores references; nothing is inflated or loaded until RecyclerView asks for holders.
     */
    public ChatAdapter(List<ChatBean> chatBeans, Context context, String headUrl, String tradeId, long createTime, int type, int tradeType) {
        this.chatBeans = chatBeans;
        this.context = context;
        this.headUrl = headUrl;
        this.tradeId = tradeId;
        this.createTime = createTime;
        this.type = type;
        this.tradeType = tradeType;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any code not listed below.
        View view = null;
        switch (viewType) {
            // Code 13 gets the empty-message layout, but onBindViewHolder has no case for it, so
            // such a row is shown exactly as inflated.
            case 13:// 内容为空
                view = LayoutInflater.from(context).inflate(R.layout.chat_empty_msg, parent, false);
                break;
            case 0: //律师文字
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_text, parent, false);
                break;
            case 1: //用户文字
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_text, parent, false);
                break;
            case 2: //选择问题
                view = LayoutInflater.from(context).inflate(R.layout.chat_question, parent, false);
                break;
            case 3:// 用户评价
                view = LayoutInflater.from(context).inflate(R.layout.chat_evaluate, parent, false);
                break;
            case 4:// 完成
                view = LayoutInflater.from(context).inflate(R.layout.chat_invite_complet, parent, false);
                break;
            case 5:// 评价
                view = LayoutInflater.from(context).inflate(R.layout.chat_invite_evalute, parent, false);
                break;
            case 6:// 投诉
                view = LayoutInflater.from(context).inflate(R.layout.chat_complain, parent, false);
                break;
            case 7:// 律师图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_image, parent, false);
                break;
            case 8:// 律师语音
                view = LayoutInflater.from(context).inflate(R.layout.chat_lawyer_voice, parent, false);
                break;
            case 9:// 用户图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_image, parent, false);
                break;
            case 10:// 用户语音
                view = LayoutInflater.from(context).inflate(R.layout.chat_user_voice, parent, false);
                break;
            case 11:// 送心意
                view = LayoutInflater.from(context).inflate(R.layout.chat_mind, parent, false);
                break;
            case 12:// 提醒加时
                view = LayoutInflater.from(context).inflate(R.layout.chat_remind_buying, parent, false);
                break;
            case 14:// 轻交易付款消息
                view = LayoutInflater.from(context).inflate(R.layout.chat_legalproduct, parent, false);
                break;
            default:
                break;
        }
        // The inflated view and the context are handed to the holder factory; the bind methods
        // then look up child views by id through that holder.
        return BaseRecyclerHolder.getBaseRecyclerHolder(view, 10, context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // This local shadows the type field, so inside this method the name means the message type
        // code.
        int type = chatBeans.get(position).getType();
        // Each case must use the same codes as onCreateViewHolder, or a bind method would look up
        // ids that the inflated layout does not contain.
        switch (type) {
            case 0: //律师文字
                convertLawyerText(holder, chatBeans.get(position));
                break;
            case 1: //用户文字
                convertUserText(holder, chatBeans.get(position));
                break;
            case 2: //选择问题
                convertQuestion(holder, chatBeans.get(position));
                break;
            case 3:// 用户评价
                convertUserEvaluate(holder, chatBeans.get(position));
                break;
            case 4:// 完成
                convertComplete(holder, chatBeans.get(position));
                break;
            case 5:// 评价
                convertEvaluate(holder, chatBeans.get(position));
                break;
            case 6:// 投诉
                convertComplain(holder, chatBeans.get(position));
                break;
            case 7:// 律师图片
                convertLawyerImage(holder, chatBeans.get(position));
                break;
            case 8:// 律师语音
                // Voice rows also receive the adapter position, which is forwarded in the play
                // event so the player knows which row is playing.
                convertLawyerVoice(holder, chatBeans.get(position), position);
                break;
            case 9:// 用户图片
                convertUserImage(holder, chatBeans.get(position));
                break;
            case 10:// 用户语音
                convertUserVoice(holder, chatBeans.get(position), position);
                break;
            case 11:// 送心意
                // The mind row uses no message data, only the layout's own text.
                convertUserMind(holder);
                break;
            case 12:// 提醒加时
                convertAddServiceTime(holder, chatBeans.get(position));
                break;
            case 14:// 轻交易
                convertLightTradePay(holder, chatBeans.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chatBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the message type is returned directly, RecyclerView reuses a holder only for a
        // message with the same code.
        return chatBeans.get(position).getType();
    }

    /**
     * 选择问题类型
     */
    private void convertQuestion(BaseRecyclerHolder holder, ChatBean bean) {
        // Cancelling first means at most one countdown runs at a time across all question rows.
        if (timer != null) {
            timer.cancel();
        }
        // Every branch below sets this time; the content text is set after the branches.
        holder.setText(R.id.chat_questionTime, DateUtil.convertTimeToFormat(bean.getCreateTime()));

        // State 0 is waiting for a lawyer. The hint text depends on the type field, and the switch
        // control stays hidden.
        if (bean.getState() == 0) {
            TextView txt = holder.getView(R.id.chat_questionHint);
            txt.setVisibility(View.VISIBLE);
            if (type == 0) {
                txt.setText("律师会尽快为您做出解答，请耐心等待");
            } else {
                txt.setText("律师已关闭本次服务，正在重新匹配律师");
            }
            holder.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
        } else if (bean.getState() == 1) {
            holder.getView(R.id.chat_questionHint).setVisibility(View.VISIBLE);
            holder.getView(R.id.chat_questionSwitchLawyer).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(7)));
            // Example: an order created 25 minutes ago gives 1,500,000 ms elapsed, which is more
            // than 1,200,000. The controls then show the formatted time createTime + 20 minutes,
            // unless tradeType is 4.
            if (System.currentTimeMillis() - createTime > 20 * 60 * 1000) {//如果订单已经超过20分钟了，提示超过多久多久了
                if (tradeType == 4) {
                    holder.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
                    holder.getView(R.id.chat_switchTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.chat_questionSwitch).setVisibility(View.VISIBLE);
                    holder.getView(R.id.chat_switchTime).setVisibility(View.VISIBLE);
                    holder.setText(R.id.chat_switchTime, DateUtil.convertTimeToFormat(createTime + 20 * 60 * 1000));
                }
            } else {
                //订单未满20分钟时，倒计时到20分钟
                timer = new CountDownTimer(createTime + 20 * 60 * 1000 - System.currentTimeMillis(), 1000) {
                    // The countdown lasts until createTime + 20 minutes and ticks every second. An
                    // order created 15 minutes ago gives 300,000 ms. Every tick hides both switch
                    // views again, so they stay hidden until onFinish.
                    @Override
                    public void onTick(long l) {
                        holder.getView(R.id.chat_switchTime).setVisibility(View.GONE);
                        holder.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // Applies the same tradeType 4 rule as the elapsed branch. Instead of a
                        // formatted timestamp, it shows a fixed label because the window has only
                        // just ended.
                        if (tradeType != 4) {
                            holder.getView(R.id.chat_questionSwitch).setVisibility(View.VISIBLE);
                            holder.getView(R.id.chat_switchTime).setVisibility(View.VISIBLE);
                            holder.setText(R.id.chat_switchTime, "刚刚");
                        } else {
                            holder.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
                            holder.getView(R.id.chat_switchTime).setVisibility(View.GONE);
                        }
                    }
                };
                // Only one timer reference is kept; binding a question row cancels the earlier
                // timer before it is replaced.
                timer.start();
            }
        } else {
            // Any other state hides both the hint and the switch controls.
            holder.getView(R.id.chat_questionHint).setVisibility(View.GONE);
            holder.getView(R.id.chat_questionSwitch).setVisibility(View.GONE);
        }
        holder.setText(R.id.chat_questionContent, bean.getContent());
        // 长按复制题目
        TextView content = holder.getView(R.id.chat_questionContent);
        // Returning false leaves the long click unconsumed after the text is copied and the toast
        // is shown.
        content.setOnLongClickListener(view -> {
            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(content.getText());// 将内容放入剪贴板
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
    }

    /**
     * 加载聊天界面 -- 律师文字
     */
    private void convertLawyerText(BaseRecyclerHolder holder, ChatBean bean) {
        // Lawyer text rows show their time, copyable content and the avatar from headUrl.
        holder.setText(R.id.lawyer_text_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        TextView txt = holder.getView(R.id.lawyer_text_content);
        txt.setText(bean.getContent());
        //长按复制
        txt.setOnLongClickListener(view -> {
            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(txt.getText());// 将内容放入剪贴板
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
        LoadImageUtil.show(headUrl, holder.getView(R.id.lawyer_text_head));

        // Binding a lawyer text row also stops any running question countdown.
        if (timer != null) {
            timer.cancel();
        }
        // Every lawyer avatar in this adapter posts event 16 on tap.
        holder.getView(R.id.lawyer_text_head).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(16)));
    }

    /**
     * 加载聊天界面 -- 律师图片
     */
    private void convertLawyerImage(BaseRecyclerHolder holder, ChatBean bean) {
        holder.setText(R.id.lawyer_image_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        String thumUrl = bean.getContent();  //缩略图
        // A thumbnail suffix after '@' is cut off. Example: "a.jpg@200w" becomes "a.jpg". The pos
        // > 0 test leaves a string that starts with '@' unchanged.
        int pos = thumUrl.indexOf("@");
        if (pos > 0) {
            thumUrl = thumUrl.substring(0, pos); // 截掉"@"及其后的部分
        }

        // 设置Tag
        if (!thumUrl.equals(holder.getView(R.id.lawyer_image_image).getTag())) {
            LoadImageUtil.show(thumUrl, holder.getView(R.id.lawyer_image_image), R.mipmap.loading, R.mipmap.wrong_pic);
            holder.getView(R.id.lawyer_image_image).setTag(thumUrl);
        }
        String finalThumUrl = thumUrl;
        // The trimmed URL is also the one passed to the full-screen image view.
        holder.getView(R.id.lawyer_image_image).setOnClickListener(view -> context.startActivity(new Intent(context, ChatImage.class).putExtra("url", finalThumUrl))); // 跳转到图片详情去查看
        LoadImageUtil.show(headUrl, holder.getView(R.id.lawyer_image_head));//加载律师头像
        holder.getView(R.id.lawyer_image_head).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(16)));
    }

    /**
     * 加载聊天界面 -- 律师语音
     */
    private void convertLawyerVoice(BaseRecyclerHolder holder, ChatBean bean, int position) {
        // The manager instance is kept in the field so that the download callbacks can update or
        // delete rows.
        dbManager = VoiceDBManager.getInstance(context); //获取语音数据库
        // 1 means the file is stored but unplayed, 2 means already played. Any other value means
        // no row exists yet.
        int state = dbManager.queryVoice(tradeId, bean.getMsgId());
        if (state == 1) {
            holder.getView(R.id.voice_red).setVisibility(View.VISIBLE);
        } else if (state == 2) {
            holder.getView(R.id.voice_red).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.voice_red).setVisibility(View.VISIBLE);
            // The row is inserted with state 1 before the download is queued, so the path is
            // recorded before the file exists; a failed download deletes the row again.
            // This path must match the file name built in downloadAudio: tradeId_msgId.amr under
            // Config.AUDIO.
            Voice voice = new Voice(tradeId, bean.getMsgId(), 1, Config.AUDIO + tradeId + "_" + bean.getMsgId() + ".amr");
            dbManager.insertVoice(voice);
            downloadAudio(bean.getContent(), tradeId, bean.getMsgId()); // 下载音频，加入数据库
        }

        holder.setText(R.id.lawyer_voice_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        // The duration label is the text between the last '_' and the last '.'. Example:
        // ".../v_12.amr" gives 12 followed by a double quote. Without an underscore, msgId is
        // shown instead.
        if (bean.getContent().contains("_")) {
            holder.setText(R.id.lawyer_voice_content, bean.getContent().substring(bean.getContent().lastIndexOf("_") + 1, bean.getContent().lastIndexOf(".")) + "\"");
        } else {
            holder.setText(R.id.lawyer_voice_content, bean.getMsgId() + "\"");
        }
        ((TextView) holder.getView(R.id.lawyer_voice_content)).setTextColor(Color.parseColor("#577EFF"));

        // A tap switches the icon to the play animation, posts event 15 with the path, position
        // and icon, and marks the voice as read.
        holder.getView(R.id.ll_lawyer_voice).setOnClickListener(view -> {
            ImageView anim = holder.getView(R.id.lawyer_voice_icon);
            anim.setImageResource(R.drawable.voice_lawyer_play); // 设置动画为律师播放

            //然后更新数据标记已读
            String path = Config.AUDIO + tradeId + "_" + bean.getMsgId() + ".amr";//音频本地路径
            //将音频地址设置到播放程序里
            EventBus.getDefault().post(new MessageEvent(15, path, position, anim));
            // Only a still-unread voice is written back. Its existing row id is looked up so that
            // the update replaces that row instead of adding one.
            if (holder.getView(R.id.voice_red).getVisibility() == View.VISIBLE) {
                Voice data = new Voice(dbManager.queryVoiceId(tradeId, bean.getMsgId()), tradeId, bean.getMsgId(), 2, path);
                dbManager.updateVoice(data);// 更新数据库
            }
            holder.getView(R.id.voice_red).setVisibility(View.GONE);//更新完，不显示红点
        });
        LoadImageUtil.show(headUrl, holder.getView(R.id.lawyer_voice_head), R.mipmap.loading, R.mipmap.wrong_pic);
        holder.getView(R.id.lawyer_voice_head).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(16)));
    }

    /**
     * 加载聊天界面 -- 用户文字
     */
    private void convertUserText(BaseRecyclerHolder holder, ChatBean bean) {
        holder.setText(R.id.user_text_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        TextView txt = holder.getView(R.id.user_text_content);
        txt.setText(bean.getContent());

        // The thank-you link appears only when the text contains one of these two words. Its tap
        // posts event 9, the same event as the mind row.
        if (bean.getContent().contains("谢谢") ||
                bean.getContent().contains("感谢")) {
            holder.getView(R.id.chat_usermessage_llhint).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.chat_usermessage_click)).setTextColor(Color.parseColor("#F05724"));

            holder.getView(R.id.chat_usermessage_click).setOnClickListener(view -> {
                EventBus.getDefault().post(new MessageEvent(9)); // 跳转到送心意页面
            });
        } else {
            holder.getView(R.id.chat_usermessage_llhint).setVisibility(View.GONE);
        }


        //长按复制
        txt.setOnLongClickListener(view -> {
            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(txt.getText());// 将内容放入剪贴板
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
        // 消息状态处理
        MessageState(holder.getView(R.id.user_text_load), holder.getView(R.id.user_text_resend), bean);
    }

    /**
     * 加载聊天界面 -- 用户图片
     */
    private void convertUserImage(BaseRecyclerHolder holder, ChatBean bean) { // 用户图片
        holder.setText(R.id.user_image_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        String thumUrl;
        if (bean.getContent().contains("@")) {
            thumUrl = bean.getContent().substring(0, bean.getContent().indexOf("@"));
        } else {
            thumUrl = "file://" + bean.getContent();
        }

        // Same tag check as lawyer images, so an unchanged URL is not reloaded.
        if (!thumUrl.equals(holder.getView(R.id.user_image_image).getTag())) {
            LoadImageUtil.show(thumUrl, holder.getView(R.id.user_image_image), R.mipmap.loading, R.mipmap.wrong_pic);
            holder.getView(R.id.user_image_image).setTag(thumUrl);
        }
        String finalThumUrl = thumUrl;
        holder.getView(R.id.user_image_image).setOnClickListener(view -> context.startActivity(new Intent(context, ChatImage.class).putExtra("url", finalThumUrl))); // 跳转到图片详情去查看
        // 消息状态处理
        MessageState(holder.getView(R.id.user_image_load), holder.getView(R.id.user_image_resend), bean);
    }

    /**
     * 加载聊天界面 -- 用户语音
     */
    private void convertUserVoice(BaseRecyclerHolder holder, ChatBean bean, int position) {

        holder.setText(R.id.user_voice_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));
        // Same duration label rule as lawyer voice rows.
        if (bean.getContent().contains("_")) {
            holder.setText(R.id.user_voice_content, bean.getContent().substring(bean.getContent().lastIndexOf("_") + 1, bean.getContent().lastIndexOf(".")) + "\"");
        } else {
            holder.setText(R.id.user_voice_content, bean.getMsgId() + "\"");
        }

        // Must run before a download is queued, because the download callbacks use this field.
        dbManager = VoiceDBManager.getInstance(context); //获取语音数据库
        // 如果为URL，并且本地没有数据
        if (bean.getContent().startsWith("http:")) {
            // A result of 0 means no row exists for this message, so the download and insert
            // happen once per message, or again after a failed download deleted the row.
            if (dbManager.queryVoice(tradeId, bean.getMsgId()) == 0) {
                Voice voice = new Voice(tradeId, bean.getMsgId(), 1, Config.AUDIO + tradeId + "_" + bean.getMsgId() + ".amr");
                dbManager.insertVoice(voice);
                downloadAudio(bean.getContent(), tradeId, bean.getMsgId());//下载音频，加入数据库
            }
        }

        // A tap switches the icon to the user play animation and posts event 15. Remote voices
        // play the path stored in the database.
        holder.getView(R.id.ll_user_voice).setOnClickListener(view -> {
            ImageView anim = holder.getView(R.id.user_voice_icon);
            anim.setImageResource(R.drawable.voice_user_play); // 设置动画为用户播放
            // A voice sent from here plays its own file: until the chat is reloaded its msgId is
            // only its length in seconds, which other voices share.
            String path = bean.getContent().startsWith("http:") ? dbManager.queryVoicePath(tradeId, bean.getMsgId()) : bean.getContent();//目录地址
            // Nothing is played when the path is empty.
            if (!path.isEmpty()) {
                EventBus.getDefault().post(new MessageEvent(15, path, position, anim));//将音频地址设置到播放程序里
            }
        });

        // 消息状态处理
        MessageState(holder.getView(R.id.user_voice_load), holder.getView(R.id.user_voice_resend), bean);
    }

    /**
     * 加载聊天界面 -- 完成
     */
    public void convertComplete(BaseRecyclerHolder holder, ChatBean bean) {
        // The completion prompt shows the lawyer avatar. Its button posts event 3.
        holder.setText(R.id.complete_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));

        // 显示律师头像
        LoadImageUtil.show(headUrl, holder.getView(R.id.complete_head));
        holder.getView(R.id.complete_head).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(16)));

        // Event 3 is left to the screen; this row only reports the tap.
        holder.getView(R.id.chat_complete).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(3));
        });
    }

    /**
     * 加载聊天界面 -- 评价
     */
    public void convertEvaluate(BaseRecyclerHolder holder, ChatBean bean) {
        // The evaluation prompt shows the lawyer avatar. Its button posts event 4.
        holder.setText(R.id.evaluate_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));

        //显示律师头像
        LoadImageUtil.show(headUrl, holder.getView(R.id.evaluate_head));
        holder.getView(R.id.evaluate_head).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(16)));
        holder.getView(R.id.to_evaluate).setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(4)); // 跳转到评价
        });
    }

    /**
     * 加载聊天界面 -- 送心意
     */
    private void convertUserMind(BaseRecyclerHolder holder) {
        // Tapping the text posts event 9, the same event as the thank-you link in user text rows.
        holder.getView(R.id.chat_mind).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(9)));
        TextView txt = holder.getView(R.id.chat_mind);
        // The span is rebuilt from the view's plain text on every bind. Only the matching
        // substring is recoloured.
        style = new TextViewUtil(txt.getText().toString())
                .setTextColor("送心意", Color.parseColor("#F05724"))
                .create();
        txt.setText(style);
    }

    /**
     * 提醒加时消息
     */
    private void convertAddServiceTime(BaseRecyclerHolder holder, ChatBean bean) {
        LinearLayout layout = holder.getView(R.id.chat_remind_buying_lay); // 提醒加时布局
        TextView txt = holder.getView(R.id.chat_buying_secced);// 购买成功提示语句
        holder.setText(R.id.chat_remind_buying_time, DateUtil.convertTimeToFormat(bean.getCreateTime())); // 时间

        // Content type 1 is a reminder whose content is rendered as HTML. Type 7 hides the
        // reminder block and shows the purchase text instead.
        if (bean.getContentType() == 1) { // 提醒加时
            layout.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
            // 设置提醒消息
            TextView msg = holder.getView(R.id.chat_remind_buying_msg);
            msg.setText(Html.fromHtml(bean.getContent()));
        } else if (bean.getContentType() == 7) { // 购买成功
            String txtStr = bean.getContent();
            layout.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
            txt.setText("" + txtStr);
        }

        // This listener is set for every content type, but the layout it sits on is hidden for
        // type 7.
        layout.setOnClickListener(view -> {
            // 购买服务
            EventBus.getDefault().post(new MessageEvent(18));
        });
    }

    /**
     * 加载聊天界面 -- 投诉
     */
    public void convertComplain(BaseRecyclerHolder holder, ChatBean bean) {
        //投诉结果

        if (bean.getContentType() == 1) {
            // Content type 1 is a complaint result, shown as text with the complaint button
            // hidden. Other content types show the button, which posts event 20.
            holder.setText(R.id.tv_complaint, bean.getContent());
            holder.getView(R.id.chat_complaint).setVisibility(View.GONE);
        } else {
            View view = holder.getView(R.id.chat_complaint);
            // chat_complaint is made visible here and hidden for complaint results.
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(20));
            });
        }
    }

    /**
     * 用户星级评价
     */
    private void convertUserEvaluate(BaseRecyclerHolder holder, ChatBean bean) {
        //用户评价
        holder.setText(R.id.chat_evaluateContent, bean.getContent());
        ((StarBar) holder.getView(R.id.star_professional)).setStarMark(bean.getSpecialty());
        ((StarBar) holder.getView(R.id.star_service)).setStarMark(bean.getServiceAttitude());
        ((StarBar) holder.getView(R.id.star_speed)).setStarMark(bean.getResponseSpeed());
        ((StarBar) holder.getView(R.id.star_professional)).setMyClickable(false);
        ((StarBar) holder.getView(R.id.star_service)).setMyClickable(false);
        ((StarBar) holder.getView(R.id.star_speed)).setMyClickable(false);


        // Scores are shown as plain numbers by concatenating them with an empty string.
        holder.setText(R.id.score_professional, bean.getSpecialty() + "");
        holder.setText(R.id.score_service, bean.getServiceAttitude() + "");
        holder.setText(R.id.score_speed, bean.getResponseSpeed() + "");
        // Event 8 carries the previous scores and text so a new evaluation can start from them.
        // The order is speed, attitude, specialty, then text.
        holder.getView(R.id.again_evaluate).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(8, bean.getResponseSpeed(), bean.getServiceAttitude(), bean.getSpecialty(), bean.getContent())));
    }

    /**
     * @param bean 轻交易付款消息
     */
    private void convertLightTradePay(BaseRecyclerHolder holder, ChatBean bean) {

        // Empty or null content returns before anything is set, so the row keeps whatever the
        // layout or a recycled holder already showed.
        if (bean.getContent() == null || bean.getContent().length() == 0) {
            return;
        }

        // Any exception from parsing or binding ends the bind silently. Views set before the
        // failure keep their new values.
        try {
            //商品的数据  转成json  数据  取出标题
            JSONObject json = JSON.parseObject(bean.getContent());
            holder.setText(R.id.legal_product_time, DateUtil.convertTimeToFormat(bean.getCreateTime()));//设置时间
            // Missing keys produce empty text rather than the literal "null".
            holder.setText(R.id.chat_legal_product_title, json.containsKey("title") ? json.getString("title") : "");//商品标题

            holder.setText(R.id.chat_legal_product_type, json.containsKey("category") ? json.getString("category") : "");// 商品类型
            holder.setText(R.id.chat_legal_product_service_type, json.containsKey("type") ? json.getString("type") : "");//商品具体类型


            // The price is always prefixed with the currency sign, even when money is missing.
            holder.setText(R.id.chat_legal_product_price, "¥" + (json.containsKey("money") ? json.getString("money") : ""));

            // fastjson's getIntValue gives 0 for a missing key. States 2 and 4 or higher count as
            // paid and hide the pay button. States 0, 1 and 3 keep the button shown.
            int state = json.getIntValue("state");
            holder.getView(R.id.chat_legal_product_paid).setVisibility(state >= 2 && state != 3 ? View.VISIBLE : View.GONE);

            holder.setText(R.id.chat_system_txt, "就问正在为您安排制作，请耐心等待");

            // The arrangement message appears only under the same paid condition, and only when
            // the product id differs from this adapter's tradeId.
            holder.getView(R.id.chat_legal_product_msg).setVisibility(state >= 2 && state != 3
                    && !Objects.equals(json.getString("id"), tradeId) ? View.VISIBLE : View.GONE);

            //支付按钮
            holder.getView(R.id.chat_legal_product_btn).setVisibility(state >= 2 && state != 3 ? View.GONE : View.VISIBLE);

            // Event 22 carries the raw JSON content, so the payment handler parses it again
            // itself.
            holder.getView(R.id.chat_legal_product_btn).setOnClickListener(view -> {
                MessageEvent evevt = new MessageEvent(22, bean.getContent());
                EventBus.getDefault().post(evevt);//支付法律产品--轻交易
            });

        } catch (Exception e) {

        }
    }


    /**
     * 显示消息状态
     */
    private void MessageState(View load, View resend, ChatBean bean) {
        // State 0 shows the spinner and hides the resend view.
        switch (bean.getState()) {
            // Each send state sets both views, so a recycled holder never keeps a stale spinner or
            // resend icon.
            case 0: // 正在发送中
                load.setVisibility(View.VISIBLE);
                resend.setVisibility(View.GONE);
                break;
            case 1: // 发送成功
                load.setVisibility(View.GONE);
                resend.setVisibility(View.GONE);
                break;
            // Only failed messages get a resend listener. Other states leave any listener from an
            // earlier bind in place, but the view is hidden.
            case 2: // 发送失败，可重新发送
                load.setVisibility(View.GONE);
                resend.setVisibility(View.VISIBLE);
                reSend(load, resend, bean);
                break;
            default:
                break;
        }
    }

    /**
     * 消息重新发送
     */
    private void reSend(View load, View resend, ChatBean bean) {
        // The tap shows the spinner right away, before any result, and picks the event by content
        // type. 1 resends text (event 6), 3 resends voice with its msgId (event 14), and anything
        // else resends as an image (event 13).
        resend.setOnClickListener(view -> {
            load.setVisibility(View.VISIBLE);
            resend.setVisibility(View.GONE);
            if (bean.getContentType() == 1) {
                EventBus.getDefault().post(new MessageEvent(6, bean.getContent())); // 重新发送文字
            } else {
                if (bean.getContentType() == 3) {
                    EventBus.getDefault().post(new MessageEvent(14, bean.getContent(), bean.getMsgId())); // 重新发送语音
                } else {
                    EventBus.getDefault().post(new MessageEvent(13, bean.getContent())); // 重新发送图片
                }
            }
        });
    }

    /**
     * 下载音频到本地
     */
    private void downloadAudio(String url, final String tradeId, final int msgId) {
        // A new client is built for each download. The callbacks run on OkHttp's background
        // thread, not the UI thread.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // On a non-success status, the body is closed and the database row is deleted,
                    // so the next bind of this message inserts the row again and retries.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        dbManager.deleteVoice(tradeId, msgId);
                        return;
                    }
                    is = response.body().byteStream();
                    // This name must match the path stored in the database row by the voice bind
                    // methods.
                    File file = new File(Config.AUDIO, tradeId + "_" + msgId + ".amr"); // 音频存储位置
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    // Any exception during the copy removes the row, the same as an HTTP error.
                    dbManager.deleteVoice(tradeId, msgId);
                } finally {
                    // The two streams are closed separately, so a failure closing one still lets
                    // the other be closed.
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

            @Override
            public void onFailure(Call call, IOException ignored) {
                // Network failures also delete the row, so the voice is downloaded again on its
                // next bind.
                dbManager.deleteVoice(tradeId, msgId);
            }
        });
    }
}

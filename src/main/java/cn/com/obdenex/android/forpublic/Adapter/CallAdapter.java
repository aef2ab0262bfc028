/*
 * Renders one call consultation's message log as a RecyclerView list, with one row per CallLog in
 * the order CallMessage.getLog() returns them. Each log's role is its view type:
 * onCreateViewHolder picks a layout by role, and onBindViewHolder sends the row to the convert
 * method for the same role. That method sets texts and visibilities from the log's contentType and
 * state and from order-wide fields of the CallMessage. Most taps post a CallEvent code on the
 * default EventBus; the agreement link in a complaint result opens LoadWeb directly. One
 * CountDownTimer field is shared by all user rows and is cancelled on rebind, on recycling and on
 * detach.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Bean.CallLog;
import cn.com.obdenex.android.forpublic.Bean.CallMessage;
import cn.com.obdenex.android.forpublic.Custom.StarBar;
import cn.com.obdenex.android.forpublic.Event.CallEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.activity.LoadWeb;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> {
    /**
     * Set from the parent in onCreateViewHolder, so it only exists once a view has been created;
     * the agreement link's click handler relies on it.
     */
    private Context context;
    /**
     * Scratch holder for the last styled text built; each binder overwrites it before use, so it
     * carries nothing from one row to the next.
     */
    private SpannableStringBuilder style;
    /**
     * Only one countdown exists at a time: convertUser cancels the previous one before it may
     * start another, so only the most recently bound user row can be counting down.
     */
    private CountDownTimer timer;

    private CallMessage callMessage;

    public CallAdapter(CallMessage callMessage) {
        this.callMessage = callMessage;
    }

    /**
     * Returns 1 as soon as any log has role 5 with contentType 7, and 0 otherwise, including for
     * an empty log; convertLawyer passes this value in the complaint event.
     */
    public int getIsDelayTime() {
        for (CallLog log : callMessage.getLog()) {
            if (log.getRole() == 5 && log.getContentType() == 7) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * viewType is the log's role from getItemViewType, so each case here must stay in step with
     * the case of the same number in onBindViewHolder; for example role 3 inflates call_evaluate
     * and is bound by convertUserEvaluate.
     */
    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.call_lawyer, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.call_user, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.call_system, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.call_evaluate, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.chat_mind, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.chat_remind_buying, parent, false);
                break;
        }
        return BaseRecyclerHolder.getBaseRecyclerHolder(view, 10, context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        //处理各种不同类型的消息
        CallLog callLog = callMessage.getLog().get(position);
        switch (callLog.getRole()) {
            case 0:
                //拨打结束消息
                convertLawyer(holder, callLog, position);
                break;
            case 1:
                //咨询问题的消息
                convertUser(holder, callLog);
                break;
            case 2:
                //系统消息，有投诉通知，用户已处理投诉
                convertSystem(holder, callLog);
                break;
            case 3:
                //评论消息
                convertUserEvaluate(holder, callLog);
                break;
            case 4:
                //发送心意的消息
                convertUserMind(holder);
                break;
            case 5:
                //发送延时消息
                convertAddServiceTime(holder, callLog);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return callMessage.getLog().size();
    }

    /**
     * The role number doubles as the view type, so rows with the same role share recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        CallLog callMessage = this.callMessage.getLog().get(position);
        return callMessage.getRole();
    }

    /**
     * A recycled user row (type 1) may own the running countdown, and cancelling it stops onTick
     * and onFinish from changing views that are about to show another log. Because the timer is
     * shared, recycling any user row cancels it, whichever row started it.
     */
    @Override
    public void onViewRecycled(BaseRecyclerHolder holder) {
        super.onViewRecycled(holder);
        if (timer != null && holder.getItemViewType() == 1) {
            timer.cancel();
        }
    }

    /**
     * Stops the shared countdown when the adapter leaves the RecyclerView, so no callback fires on
     * views that are no longer shown.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The time is made visible first because a recycled holder may still have it hidden from an
     * earlier contentType 2 row; only type 2 hides it again. Types 2 and 8 both show the refund
     * link text, type 3 may turn the agreement title into a link, and types 1, 4, 7 and 9 show the
     * content as it is.
     */
    private void convertSystem(BaseRecyclerHolder holder, CallLog callLog) {
        int contentType = callLog.getContentType();
        TextView content = holder.getView(R.id.system_content);
        TextView time = holder.getView(R.id.system_time);
        time.setVisibility(View.VISIBLE);
        switch (contentType) {
            case 1:
            case 4:
            case 7:
            case 9:
                content.setText(callLog.getContent());
                break;
            case 2:
                time.setVisibility(View.GONE);
                dealWithUserComplaint(content);
                break;
            case 3:
                dealWithComplaintResult(content, callLog.getContent());
                break;
            case 8:
                dealWithUserComplaint(content);
                break;
        }
        time.setText(DateUtil.convertTimeToFormat(callLog.getCreateTime()));
    }

    //    处理用户的投诉
    private void dealWithUserComplaint(TextView tvComplain) {
        // The span range 14 to 18 is end-exclusive, so it covers indices 14 to 17, the last four
        // characters, "退款详情". Changing this text means recounting these offsets.
        SpannableString spannableString = new SpannableString("您已对本次服务申请退款 查看退款详情");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventBus.getDefault().post(new CallEvent(10));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips ClickableSpan's default link colour and underline; the
                // ForegroundColorSpan below supplies the colour instead.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#577EFF")),
                14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComplain.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan.
        tvComplain.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //    处理投诉结果
    private void dealWithComplaintResult(TextView tv, String content) {
        // The contains check guarantees that both 《 and 》 occur, so the indexOf calls below cannot
        // return -1.
        if (content.contains("《就问律师付费电话服务约定》")) {
            SpannableString spannableString = new SpannableString(content);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, LoadWeb.class)
                            .putExtra("title", "电话服务约定")
                            .putExtra("url", "http://img.legalhelp.example/aboutPage/tel_service_.agreement.html"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // The span runs from the first 《 through the first 》, with +1 because the end offset
            // is exclusive. For content "请阅读《X》", indexOf gives 3 and 5, so the span is 3 to 6 and
            // includes both brackets.
            spannableString.setSpan(clickableSpan, content.indexOf("《"), content.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#577EFF")),
                    content.indexOf("《"), content.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv.setText(content);
        }
    }

    //    律师问答加载的布局
    public void convertUser(BaseRecyclerHolder holder, CallLog callLog) {
        // For state 2, when this row is the only log, the wait and hint texts show, and for
        // questionType 1 the switch prompt appears 20 minutes after creation. With more logs, the
        // prompt is hidden and the texts depend on contentType. Any other state hides all four
        // waiting views.
        holder.setText(R.id.user_time, DateUtil.convertTimeToFormat(callLog.getCreateTime()));
        holder.setText(R.id.user_question, callLog.getContent());
        holder.getView(R.id.user_time).setVisibility(View.VISIBLE);
        holder.getView(R.id.user_question).setVisibility(View.VISIBLE);
        // Cancels whichever countdown was running, even one started by another row, before this
        // row may start its own.
        if (timer != null) {
            timer.cancel();
        }
        // Whole hours left until 12 hours after creation, truncated toward zero by long division.
        // Created 3.5 hours ago, 8.5 hours are left and 8 is shown; 30 minutes past the deadline
        // gives -0.5 and shows 0, while 2 hours past shows -2.
        long delayTime = (callLog.getCreateTime() + 12 * 60 * 60 * 1000 - System.currentTimeMillis()) / (1000 * 60 * 60);
        if (callLog.getState() != 2) {
            holder.getView(R.id.user_wait).setVisibility(View.GONE);
            holder.getView(R.id.user_hint).setVisibility(View.GONE);
            holder.getView(R.id.switch_time).setVisibility(View.GONE);
            holder.getView(R.id.call_switch).setVisibility(View.GONE);
        } else if (callMessage.getLog().size() > 1) {
            holder.getView(R.id.switch_time).setVisibility(View.GONE);
            holder.getView(R.id.call_switch).setVisibility(View.GONE);
            if (callLog.getContentType() == 2) {
                holder.getView(R.id.user_wait).setVisibility(View.VISIBLE);
                holder.getView(R.id.user_hint).setVisibility(View.VISIBLE);
                style = new TextViewUtil("请注意，律师呼叫过来的号码为网络号码，可能被备注成广告推销类号码，请放心接听，该号无法回拨。 ")
                        .create();
                ((TextView) holder.getView(R.id.user_hint)).setText(style);
                style = new TextViewUtil("律师忙碌中，距离该律师最晚服务时间还剩" + delayTime + "小时")
                        .setTextColor(delayTime + "", (
                                ResourceUtil.getColor(R.color.starColor))).create();
                ((TextView) holder.getView(R.id.user_wait)).setText(style);
            } else if (callLog.getContentType() == 4) {
                holder.getView(R.id.user_wait).setVisibility(View.VISIBLE);
                holder.getView(R.id.user_hint).setVisibility(View.VISIBLE);
                style = new TextViewUtil("请注意，律师呼叫过来的号码为网络号码，可能被备注成广告推销类号码，请放心接听，该号无法回拨。 ")
                        .create();
                ((TextView) holder.getView(R.id.user_hint)).setText(style);
                style = new TextViewUtil("律师忙碌中，距离该律师最晚服务时间还剩" + delayTime + "小时")
                        .setTextColor(delayTime + "", (
                                ResourceUtil.getColor(R.color.starColor))).create();
                ((TextView) holder.getView(R.id.user_wait)).setText(style);
                // For contentType 4 only the two notices stay, and the time and question texts are
                // hidden; the next bind shows them again at the top of this method.
                holder.getView(R.id.user_time).setVisibility(View.GONE);
                holder.getView(R.id.user_question).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.user_wait).setVisibility(View.GONE);
                holder.getView(R.id.user_hint).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.user_wait).setVisibility(View.VISIBLE);
            holder.getView(R.id.user_hint).setVisibility(View.VISIBLE);
            style = new TextViewUtil("请注意，律师呼叫过来的号码为网络号码，可能被备注成广告推销类号码，请放心接听，该号无法回拨。 ")
                    .create();
            ((TextView) holder.getView(R.id.user_hint)).setText(style);
            // questionType 0 gets a fixed please-wait text; any other value shows the hours-left
            // sentence.
            if (callMessage.getQuestionType() == 0) {
                ((TextView) holder.getView(R.id.user_wait)).setText("请稍等片刻，律师即将开始服务，请保持电话畅通");
            } else {
                style = new TextViewUtil("律师忙碌中，距离该律师最晚服务时间还剩" + delayTime + "小时")
                        .setTextColor(delayTime + "", (
                                ResourceUtil.getColor(R.color.starColor))).create();
                ((TextView) holder.getView(R.id.user_wait)).setText(style);
            }
            //判断是否需要展示连接电问按钮
            if (callMessage.getQuestionType() == 1) {
                //是否要展示倒计时
                if (System.currentTimeMillis() - callLog.getCreateTime() > 1200000) {
                    holder.getView(R.id.call_switch).setVisibility(View.VISIBLE);
                    holder.getView(R.id.switch_time).setVisibility(View.VISIBLE);
                    holder.setText(R.id.switch_time, DateUtil.convertTimeToFormat(callLog.getCreateTime() + 1200000));
                } else {
                    // Ticks once per second, and each tick keeps the switch views hidden; onFinish
                    // reveals them with a fixed text instead of a clock time. The callbacks hold
                    // this holder, so if it is rebound before the countdown finishes, the cancel
                    // at the top of convertUser or in onViewRecycled keeps them from touching the
                    // new row.
                    timer = new CountDownTimer(callLog.getCreateTime() + 1200000 - System.currentTimeMillis(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            holder.getView(R.id.switch_time).setVisibility(View.GONE);
                            holder.getView(R.id.call_switch).setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinish() {
                            holder.getView(R.id.call_switch).setVisibility(View.VISIBLE);
                            holder.getView(R.id.switch_time).setVisibility(View.VISIBLE);
                            holder.setText(R.id.switch_time, "刚刚");
                        }
                    };
                    timer.start();
                }
            }
        }
        // Set after every branch, so a tap on switch_lawyer posts CallEvent(4) whatever state the
        // row is in.
        holder.getView(R.id.switch_lawyer).setOnClickListener(view ->
                EventBus.getDefault().post(new CallEvent(4))
        );
    }

    // 用户可以给律师发送心意
    private void convertUserMind(BaseRecyclerHolder holder) {
        // Recolours the phrase 送心意 inside whatever text chat_mind already holds from its layout,
        // and a tap anywhere on that view posts CallEvent(7).
        holder.getView(R.id.chat_mind).setOnClickListener(view ->
                EventBus.getDefault().post(new CallEvent(7))
        );
        TextView textView = holder.getView(R.id.chat_mind);
        style = new TextViewUtil(textView.getText().toString())
                .setTextColor("送心意", Color.parseColor("#F05724"))
                .create();
        textView.setText(style);
    }

    //    律师加载的布局

    public void convertLawyer(BaseRecyclerHolder holder, CallLog callLog, int position) {
        holder.setText(R.id.lawyer_endTime, DateUtil.convertTimeToFormat(callLog.getCreateTime()));
        holder.setText(R.id.lawyer_endContent, callLog.getContent());
        // The head URL is cached in the view's tag, so rebinding a row for the same lawyer does
        // not reload the image; a different URL reloads it and updates the tag.
        if (!callMessage.getHeadUrl().equals(holder.getView(R.id.lawyer_head).getTag())) {
            LoadImageUtil.show(callMessage.getHeadUrl(), holder.getView(R.id.lawyer_head));
            holder.getView(R.id.lawyer_head).setTag(callMessage.getHeadUrl());
        }
        //展示确认按钮
        if (callLog.getState() == 2) {
            //如果是结束状态，也显示确认按钮
            holder.getView(R.id.call_confirm).setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            holder.getView(R.id.call_complain).setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        } else if (callLog.getState() == 4) {
            //如果展示通话异常的按钮，需要看看是否展示评论按钮
            if (callMessage.getIsComment() == 0) {
                // In state 4 the confirm button depends on isComment: 0 shows it, and any other
                // value hides it.
                holder.getView(R.id.call_confirm).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.call_confirm).setVisibility(View.GONE);
            }
            holder.getView(R.id.call_complain).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.call_confirm).setVisibility(View.GONE);
            // The complaint handler is attached only in this branch. The lambda reads the delay
            // flag from the logs when tapped, not when bound.
            holder.getView(R.id.call_complain).setVisibility(getDataPosition(position) ? View.VISIBLE : View.GONE);
            holder.getView(R.id.send_complain).setOnClickListener(view -> EventBus.getDefault().post(new CallEvent(5, getIsDelayTime())));
        }
        //查看律师信息
        holder.getView(R.id.lawyer_head).setOnClickListener(view -> EventBus.getDefault().post(new CallEvent(8)));
    }

    /**
     * Scans the whole log once. dataIndex ends as the last index whose contentType is 1 and whose
     * role is not 2, or 0 if there is none. Any contentType 2 log of any role makes the result
     * false; otherwise the row qualifies only at dataIndex, with no contentType 8 log and
     * delayTimeState not -1. For example, role/type pairs [1/1, 0/1, 2/1] give dataIndex 1.
     */
    private boolean getDataPosition(int position) {//要显示投诉按钮的是整个列表最后一个普通的问答类型框
        int dataIndex = 0;
        boolean isContainUserComplaint = false;
        List<CallLog> logList = callMessage.getLog();
        boolean isContainUserRefund = false;
        for (int i = 0; i < logList.size(); i++) {
            CallLog callLog = logList.get(i);
            if (callLog.getContentType() == 1 && callLog.getRole() != 2) {
                dataIndex = i;
            }
            if (callLog.getContentType() == 8) {
                isContainUserRefund = true;
            }
            if (callLog.getContentType() == 2) {
                isContainUserComplaint = true;
            }
        }
        if (isContainUserComplaint) {
            return false;
        } else {
            int delayState = callMessage.getDelayTimeState();
            return position == dataIndex && !isContainUserRefund && (delayState != -1);
        }
    }


    /**
     * getOther() must hold at least three comma-separated numbers, in the order speed, service,
     * professional; "4.5,5,3" gives speed 4.5, service 5 and professional 3. Fewer parts or a
     * non-number throws here. The stars are made read-only, and the re-evaluate tap posts
     * CallEvent(6) with the scores in that same order plus the comment text.
     */
    private void convertUserEvaluate(BaseRecyclerHolder holder, CallLog callLog) {
        holder.setText(R.id.call_evaluateTime, DateUtil.convertTimeToFormat(callLog.getCreateTime()));
        holder.setText(R.id.call_evaluateContent, callLog.getContent());
        String[] score = callLog.getOther().split(",");

        ((StarBar) holder.getView(R.id.call_professional)).setStarMark(Float.parseFloat(score[2]));
        ((StarBar) holder.getView(R.id.call_service)).setStarMark(Float.parseFloat(score[1]));
        ((StarBar) holder.getView(R.id.call_speed)).setStarMark(Float.parseFloat(score[0]));

        ((StarBar) holder.getView(R.id.call_professional)).setMyClickable(false);
        ((StarBar) holder.getView(R.id.call_service)).setMyClickable(false);
        ((StarBar) holder.getView(R.id.call_speed)).setMyClickable(false);

        holder.setText(R.id.score_callProfessional, score[2]);
        holder.setText(R.id.score_callService, score[1]);
        holder.setText(R.id.score_callSpeed, score[0]);

        holder.getView(R.id.call_again_evaluate).setOnClickListener(view ->
                EventBus.getDefault().post(new CallEvent(6, Double.parseDouble(score[0]),
                        Double.parseDouble(score[1]), Double.parseDouble(score[2]), callLog.getContent())));

        holder.setText(R.id.evaluate_hint, "感谢您对本次服务做出评价");
    }

    /**
     * contentType 2 shows the prompt layout with its content rendered from HTML, and contentType 7
     * hides it and shows the content as a plain confirmation text instead. The prompt layout's tap
     * posts CallEvent(9) whatever the type.
     */
    private void convertAddServiceTime(BaseRecyclerHolder holder, CallLog callLog) {
        int contentType = callLog.getContentType();
        LinearLayout remindBuyingLay = holder.getView(R.id.chat_remind_buying_lay);
        TextView remindBuyingSecced = holder.getView(R.id.chat_buying_secced);
        holder.setText(R.id.chat_remind_buying_time, DateUtil.convertTimeToFormat(callLog.getCreateTime()));
        if (contentType == 2) {
            //等待用户确认延时时间
            remindBuyingLay.setVisibility(View.VISIBLE);
            remindBuyingSecced.setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.chat_remind_buying_msg)).setText(Html.fromHtml(callLog.getContent()));
        } else if (contentType == 7) {
            //用户确认了延时时间，订单延长
            remindBuyingLay.setVisibility(View.GONE);
            remindBuyingSecced.setVisibility(View.VISIBLE);
            remindBuyingSecced.setText(callLog.getContent() + "");
        }
        remindBuyingLay.setOnClickListener(view ->
                EventBus.getDefault().post(new CallEvent(9))
        );
    }

}

/*
 * Shows one phone consultation order as a scrolling message log, and sets the toolbar title and
 * the bottom button from the order's state. onCreate reads the trade id and creation time from a
 * JSON "extraMap" extra or from plain extras. getTradeDetail then fetches the order through
 * ChatPresenter; its callback copies the CallMessage fields that the navigation helpers read
 * later, rebuilds the adapter and scrolls to the last entry. While no lawyer is assigned, the same
 * fetch repeats every 10 seconds through a Handler runnable. EventBus CallEvent and JiuWenEvent
 * messages, delivered on the main thread, trigger refreshes, dialogs and screen jumps. Most
 * helpers read message, so they expect at least one successful fetch to have happened.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.CallAdapter;
import cn.com.obdenex.android.forpublic.Bean.CallLog;
import cn.com.obdenex.android.forpublic.Bean.CallMessage;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Dialog.AddServiceTimeDialog;
import cn.com.obdenex.android.forpublic.Dialog.DescriptionDialog;
import cn.com.obdenex.android.forpublic.Dialog.EvaluateDialog;
import cn.com.obdenex.android.forpublic.Event.CallEvent;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Http.WebHttp;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Call_Consult extends BaseActivity
{


    /**
     * This screen's trade; onDestroy resets it to "" so a later read does not see a finished
     * order's id.
     */
    public String tradeId = "";
    /**
     * Sent as text with every trade detail request; stays 0 when the intent carries no creation
     * time.
     */
    private long createTime = 0;
    private String lawyerName = "";
    private String lawyerHead = "";
    private String content = "";
    /**
     * JSON text from the launching intent; when present, keyId and createTime are taken from it
     * instead of the plain extras.
     */
    private String extraMap;
    /**
     * Set once the matching dialog has actually been shown, so later polls while matching do not
     * open it again on this screen.
     */
    private boolean isToastMatchDialog = false;
    private LinearLayoutManager layoutManager;
    private CallAdapter adapter;
    private BaseDialog dialog;
    /**
     * Stays 0 until a lawyer is assigned; jumpToLawyerTheme does nothing while it is 0.
     */
    private int lawyerId = 0;
    /**
     * Latest fetched order detail; it is null until the first successful fetch.
     */
    private CallMessage message;
    @BindView(R.id.call_recyclerView)
    RecyclerView callRecyclerView;
    @BindView(R.id.call_swipeRefreshLayout)
    SwipeRefreshLayout callSwipeRefreshLayout;
    @BindView(R.id.call_bottom)
    TextView callBottom;
    private int categoryId;
    /**
     * Copied from each fetch, then overridden locally: set to 7 when the delay-time state is 4 or
     * a refund is requested here, and to 4 when a refund is withdrawn before closeTime.
     */
    private int state = 2;
    private int mindCount;
    private String commentContent = "";
    private Handler handler = new Handler();
    /**
     * Polling step: getTradeDetail posts this again every 10 seconds while the order has no
     * lawyer.
     */
    private Runnable runnable = () -> getTradeDetail();
    private int cityId;
    private double money;
    /**
     * Compared with the current time in cancelComplain to choose between refetching and a local
     * rollback.
     */
    private long closeTime;
    /**
     * The three ratings start at 5 and are replaced by CallEvent state 6 before they are sent with
     * an evaluation update.
     */
    private double responseSpeed = 5;
    private double serviceAttitude = 5;
    private double specialty = 5;
    private AddServiceTimeDialog addServiceTimeDialog;
    private DescriptionDialog descriptionDialog;
    /**
     * Reused list that feeds the description dialog; each orderExplain response clears and refills
     * it.
     */
    private List<String>descriptions;
    private EvaluateDialog evaluateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call__consult);
        ButterKnife.bind(this);
        initViews();
        // Registers before any fetch, so CallEvent and JiuWenEvent posts are received from the
        // start.
        EventBus.getDefault().register(this);
        extraMap = getIntent().getStringExtra("extraMap");
        // Without extraMap the plain "tradeId" and "createTime" extras are used; createTime falls
        // back to 0.
        if (extraMap == null)
        {
            tradeId = getIntent().getStringExtra("tradeId");
            createTime = getIntent().getLongExtra("createTime", 0);
        } else
        {
            JSONObject object = JSONObject.parseObject(extraMap);
            tradeId = object.getString("keyId");
            createTime = object.getLongValue("createTime");

        }
        //通过反射修改swipeRefreshLayout的下拉触发距离：父布局高度的0.6倍，最多500dp
        final SwipeRefreshLayout mSwipeLayout = (SwipeRefreshLayout) callSwipeRefreshLayout;
        mSwipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Example: a 1000 px parent with density 2 gives 600 px, below the 1000 px cap, so
                // pulling 600 px triggers a refresh.
                final float parentHeight = ((View) mSwipeLayout.getParent()).getHeight() * 0.6f;
                final float finalHeight = Math.min(parentHeight, 500 * metrics.density);
                try
                {
                    // The field is private in SwipeRefreshLayout; if reflection fails the trace is
                    // printed and the default trigger distance stays.
                    Field f = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
                    f.setAccessible(true);
                    f.setFloat(mSwipeLayout, finalHeight);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Removed after the first layout pass so the distance is computed only once, not
                // on every relayout.
                mSwipeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The empty view's retry action and the pull-to-refresh gesture both run the same
        // getTradeDetail fetch.
        initEmptyView(callSwipeRefreshLayout.getId(), () -> getTradeDetail()).beginLoad();
        callSwipeRefreshLayout.setOnRefreshListener(() -> getTradeDetail());

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending poll so no fetch runs after the activity is gone.
        handler.removeCallbacks(runnable);
        tradeId = "";
        if (descriptionDialog!=null)
        {
            descriptionDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event)
    {
        // Each event state selects one action; states not listed here are ignored.
        switch (event.getState())
        {
            case 0://更新律师信息
                changeLawyerInfo(event);
                break;
            case 1:
                // State 1 closes the evaluation dialog first, so the refetch below can open a
                // fresh one.
                dismissDialog();
                getTradeDetail();
                break;
            case 3:
            case 11:
            case 12:
                getTradeDetail();
                break;
            case 4://切换律师
                switchLawyer();
                break;
            case 5://跳转到客服中心
                JSONObject object = new JSONObject();
                object.put("tradeId", tradeId);
                // Reads message directly, so this branch expects a completed fetch.
                object.put("isDelayTime", message.getDelayTime());
                object.put("appellation", message.getAppellation());
                object.put("lawyerHead", message.getHeadUrl());
                object.put("money", message.getMoney());
                object.put("questionContent", "咨询" + message.getCategory() + "问题");
                object.put("refundState", message.getRefundState());
                startActivity(new Intent(this, ServiceCenterActivity.class).putExtra("data", object.toString()));
                break;
            case 6://修改评价
                specialty = event.getSpecialty();
                serviceAttitude = event.getServiceAttitude();
                responseSpeed = event.getResponseSpeed();
                commentContent = event.getCommentContent();
                // Type 1 makes toJumpEvaluate send the ratings just copied with action "update".
                toJumpEvaluate(1);
                break;
            case 7://跳转到送心意页面
                sendMind();
                break;
            case 8://跳转到律师主页
                jumpToLawyerTheme();
                break;
            case 9://打开购买服务时长的Dialog
                // Skipped while finishing, so the dialog is never shown on a closing window.
                if (!isFinishing())
                {
                    addServiceTimeDialog.getCombo();
                    addServiceTimeDialog.show();
                }
                break;
            case 10://跳转到投诉详情
                toJumpComplaintDetail();
                break;
        }
    }

    private void jumpToLawyerTheme()
    {
        // Also reached by tapping the toolbar title; it has no effect while matching, when
        // lawyerId is 0.
        if (lawyerId > 0)
        {
            DotRecordUtil.getInstance().send("8_10");
            startActivity(new Intent(getApplicationContext(), LawyerHome.class).putExtra("lawyerId", lawyerId));
        }
    }

    private void toJumpComplaintDetail()
    {
        JSONObject object = new JSONObject();
        object.put("tradeId", tradeId);
        startActivity(new Intent(this, ComplaintDetail.class).putExtra("data", object.toString()));
    }

    private void showEvaluate()
    {
        // Any earlier evaluation dialog is dismissed and dropped, so at most one is open.
        if (evaluateDialog!=null)
        {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }

        if (!isDestroyed()&&!isFinishing())
        {
            evaluateDialog = new EvaluateDialog(Call_Consult.this, tradeId, message.getDelayTime(), message.getState(), message.getAppellation(),message.getHeadUrl(),"咨询"+message.getCategory()+"问题",message.getMoney(),message.getRefundState());
            evaluateDialog.show();
            // Cancelling the evaluation dialog closes the whole screen.
            evaluateDialog.setOnCancelListener(dialog -> finish());
        }
    }

    private void dismissDialog()
    {
        // Dialog operations are skipped once the activity is finishing or destroyed.
        if (isDestroyed()||isFinishing()) return;
        if (evaluateDialog!=null)
        {
            evaluateDialog.dismiss();
        }
    }

    private void changeLawyerInfo(CallEvent event)
    {

        // Only the id and title change; the other lawyer fields keep their values until the next
        // fetch.
        lawyerId = event.getLawyerId();
        setCenter(event.getName());

    }

    private void getTradeDetail()
    {
        ChatPresenter.getTradeDetail(this, null, tradeId, createTime + "", 2, callSwipeRefreshLayout, obj ->
        {

            // A null result leaves every field and the list unchanged.
            if (obj != null)
            {
                message = (CallMessage) obj;
                mindCount = message.getMindCount();
                lawyerId = message.getLawyerId();
                lawyerName = message.getAppellation();
                lawyerHead = message.getHeadUrl();
                categoryId = message.getCategoryId();
                state = message.getState();
                cityId = message.getCityId();
                money = message.getMoney();
                closeTime = message.getCloseTime();

                // A lawyer id of 0 means matching is still going on: poll again in 10 seconds and
                // show "匹配中" as the title.
                if (message.getLawyerId() == 0)
                {
                    handler.postDelayed(runnable, 10000);
                    setCenter("匹配中");
                    if (!isToastMatchDialog)
                        matchDialog();
                } else
                {
                    // Once a lawyer is assigned, state 2 is announced to other subscribers as
                    // OrderEvent 7, and polling stops.
                    if (message.getState() == 2)
                    {
                        EventBus.getDefault().post(new OrderEvent(7, tradeId, lawyerName, lawyerHead));
                    }
                    handler.removeCallbacks(runnable);
                    // The delay-time state takes priority over the order state. Example: state 4
                    // with delay-time state 1 is shown as 2, which hides the bottom button.
                    if (message.getDelayTimeState() == 4)
                    {
                        questionState(7);
                        state = 7;
                    }else if (message.getDelayTimeState() == 1)
                    {
                        questionState(2);
                    }else
                    {
                        questionState(message.getState());
                    }
                }
                // A new adapter is built on each fetch, so the list always shows the latest
                // message.
                adapter = new CallAdapter(message);
                callRecyclerView.setAdapter(adapter);
                MoveToBottom(message.getLog());
            }
        });
    }

    private void matchDialog()
    {
        // The preference is keyed by trade id, so "我知道了" suppresses this dialog for that trade on
        // later visits; the negative button dismisses it without saving.
        boolean isVisible = (boolean) SharedPreferencesUtil.Obtain(tradeId, false);
        String wait = "";
        // The quoted wait is 15 minutes during DateUtil's work time and 45 minutes otherwise.
        if (DateUtil.isWorkTime(new Date()))
        {
            wait = "15分钟";
        } else
        {
            wait = "45分钟";
        }
        // Shown only while the order state is 2 and the user has not acknowledged it for this
        // trade.
        if (state == 2 && !isVisible)
        {
            dialog = BaseDialog.Build(Call_Consult.this, 0);
            dialog.setTitle("匹配中，大概需要");
            dialog.setTitleColor(R.color.textBlackslow);
            dialog.showTime(wait);
            dialog.setContent("1、服务时长15分钟，接通后计时 \n2、请向律师描述案情经过及诉求");
            dialog.setPositionBtn("我知道了");
            dialog.setDialogWidth(0.8f);
            dialog.setPositionBtnColor(R.color.white);
            dialog.setContentColor(R.color.collectColor);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogType(1);
            if (!isFinishing())
            {
                dialog.show();
                isToastMatchDialog = true;
                dialog.setOnDialoClick(new BaseDialog.DialogClick()
                {
                    @Override
                    public void OnPositionClick()
                    {
                        dialog.dismiss();
                        SharedPreferencesUtil.Save(tradeId, true);
                    }

                    @Override
                    public void OnNegationClick()
                    {
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    private void MoveToBottom(List<CallLog> logs)
    {

        // The first scroll brings the last entry into the layout; the posted step then runs after
        // layout, when that child can be measured.
        layoutManager.scrollToPositionWithOffset(logs.size() - 1, 0);
        callRecyclerView.post(() ->
        {
            View childAt = layoutManager.findViewByPosition(logs.size() - 1);
            if (childAt != null)
            {
                // The offset puts the item's bottom at the list's bottom. Example: list 1200 px,
                // item 300 px, bottom padding 20 px gives offset 880.
                layoutManager.scrollToPositionWithOffset(logs.size() - 1, callRecyclerView.getMeasuredHeight() - childAt.getMeasuredHeight() - childAt.getPaddingBottom());
            }
        });
    }

    private void initViews()
    {
        initBaseViews();
        setBack();
        setCenter("");
        setRightIcon(R.mipmap.detail);
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        layoutManager = new LinearLayoutManager(this);
        callRecyclerView.setLayoutManager(layoutManager);
        // Registers this activity with ActivityManagerUtil under the "Call_Consult" key.
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "Call_Consult");
        getCenterTitle().setOnClickListener((view) -> jumpToLawyerTheme());

        //初始化Dialog
        addServiceTimeDialog = new AddServiceTimeDialog(this,2);
        // The lambda reads tradeId when a purchase is confirmed, so it uses the id loaded after
        // onCreate.
        addServiceTimeDialog.setDialogListener((text, combo) ->
                ChatPresenter.addServiceTime(text,combo,tradeId,this,2));
    }

    private void sendMind()
    {
        JSONObject object = new JSONObject();
        object.put("lawyerId", lawyerId);
        object.put("tradeId", tradeId);
        object.put("mindCount", mindCount);
        // Both key pairs carry the same name and avatar, under the two key spellings the target
        // screen may read.
        object.put("lawyerName", lawyerName);
        object.put("lawyerHeader", lawyerHead);
        object.put("appellation", lawyerName);
        startActivity(new Intent(this, SendMind.class).putExtra("data", object.toString()));
    }

    /**
     * Type 0 opens a new evaluation and type 1 an update. The title depends on whether the
     * question type is 0.
     */
    private void toJumpEvaluate(int type)
    {
        JSONObject object = new JSONObject();
        object.put("lawyerName", lawyerName);
        object.put("appellation", lawyerName);
        object.put("lawyerHead", lawyerHead);
        object.put("lawyerHeader", lawyerHead);
        object.put("lawyerId", lawyerId);
        object.put("title", message.getQuestionType() == 0 ? "电话快问" : "电话专问");
        object.put("tradeId", tradeId);
        object.put("state", state);
        object.put("money", money);
        object.put("type", type + "");
        object.put("questionContent", content);
        object.put("refundState", message.getRefundState());
        // Only updates carry the action flag and the three ratings with the comment text.
        if (type == 1)
        {
            object.put("action", "update");
            object.put("specialty", specialty);
            object.put("service", serviceAttitude);
            object.put("speed", responseSpeed);
            object.put("commentContent", commentContent);
        }
        startActivity(new Intent(this, CommentLawyer.class).putExtra("data", object.toString()));
    }

    private void questionState(int status)
    {

        // Maps a status to the title and bottom button. bottom() dispatches on the button text, so
        // the texts set here must match its cases exactly.
        switch (status)
        {
            case 0:
                // Status 0 changes no view here; it asks the server whether to refetch.
                checkOrderState();
                break;
            case 2:
                setCenter(lawyerName);
                callBottom.setVisibility(View.GONE);

                break;
            case 6:
                setCenter(lawyerName);
                callBottom.setVisibility(View.VISIBLE);
                callBottom.setText("再问下其他律师");
                // When no evaluation exists yet, the button is hidden and the evaluation dialog is
                // opened instead.
                if (message.getIsComment()==0)
                {
                    callBottom.setVisibility(View.GONE);
                    showEvaluate();
                }
                break;
            case 4:
                setCenter(lawyerName);
                if (message.getIsComment()==1)
                {
                    // For an evaluated order, delay-time state 1 hides the button; any other value
                    // offers asking another lawyer.
                    if (message.getDelayTimeState()==1)
                    {
                        callBottom.setVisibility(View.GONE);
                    }else
                    {
                        callBottom.setVisibility(View.VISIBLE);
                        callBottom.setText("再问下其他律师");
                    }

                }else
                {
                    callBottom.setVisibility(View.GONE);
                    showEvaluate();
                }

                break;
            case 7:
                setCenter(lawyerName);
                // This text routes the button to the withdrawal confirmation in bottom().
                callBottom.setVisibility(View.VISIBLE);
                callBottom.setText("撤回退款申请");
                break;
            case 9:
            case 8:
                setCenter(lawyerName);
                callBottom.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 666 with RESULT_OK applies a refund request locally, without a refetch: a
        // role 2, content type 1 entry with the returned "content" text is appended, and state
        // becomes 7.
        if (resultCode == RESULT_OK && requestCode == 666)
        {
            setCenter(lawyerName + "( 退款中 )");
            CallLog callLog = new CallLog();
            callLog.setContent(data.getStringExtra("content"));
            callLog.setContentType(1);
            callLog.setCreateTime(System.currentTimeMillis());
            callLog.setRole(2);
            message.getLog().add(callLog);
            state = 7;
            // OrderEvent 8 is posted only when the adapter reports an isDelayTime of 0.
            if (adapter.getIsDelayTime() == 0)
            {
                EventBus.getDefault().post(new OrderEvent(8, tradeId));
            }
            questionState(state);
            // Every log entry gets the new state before the list is redrawn.
            updateLogState(message.getLog(), state);
            adapter.notifyDataSetChanged();
            delAddServiceMsg();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateLogState(List<CallLog>callLogs,int state)
    {
        // Overwrites each entry's state so all rows are drawn with the same state.
        int size = callLogs.size();
        for (int i = 0; i < size; i++)
        {
            CallLog callLog = callLogs.get(i);
            callLog.setState(state);
        }
    }

    @OnClick({R.id.call_bottom,R.id.right_icon})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.call_bottom:
                bottom();
                break;
            case R.id.right_icon:
                // Ignored until the first fetch, because the question type comes from message.
                if (message!=null)
                {
                    orderExplain(message.getQuestionType());
                }
                break;
        }

    }

    private void orderExplain(int type)
    {

        // Question type 0 selects the first of two fixed JSON description addresses; any other
        // value selects the second.
        String url = type == 0?"http://static.consult.example/tradeServiceDescription/phone_kuaiwen.json":"http://static.consult.example/tradeServiceDescription/phone_zhuanwen.json";
        new WebHttp().get(url, new WebCall()
        {
            @Override
            public void OnSuccess(String result)
            {
                // The response must hold a "title" string and a "content" array; each array
                // element becomes one line of the dialog.
                JSONObject object = JSONObject.parseObject(result);
                String title = object.getString("title");
                JSONArray content = object.getJSONArray("content");
                int size = content.size();
                if (descriptions == null)
                {
                    descriptions = new ArrayList<>(size);
                }else
                {
                    descriptions.removeAll(descriptions);
                }
                for (int i = 0; i < size; i++)
                {
                    descriptions.add(content.get(i).toString());
                }
                // The dialog is built once with the shared descriptions list; later calls refill
                // that same list rather than creating a new dialog.
                if (descriptionDialog == null)
                {
                    descriptionDialog = new DescriptionDialog(Call_Consult.this,title,descriptions);
                }
                if (!isFinishing()) descriptionDialog.show();

            }

            @Override
            public void OnFail(String error)
            {
                // On failure the error text is shown as a short toast, and no dialog opens.
                Toast.makeText(Call_Consult.this,error, Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void bottom()
    {
        // Dispatches on the button's current text as set by questionState; any other text does
        // nothing.
        switch (callBottom.getText().toString())
        {
            case "再问下其他律师":
                // Closes this screen and then posts JiuWenEvent 26 and FindlawyerEvent 4 with the
                // category, for other screens to handle.
                finish();
                EventBus.getDefault().post(new JiuWenEvent(26));
                EventBus.getDefault().post(new FindlawyerEvent(4,categoryId));
                break;
            case "撤回退款申请":
                cancelDialog();
                break;
        }

    }

    private void cancelDialog()
    {

        if (isFinishing())
            return;
        // Confirming the dialog calls cancelComplain; the other button only dismisses it.
        BaseDialog dialog = BaseDialog.Build(this, 1);
        dialog.setContent("撤销退款后服务按照正常流程进行，您确认撤销退款?");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDialoClick(new BaseDialog.DialogClick()
        {
            @Override
            public void OnPositionClick()
            {
                dialog.dismiss();
                cancelComplain();
            }

            @Override
            public void OnNegationClick()
            {
                dialog.dismiss();

            }
        });
    }

    private void cancelComplain()
    {
        ChatPresenter.cancelComplaint(this, tradeId, adapter.getIsDelayTime(), result ->
        {
            // Past closeTime, other subscribers get OrderEvent 9 with 6 and the order is
            // refetched. Before it, the withdrawal is applied locally with 4.
            if (System.currentTimeMillis() > closeTime)
            {
                EventBus.getDefault().post(new OrderEvent(9, tradeId,6));
                getTradeDetail();
            } else
            {
                EventBus.getDefault().post(new OrderEvent(9, tradeId,4));
                questionState(4);
                setCenter(lawyerName);
                // Drops the last log entry, then marks the new last entry as content type 4; this
                // needs at least two entries.
                message.getLog().remove(message.getLog().get(message.getLog().size() - 1));
                state = 4;
                message.setState(4);
                message.getLog().get(message.getLog().size() - 1).setContentType(4);
                updateLogState(message.getLog(), state);
                questionState(state);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void commentLawyer()
    {
        toJumpEvaluate(0);
    }

    private void switchLawyer()
    {
        // Passes category, city, price, trade and current lawyer to SwitchLawyer with type 2.
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putInt("cityId", cityId);
        bundle.putDouble("money", money);
        bundle.putString("tradeId", tradeId);
        bundle.putInt("lawyerId", lawyerId);
        bundle.putInt("type", 2);
        jump(SwitchLawyer.class, bundle);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event)
    {

        // Only payment events with state 12 are handled, and only while the app is in the
        // foreground.
        if (event.getState() == 12 && !AppUtil.getInstance().isAppIsInBackground(this))
        {
            switch (event.getPosition())
            {
                case 0:
                    Toast.makeText(this, "支付失败请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // A successful purchase closes the purchase dialog and refetches to show the
                    // added time.
                    if (addServiceTimeDialog!=null)
                    {
                        addServiceTimeDialog.dismiss();
                    }
                    Toast.makeText(this, "购买成功！", Toast.LENGTH_SHORT).show();
                    getTradeDetail();
                    break;
            }
        }
    }

    /**
     * 从日志列表中移除购买服务时长产生的消息
     */
    private void delAddServiceMsg()
    {
        List<CallLog> log = message.getLog();
        // After a removal, i steps back so the element shifted into i is checked too. Example: [A,
        // X, Y] with X and Y matching removes X at 1, then Y at 1.
        for (int i = 0; i < log.size(); i++)
        {
            CallLog callLog = log.get(i);
            if (callLog.getRole() == 5 && callLog.getContentType() == 2)
            {
                log.remove(i);
                i--;
                adapter.notifyDataSetChanged();
            }
        }
    }

    //订单当前是否是投诉状态
    private boolean orderIsComplaints()
    {
        // Returns false when the order state is 7 or the delay-time state is 4, and true
        // otherwise.
        return !(message.getState() == 7 || message.getDelayTimeState() == 4);
    }

    private void checkOrderState()
    {
        ChatPresenter.checkOrderState(tradeId,Call_Consult.this, collection ->
        {
            // Only a reported value of 1 triggers a refetch; any other value leaves the screen
            // unchanged.
            int state = (int) collection;
            if (state == 1)
            {
                getTradeDetail();
            }
        });
    }

}

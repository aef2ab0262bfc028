/*
 * Sends trade, chat and lawyer-change requests through MyHttp and turns the JSON replies into
 * display models or callback values. Each public method fills a fresh MyHttp's json map, posts it
 * to a named endpoint and decodes the reply body with SdkConstant.CLOUDAPI_ENCODING. Code 1 is
 * handled as success. Where code -1006 is handled, LoginUtil auto-login runs and then the same
 * method is called again with the same arguments; most other codes show the reply's msg.
 * getTradeDetail feeds the conversation screen: it picks initLightTradeMessage, initChatMessage or
 * initCallMessage, and these reshape the server's message lists by assigning display types, states
 * and summary fields. Nothing is kept between calls; all data passes through parameters and
 * callbacks.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obdenex.android.forpublic.Bean.CallLog;
import cn.com.obdenex.android.forpublic.Bean.CallMessage;
import cn.com.obdenex.android.forpublic.Bean.ChatBean;
import cn.com.obdenex.android.forpublic.Bean.ChatMessage;
import cn.com.obdenex.android.forpublic.Bean.CommentBean;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Event.CallEvent;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Fragment.BaseFragment;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.PaidByAlipy;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.module.WXPayModule;
import cn.com.obdenex.android.forpublic.activity.BaseActivity;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatPresenter {

    /**
     * Loads one trade's detail for the conversation screen and hands the built model to callback.
     * Only one of activity or bf is used for the empty view: a null bf means activity must be a
     * BaseActivity, otherwise bf must be a BaseFragment. chat is always sent as 1, and createTime
     * goes out as tradeTime.
     */
    public static void getTradeDetail(Activity activity, Fragment bf, String tradeId, String createTime, int type, SwipeRefreshLayout swipeRefreshLayout, Callback<Object> callback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId",tradeId);
        myHttp.json.put("type",type);
        myHttp.json.put("chat",1);
        myHttp.json.put("tradeTime",createTime);
        myHttp.post("getTradeDetail", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // Any reply stops the spinner and turns pull-to-refresh off, so after a successful
                // load the user cannot pull to reload; only onException turns it back on.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
                if (response != null) {
                    if (bf == null) {
                        ((BaseActivity)activity).hideEmptyView();
                    } else {
                        ((BaseFragment)bf).hideEmptyView();
                    }

                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    // Any parse error, or any exception thrown by the init builders, is sent to
                    // onException, so a malformed reply shows the same retry view as a network
                    // failure.
                    try {
                        // An empty body leaves the empty view hidden (from just above) and never
                        // calls callback.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject resultJson = JSONObject.parseObject(result);
                            if (resultJson.getIntValue("code") == 1) {
                                JSONObject dataJson = resultJson.getJSONObject("data");
                                int lightTrade = dataJson.getIntValue("lightTrade");
                                // The checks run in this order, so the light-trade builder wins
                                // even for type 1: type 1 with lightTrade 2 goes to
                                // initLightTradeMessage, type 1 with lightTrade 0 goes to
                                // initChatMessage, and type 3 with lightTrade 0 goes to
                                // initCallMessage. The callback therefore receives either a
                                // ChatMessage or a CallMessage, which is why it is typed
                                // Callback<Object>.
                                if(type == 6 || lightTrade == 1 || lightTrade == 2){
                                    callback.get(initLightTradeMessage(dataJson, tradeId));
                                }else if (type == 1) {
                                    callback.get(initChatMessage(dataJson));
                                } else {
                                    callback.get(initCallMessage(dataJson));
                                }
                            } else if (resultJson.getIntValue("code") == -1006) {
                                // Auto-login, then the whole request repeats with the same
                                // arguments; the swipe layout stays disabled in the meantime
                                // because it was turned off above.
                                LoginUtil.getInstance().autoLogin(activity, () -> getTradeDetail(activity, bf, tradeId, createTime, type, swipeRefreshLayout, callback));
                            } else {
                                Toast.makeText(activity,resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Calls this callback's own onException, so network failures and parse
                        // failures share one failure UI.
                        onException(e);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Pull-to-refresh is turned back on here, so the user can retry by pulling as well
                // as through the empty view.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }
                // Shows the "connection failed, tap to retry" empty view on whichever of activity
                // or fragment owns the screen, using the same BaseActivity/BaseFragment casts as
                // the success path.
                if (bf == null) {
                    ((BaseActivity)activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
                } else {
                    ((BaseFragment)bf).showEmptyViewWithNoNetwork("连接失败，点击重试");
                }
            }
        });
    }
    /**
     * Confirms that a trade is finished; from is sent as isDelayTime. On code 1 the callback
     * receives 2. Other codes only toast, and exceptions are ignored, so the callback is never
     * called on failure.
     */
    public static void confirmTradeFinish(Activity activity, String tradeId, int from, Callback<Integer> call) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("isDelayTime", from);

        myHttp.post("confirmTradeFinish", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        // The anonymous TypeToken subclass keeps the generic HttpResult type at
                        // runtime for Gson; only code and msg are read here.
                        HttpResult<Object> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult<Object>>() {
                        }.getType());
                        if (resultMsg.getCode() == 1) {
                            call.get(2);
                        } else if (resultMsg.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> confirmTradeFinish(activity, tradeId, from,call));
                        } else {
                            ToastUtil.show(resultMsg.getMsg());
                        }

                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Fetches messages around msgId in a trade. A range of 0 asks for a single message object and
     * any other range asks for a list. Both are mapped to display types and delivered as a list to
     * callListback.
     */
    public static void getMsgById(Activity activity, long msgId, int range, String tradeId, CallListback<ChatBean> callListback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("msgId", msgId);
        myHttp.json.put("range", range);
        myHttp.post("getMsgById", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        List<ChatBean> datas = new ArrayList<>();
                        // The expected JSON shape depends on range, so the TypeToken must match
                        // it: a single object for 0 and an array for any other value.
                        if(range == 0){
                            HttpResult<ChatBean> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult<ChatBean>>() {
                            }.getType());
                            if(resultMsg.getCode() == 1){
                                ChatBean data = resultMsg.getData();
                                // A null data with code 1 becomes a placeholder bean of type 5, so
                                // the caller always gets exactly one entry in that case.
                                if(data == null){
                                    data = new ChatBean();
                                    data.setType(5);
                                }else{
                                    // Maps contentType to display type: 1→0, 2→7, 3→8, 10→14,
                                    // 12→15. Any other contentType keeps the type as parsed. The
                                    // list branch below uses the same table.
                                    switch (data.getContentType()){
                                        case 1:
                                        case 2:
                                        case 3:
                                            data.setType(data.getContentType() == 1 ? 0: (data.getContentType() == 2 ? 7: 8));
                                            break;
                                        case 10:
                                            data.setType(14);
                                            break;
                                        case 12:
                                            data.setType(15);
                                            break;
                                    }
                                }
                                datas.add(data);
                            }else if (resultMsg.getCode() == -1006) {
                                LoginUtil.getInstance().autoLogin(activity, () -> getMsgById(activity, msgId, range, tradeId, callListback));
                            } else {
                                ToastUtil.show(resultMsg.getMsg());
                            }
                        }else{
                            HttpResult<ArrayList<ChatBean>> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult<ArrayList<ChatBean>>>() {
                            }.getType());
                            if(resultMsg.getCode() == 1){
                                ArrayList<ChatBean> data = resultMsg.getData();
                                // A missing or empty list also yields a single type-5 placeholder
                                // rather than an empty list.
                                if(data == null || data.size() == 0){
                                    ChatBean chatBean = new ChatBean();
                                    chatBean.setType(5);
                                    datas.add(chatBean);
                                }else{
                                    // Each message gets the same contentType-to-type table as the
                                    // single-message branch and is kept in server order.
                                    for(ChatBean chatMsg: data){
                                        switch (chatMsg.getContentType()){
                                            case 1:
                                            case 2:
                                            case 3:
                                                chatMsg.setType(chatMsg.getContentType() == 1? 0: (chatMsg.getContentType() == 2? 7: 8));
                                                break;
                                            case 10:
                                                chatMsg.setType(14);
                                                break;
                                            case 12:
                                                chatMsg.setType(15);
                                                break;
                                        }
                                        datas.add(chatMsg);
                                    }
                                }
                            }else if (resultMsg.getCode() == -1006) {
                                LoginUtil.getInstance().autoLogin(activity, () -> getMsgById(activity, msgId, range, tradeId, callListback));
                            } else {
                                ToastUtil.show(resultMsg.getMsg());
                            }
                        }
                        // Runs for every non-empty body, so on -1006 or another error code the
                        // caller receives an empty list; the retried call started by auto-login,
                        // if it runs, delivers its own list.
                        callListback.get(datas);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Moves a timed-out trade to a new lawyer. Only tradeId and lawyerNewId are sent. The name,
     * head, city and questionType values only feed the events posted on success. A type of 1
     * selects the message flow and any other type selects the call flow.
     */
    public static void timeOutChangeLawyer(Activity activity, String tradeId, int lawyerNewId,String lawyerNewCity, String lawyerNewHead, String lawyerNewName, int questionType, int type) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("lawyerId", lawyerNewId);

        myHttp.post("timeOutChangeLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult<Object> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult>() {
                        }.getType());
                        if (resultMsg.getCode() == 1) {
                            // Type 1 posts a MessageEvent with the fixed value 10, and other types
                            // post a CallEvent with 0. Both carry the new lawyer's id, name and
                            // head, so subscribers can update without another request.
                            if(type == 1){
                                EventBus.getDefault().post(new MessageEvent(lawyerNewName, lawyerNewHead, lawyerNewCity, 10, lawyerNewId, questionType));
                            }else{
                                EventBus.getDefault().post(new CallEvent(0, lawyerNewId, questionType, lawyerNewName, lawyerNewHead));
                            }
                            // The OrderEvent and the toast come before finish(), so other screens
                            // hear about the change before this activity closes.
                            EventBus.getDefault().post(new OrderEvent(6, tradeId, lawyerNewName, lawyerNewHead));
                            ToastUtil.show(resultMsg.getMsg());
                            activity.finish();
                        } else if (resultMsg.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> timeOutChangeLawyer(activity, tradeId, lawyerNewId,lawyerNewCity, lawyerNewHead, lawyerNewName,questionType, type));
                        } else {
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    //追问：再次提问
    public static void askLawyer(Activity activity, String tradeId, String content, Callback<Integer> callback) {
        // Sends a follow-up question on a trade. The callback receives 1 on success and 2 on a
        // server error or a network exception. On -1006 it is called only by the retry after
        // auto-login, and an empty body gives no callback at all.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("content", content);
        myHttp.post("askLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        // The raw HttpResult TypeToken leaves data undecoded into any model; only
                        // code and msg are used.
                        HttpResult<Object> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult>() {
                        }.getType());
                        if (resultMsg.getCode() == 1) {
                            callback.get(1);
                        } else if (resultMsg.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> askLawyer(activity, tradeId, content, callback));
                        } else {
                            callback.get(2);
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                callback.get(2);
            }
        });
    }

    /**
     * Lists lawyers that match cityIds, tagId and price (sent as cityId, categoryId and money)
     * through postLawyer. On code 1 the list goes to call as returned, even if it is null or
     * empty. swipeRefreshLayout is only touched on exception, so stopping the spinner on success
     * is the caller's job.
     */
    public static void getOneQMoreLawyer(Activity activity, int cityIds, int tagId, double price, SwipeRefreshLayout swipeRefreshLayout, CallListback<MoreLawyerInfo> call){
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("cityId", cityIds);
        myHttp.json.put("categoryId", tagId);
        myHttp.json.put("money", price);
        myHttp.postLawyer("getOneQMoreLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult<ArrayList<MoreLawyerInfo>> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                        }.getType());
                        int code = resultMsg.getCode();
                        if(code == 1){
                            call.get(resultMsg.getData());
                        }else if(code == -1006){
                            LoginUtil.getInstance().autoLogin(activity, ()-> getOneQMoreLawyer(activity, cityIds, tagId, price, swipeRefreshLayout, call));
                        }else{
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Loads candidate lawyers for a change; lawyerId is the lawyer first asked. activity must be a
     * BaseActivity and refreshLayout must be non-null, because both are used without checks on
     * every path.
     */
    public static void getChangeLawyerList(Activity activity, int cityIds, int tagId, double price, int lawyerId, int type, SmartRefreshLayout refreshLayout, CallListback<MoreLawyerInfo> call) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("cityId", cityIds);
        myHttp.json.put("categoryId", tagId);
        myHttp.json.put("money", price);
        myHttp.json.put("lawyerId", lawyerId);//提问律师
        myHttp.json.put("type", type);
        myHttp.postLawyer("getChangeLawyerList", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // finishRefresh runs before the null check, so the indicator stops even when
                // response is null.
                refreshLayout.finishRefresh();
                if (response != null) {
                    ((BaseActivity)activity).hideEmptyView();
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult<ArrayList<MoreLawyerInfo>> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                        }.getType());

                        int code = resultMsg.getCode();
                        if(code == 1){
                            ArrayList<MoreLawyerInfo> datas = resultMsg.getData();
                            // A null or empty list shows the "no feedback" empty view instead, so
                            // call is only ever invoked with a non-empty list.
                            if(datas == null || datas.size() == 0){
                                ((BaseActivity)activity).showEmptyViewWithNoData("暂无反馈内容");
                            }else{
                                ((BaseActivity)activity).hideEmptyView();
                                call.get(datas);
                            }
                        }else if(code == -1006){
                            LoginUtil.getInstance().autoLogin(activity, ()-> getChangeLawyerList(activity, cityIds, tagId, price, lawyerId, type, refreshLayout, call));
                        }else{
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // A network failure ends the refresh and shows the tap-to-retry empty view on the
                // activity.
                refreshLayout.finishRefresh();
                ((BaseActivity)activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }

    //投诉
    public static void complaint(Activity activity, String tradeId, String complaintContent,int from, Callback<Integer> callback) {
        // Files a complaint with the given text on a trade; from is sent as isDelayTime, as in
        // confirmTradeFinish. The callback gets 1 only on success. Error codes only toast, and
        // exceptions are silent.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("content", complaintContent);
        myHttp.json.put("isDelayTime", from);

        myHttp.post("complaint", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if(response != null){
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult<Object> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult>() {
                        }.getType());
                        if (resultMsg.getCode() == 1) {
                            callback.get(1);
                        } else if (resultMsg.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> complaint(activity, tradeId, complaintContent, from, callback));
                        } else {
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }
    //取消投诉
    public static void cancelComplaint(Activity activity, String tradeId,int from, Callback<Integer> callback) {
        // Withdraws a complaint under the same contract as complaint, except that the server's msg
        // is also toasted on success, after the callback runs.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("isDelayTime", from);

        myHttp.post("cancelComplaint", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if(response != null){
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult<Object> resultMsg = new Gson().fromJson(result, new TypeToken<HttpResult>() {
                        }.getType());
                        if (resultMsg.getCode() == 1) {
                            callback.get(1);
                            ToastUtil.show(resultMsg.getMsg());
                        } else if (resultMsg.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> cancelComplaint(activity, tradeId, from, callback));
                        } else {
                            ToastUtil.show(resultMsg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Creates a light-trade explanation linked to tradeId (sent as fromTradeId, with tradeType
     * fixed at -1) and reports the new trade's id. The callback gets that id on success and an
     * empty string on exception. Server error codes only toast and give no callback.
     */
    public static void saveLightExplanation(Activity activity, String tradeId,int cityId,int categoryId, Callback<String> callback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("fromTradeId",tradeId);
        myHttp.json.put("tradeType",-1);
        myHttp.json.put("cityId", cityId);
        myHttp.json.put("categoryId", categoryId);

        myHttp.post("saveLightExplanation", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if(response != null){
                    String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if(!result.isEmpty()){
                        JSONObject resultJson = JSONObject.parseObject(result);
                        if(resultJson.getIntValue("code") == 1){
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            // The new id is read from data.tradeId; with fastjson a missing key
                            // gives null here rather than an exception.
                            String resultTradeId = dataJson.getString("tradeId");
                            callback.get(resultTradeId);
                        }else if(resultJson.getIntValue("code") == -1006){
                            LoginUtil.getInstance().autoLogin(activity,()-> saveLightExplanation(activity, tradeId, cityId, categoryId, callback));
                        }else{
                            Toast.makeText(activity, resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                callback.get("");
            }
        });
    }

    /**
     * 转换为ChatMessage
     * 1、追问生成ChatBean；服务类型、评级、超出服务时间、投诉及结果需要整理
     * 2、返回ChatMessage需要整理状态
     */
    private static ChatMessage initChatMessage(JSONObject resultJson) {
        // Converts the data object to a JSON string and back so fastjson binds it into a
        // ChatMessage, nested chat list and comment included. resultJson is still needed for the
        // raw key check further down.
        ChatMessage chatMessage = JSONObject.parseObject(JSONObject.toJSONString(resultJson), new TypeReference<ChatMessage>() {
        });

        //追问
        ChatBean chatBean = new ChatBean();
        // The trade's own question becomes the first bubble, ahead of every server message: type
        // 2, contentType 1, msgId 0, role 1, with the trade's content and time.
        chatBean.setType(2);
        chatBean.setContent(chatMessage.getContent());
        chatBean.setCreateTime(chatMessage.getCreateTime());
        chatBean.setContentType(1);
        chatBean.setMsgId(0);
        chatBean.setRole(1);
        // While the trade state is 2, the bubble's state carries questionType; in any other state
        // it is 2. For example, state 2 with questionType 3 gives bubble state 3, and state 5
        // gives 2.
        if(chatMessage.getState() == 2){
            chatBean.setState(chatMessage.getQuestionType());
        }else{
            chatBean.setState(2);
        }

        List<ChatBean> datas = chatMessage.getChat();
        // getChat() must be non-null. A missing chat list throws here, and getTradeDetail's catch
        // then shows the retry view.
        int size = datas.size();
        List<ChatBean> chatList = new ArrayList<>();
        chatList.add(chatBean);
        // Set by a role-2 message of contentType 9. It later allows the refund-state override and
        // blocks the rating bubbles.
        boolean hasComplaintResult = false;

        for (int i = 0; i < size; i++) {
            ChatBean tempData = datas.get(i);
            // Only these contentTypes are remapped by role; any other value becomes the display
            // type unchanged in the else branch.
            if(tempData.getContentType() == 1
                    || tempData.getContentType() == 2
                    || tempData.getContentType() == 3
                    || tempData.getContentType() ==7
                    || tempData.getContentType() ==8
                    || tempData.getContentType() ==9
                    || tempData.getContentType() ==10){
                // For role 0 (user), contentType 10 gives type 14, 1 gives 0, 2 gives 7, and 3, 7,
                // 8 or 9 all give 8.
                if(tempData.getRole() == 0){ //用户
                    if(tempData.getContentType() == 10){
                        tempData.setType(14);
                    }else{
                        tempData.setType(tempData.getContentType() == 1? 0: (tempData.getContentType() == 2? 7: 8));
                    }
                } else if (tempData.getRole() == 2) {
                    // For role 2, type starts at 6 for contentType 1 or 8 and at 12 for the rest.
                    // A contentType 8 message also stores its text as the complaint. contentType 9
                    // goes from 12 to 13 and is stored as the complaint result with its time; a
                    // later 9 overwrites an earlier one.
                    tempData.setType((tempData.getContentType() == 8 || tempData.getContentType() == 6 || tempData.getContentType() == 1? 6: 12));
                    if(tempData.getContentType() == 8 || tempData.getContentType() == 6){
                        chatMessage.setComplaint(tempData.getContent());
                    }
                    if(tempData.getContentType() == 9){
                        tempData.setType(13);
                        chatMessage.setComplaintResult(tempData.getContent());
                        chatMessage.setComplaintResultTime(tempData.getCreateTime());
                        hasComplaintResult = true;
                    }
                } else{ //律师
                    // Any other role is treated as the lawyer: contentType 1 gives 1, 2 gives 9,
                    // and every other admitted value gives 10.
                    tempData.setType((tempData.getContentType() == 1? 1: (tempData.getContentType() == 2? 9: 10)));
                }
            }else{ //其他内容类型直接作为展示类型
                tempData.setType(tempData.getContentType());
            }
            // Every server message is forced to state 1 whatever the server sent; only the
            // synthetic first bubble keeps a computed state.
            tempData.setState(1);
            chatList.add(tempData);
        }
        //已经退款的订单
        if(hasComplaintResult && chatMessage.getComplaintResult() != null && !chatMessage.getComplaintResult().isEmpty()){
            String complaintResult = chatMessage.getComplaintResult();
            if(complaintResult.contains("退款失败")){
                chatMessage.setState(9);
            }else if(complaintResult.contains("退款成功")){
                chatMessage.setState(8);
            }
        }

        //评级
        if(resultJson.containsKey("comment") && chatMessage.getComment() != null){
            if(chatMessage.getState() != 4 && !hasComplaintResult){
                CommentBean commentBean = chatMessage.getComment();
                chatMessage.setComment(commentBean);
                ChatBean chat  = new ChatBean();
                chat.setType(3);
                chat.setContent(commentBean.getContent());
                chat.setCreateTime(commentBean.getCreateTime());
                chat.setState(1);
                chat.setResponseSpeed(commentBean.getResponseSpeed());
                chat.setServiceAttitude(commentBean.getServiceAttitude());
                chat.setSpecialty(commentBean.getSpecialty());
                // The rating bubble (type 3, state 1, carrying the three scores and the comment
                // text) is only shown when src is 1.
                if(commentBean.getSrc() == 1){
                    chatList.add(chat);
                }
                // A type-11 bubble follows when src is 1 and the three scores average at least 4.
                // For example, 5, 4 and 3 sum to 12, which averages 4, so it is added; 4, 4 and 3
                // fall short.
                if((commentBean.getResponseSpeed() + commentBean.getServiceAttitude() + commentBean.getSpecialty())/3 >= 4){
                    if(commentBean.getSrc() == 1){
                        ChatBean chat1= new ChatBean();
                        chat1.setType(11);
                        chatList.add(chat1);
                    }
                }
            }

        }
        // The rebuilt list replaces the bound one. Callers see the synthetic question first, then
        // the remapped messages, then any rating bubbles.
        chatMessage.setChat(chatList);
        //是否评价
        if((chatMessage.getState() == 5 || chatMessage.getState() == 6) && (chatMessage.getComment() == null || chatMessage.getComment().getSrc() == 0)){
            chatMessage.setEvaluate(true);
        }else{
            chatMessage.setEvaluate(false);
        }
        return chatMessage;
    }

    private static ChatMessage initLightTradeMessage(JSONObject jsonObject, String tradeId) {
        // Same binding as initChatMessage, used for light trades and for every type-6 trade. All
        // later work sits inside a try that swallows exceptions, so a failure part-way returns the
        // model with only the changes made before it. For example, a missing chat list leaves
        // lightTrade true but chat as bound and evaluate unset.
        ChatMessage chatMessage = JSONObject.parseObject(JSONObject.toJSONString(jsonObject), new TypeReference<ChatMessage>() {
        });
        try{
            //追问
            chatMessage.setLightTrade(true);
            // When the data has a title, the title replaces content, so both the opening card and
            // the summary use it.
            if(jsonObject.containsKey("title")){
                chatMessage.setContent(chatMessage.getTitle());
            }

            List<ChatBean> datas = chatMessage.getChat();
            int size = datas.size();
            List<ChatBean> chatList = new ArrayList<>();
            if(jsonObject.containsKey("title")){
                // With a title, the first entry is a type-14, contentType-10, role-0 card. Its
                // content is a JSON string holding money, a fixed state 2, the title, this
                // tradeId, category, and serviceType under the key type. The loop below also gives
                // user contentType 10 messages type 14.
                ChatBean chatBean = new ChatBean();
                chatBean.setType(14);
                chatBean.setCreateTime(chatMessage.getCreateTime());
                chatBean.setContentType(10);
                chatBean.setMsgId(0);
                chatBean.setRole(0);
                JSONObject contentJson = new JSONObject();
                contentJson.put("money", chatMessage.getMoney());
                contentJson.put("state", 2);
                contentJson.put("title", chatMessage.getContent());
                contentJson.put("id", tradeId);
                contentJson.put("category", chatMessage.getCategory());
                contentJson.put("type", chatMessage.getServiceType());
                chatBean.setContent(contentJson.toJSONString());
                chatList.add(chatBean);
            }else{
                // Without a title, the first bubble is built exactly as in initChatMessage,
                // including the state-2/questionType rule.
                ChatBean chatBean = new ChatBean();
                chatBean.setType(2);
                chatBean.setContent(chatMessage.getContent());
                chatBean.setCreateTime(chatMessage.getCreateTime());
                chatBean.setContentType(1);
                chatBean.setMsgId(0);
                chatBean.setRole(1);
                if(chatMessage.getState() == 2){
                    chatBean.setState(chatMessage.getQuestionType());
                }else{
                    chatBean.setState(2);
                }
                chatList.add(chatBean);
            }





            for (int i = 0; i < size; i++) {
                ChatBean tempData = datas.get(i);
                // Besides initChatMessage's list, this one also admits contentTypes 11 and 12,
                // which initChatMessage passes through unchanged as display types.
                if(tempData.getContentType() == 1
                        || tempData.getContentType() == 2
                        || tempData.getContentType() == 3
                        || tempData.getContentType() ==7
                        || tempData.getContentType() ==8
                        || tempData.getContentType() ==9
                        || tempData.getContentType() ==10
                        || tempData.getContentType() ==11
                        || tempData.getContentType() ==12){
                    if(tempData.getRole() == 0){ //用户
                        if(tempData.getContentType() == 10){
                            tempData.setType(14);
                        }else{
                            tempData.setType(tempData.getContentType() == 1? 0: (tempData.getContentType() == 2? 7: 8));
                        }
                    } else if (tempData.getRole() == 2) {
                        // For role 2, type starts at 6 for contentType 1, 8 or 11 and at 12
                        // otherwise. The switch then stores contentType 8 (refund request) text as
                        // the complaint, turns 9 (refund result) into type 13 with the result text
                        // and time, and turns 12 into 15. Unlike initChatMessage, no refund text
                        // check changes the trade state here.
                        tempData.setType((tempData.getContentType() == 8 || tempData.getContentType() == 6 || tempData.getContentType() == 1 || tempData.getContentType() == 11? 6: 12));
                        switch (tempData.getContentType()){
                            case 6://律师拒绝及原因
                                chatMessage.setComplaint(tempData.getContent());
                                break;
                            case 8://申请退款
                                chatMessage.setComplaint(tempData.getContent());
                                break;
                            case 9://退款结果
                                tempData.setType(13);
                                chatMessage.setComplaintResult(tempData.getContent());
                                chatMessage.setComplaintResultTime(tempData.getCreateTime());
                                break;
                            case 12:
                                tempData.setType(15);
                                break;
                            default:
                                break;
                        }
                    } else{ //律师
                        // For the lawyer role, contentType 1 gives 1, 2 gives 9, and any other
                        // admitted value gives 10, as for chat trades.
                        tempData.setType((tempData.getContentType() == 1? 1: (tempData.getContentType() == 2? 9: 10)));
                    }
                }else{ //其他内容类型直接作为展示类型
                    tempData.setType(tempData.getContentType());
                }
                tempData.setState(1);
                chatList.add(tempData);
            }

            // Light trades get no rating bubbles; only the evaluate flag is computed, with the
            // same state 5-or-6 rule as chat trades.
            chatMessage.setChat(chatList);
            //是否评价
            if((chatMessage.getState() == 5 || chatMessage.getState() == 6) && (chatMessage.getComment() == null || chatMessage.getComment().getSrc() == 0)){
                chatMessage.setEvaluate(true);
            }else{
                chatMessage.setEvaluate(false);
            }
        }catch (Exception ignored){}



        return chatMessage;
    }

    private static CallMessage initCallMessage(JSONObject jsonObject) {
        // Binds the data into a CallMessage. Its log list must be non-null, because a synthetic
        // entry is inserted at index 0 a few lines below.
        CallMessage callMessage = JSONObject.parseObject(JSONObject.toJSONString(jsonObject), new TypeReference<CallMessage>() {
        });
        // Location is the province alone when city and province are equal, otherwise province
        // followed by city. For example, province A with city A gives A, and province A with city
        // B gives AB. A lawyerCity key with a null value would throw on equals.
        if (jsonObject.containsKey("lawyerCity")) {
            if (jsonObject.getString("lawyerCity").equals(jsonObject.getString("lawyerProvince"))) {
                callMessage.setLocation(jsonObject.getString("lawyerProvince"));
            } else {
                callMessage.setLocation(jsonObject.getString("lawyerProvince") + jsonObject.getString("lawyerCity"));
            }
        }

        CallLog callLog = new CallLog();
        callLog.setCreateTime(callMessage.getCreateTime());
        callLog.setRole(1);
        callLog.setState(callMessage.getState());
        callLog.setContentType(0);
        callLog.setContent("我想电话咨询" + callMessage.getCategory() + "方面的问题");
        callMessage.getLog().add(0, callLog);

        List<CallLog> datas = callMessage.getLog();
        // serviceTime is turned on when the log is scanned and turned off by any complaint entry
        // or contentType-7 entry. addServiceTime decides whether the delay prompt is appended at
        // the very end.
        boolean serviceTime = false;
        boolean addServiceTime = false;
        // After the insert above, the log holds at least one entry, so size is at least 1 inside
        // this block.
        if(datas != null && datas.size() > 0){
            int size = datas.size();
            serviceTime = true;
            for (int i = 0; i < size; i++) {
                CallLog data = datas.get(i);
                // Each entry takes the trade's current state. Because a refund result further on
                // can change that state during the loop, entries after it get 8 or 9 while earlier
                // ones keep the old state.
                data.setState(callMessage.getState());
                // contentType-7 entries move to role 5, and the check further down also stops the
                // service-time prompt for them.
                if(data.getContentType() == 7){
                    data.setRole(5);
                }
                // A role-2 entry with contentType 2 or 8 counts as the complaint: its text and
                // time are stored and the prompt is suppressed. A later such entry overwrites an
                // earlier one.
                if(data.getRole() == 2 && (data.getContentType() == 2 || data.getContentType() == 8)){
                    callMessage.setComplaint(data.getContent());
                    callMessage.setComplaintTime(data.getCreateTime());
                    callMessage.setState(callMessage.getState());
                    serviceTime = false;
                }
                if(data.getContentType() == 7){
                    serviceTime = false;
                }
                // A role-2 contentType-3 entry only records the complaint result time.
                if(data.getRole() == 2 && data.getContentType() == 3){ //提交投诉结果
                    callMessage.setComplaintResultTime(data.getCreateTime());
                }
                // A role-2 contentType-9 entry sets state 9 when its text contains 失败 ("failed"),
                // otherwise 8 when it contains 成功 ("succeeded"). The failure test runs first, and
                // the entry's content must be non-null.
                if(data.getRole() == 2 && data.getContentType() == 9){ //提交投诉结果
                    String result = data.getContent();
                    if(result.contains("失败")){
                        callMessage.setState(9);
                    }else if(result.contains("成功")){
                        callMessage.setState(8);
                    }
                    callMessage.setComplaintResultTime(data.getCreateTime());
                }

            }
            //拼接在此次审核完成之后才能评价的消息
            if(callMessage.getState() == 2 && size > 0){
                CallLog tempCallLog = new CallLog();
                tempCallLog.setCreateTime(callMessage.getCreateTime());
                tempCallLog.setRole(1);
                tempCallLog.setState(callMessage.getState());
                tempCallLog.setContentType(4);
                tempCallLog.setContent("我想电话咨询" + callMessage.getCategory() + "方面的问题");
                datas.add(tempCallLog);
            }
            //服务时间大于15分钟后，且上一次的变更服务时间不是进行中，生成长时间服务提示
            int serTimeState = callMessage.getDelayTimeState();
            // The prompt is considered only when the state is not 7, delayTimeState is not 4, and
            // no complaint or contentType-7 entry was seen. A call longer than 900 seconds (15
            // minutes) requests it: 901 seconds does, 900 does not.
            if(callMessage.getState() != 7 && (serTimeState != 4 && serviceTime)){
                if(callMessage.getCallSecond() > 900){
                    addServiceTime = true;
                }
                // The comment is inspected only when delayTimeState is -1 or 7 and the data has a
                // comment key. Then src 1 together with a serviceAttitude of 5 also requests the
                // prompt, and the bound comment must be non-null.
                if((serTimeState != -1 && serTimeState != 7) || !jsonObject.containsKey("comment")){
                }else{
                    CommentBean commentBean = callMessage.getComment();
                    if(commentBean.getSrc() == 1 && commentBean.getServiceAttitude() == 5 && !addServiceTime){
                        addServiceTime = true;
                    }
                }
            }
        }
        //评价
        if (jsonObject.containsKey("comment") && jsonObject.getJSONObject("comment") != null) {
            CommentBean comment = callMessage.getComment();
            CallLog commentLog = new CallLog();
            commentLog.setCreateTime(comment.getCreateTime());
            commentLog.setRole(3);
            commentLog.setContentType(0);
            if (comment.getContent() != null) {
                commentLog.setContent(comment.getContent().trim());
            }
            double responseSpeed = comment.getResponseSpeed();
            double serviceAttitude = comment.getServiceAttitude();
            double specialty = comment.getSpecialty();
            int src = comment.getSrc();
            // The scores are packed as doubles, followed by src, all separated by commas. For
            // example, scores 5, 4 and 3 with src 1 give "5.0,4.0,3.0,1".
            commentLog.setOther(responseSpeed + "," + serviceAttitude + "," + specialty + "," + src);
            callMessage.setIsComment(1);
            // The comment entry is shown only when the state is not 2, delayTimeState is neither 1
            // nor 4, and src is not 0. A role-4 entry follows when the average score is at least
            // 4; for example, 5, 4 and 3 average exactly 4.
            if(callMessage.getState() != 2 && !(callMessage.getDelayTimeState() == 1 || callMessage.getDelayTimeState() == 4) && src != 0){
                datas.add(commentLog);
                if((responseSpeed + serviceAttitude + specialty)/3 >= 4) {
                    CallLog commentLog1 = new CallLog();
                    commentLog1.setRole(4);
                    datas.add(commentLog1);
                }
            }
        }
        if(jsonObject.containsKey("refundTime")){
            callMessage.setRefundTime(callMessage.getRefundTime());
        }
        // The delay prompt goes last, after any comment entries.
        if(addServiceTime){
            datas.add(getDelayMessage());
        }
        // Call trades offer evaluation in state 4 or 6 (chat trades use 5 or 6), and only when
        // there is no comment or its src is 0.
        if((callMessage.getState() == 4 || callMessage.getState() == 6) && (callMessage.getComment() == null || callMessage.getComment().getSrc() == 0)){
            callMessage.setEvaluate(true);
        }else{
            callMessage.setEvaluate(false);
        }
        return callMessage;
    }

    /**
     * Builds the service-time prompt: role 5, contentType 2, stamped with the device's current
     * time rather than a server time. Its text wraps the continue-service phrase in an inline HTML
     * font tag with a color.
     */
    private static CallLog getDelayMessage() {
        CallLog delayLog = new CallLog();
        delayLog.setCreateTime(System.currentTimeMillis());
        delayLog.setContentType(2);
        delayLog.setContent("服务时间提醒：您的电话咨询已经结束是否需要<font color='#577eff'>继续服务</font>");
        delayLog.setRole(5);
        return delayLog;
    }

    /**
     * 增加服务时长
     */
    public static void addServiceTime(String time, int payType, String tradeId, Activity activity, int type) {
        // Pays for extra service time through the rePay endpoint and starts the payment flow that
        // matches payType. A payType of 0 passes data.sign to PaidByAlipy, 1 passes the whole data
        // object to WXPayModule.WeiXinPay, and any other value does nothing after success. payType
        // and type are sent as strings.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("delayTime", time);
        myHttp.json.put("payType", payType + "");
        myHttp.json.put("type", type + "");

        myHttp.post("rePay", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String res = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                //判断是否有数据返回。
                if (!StringUtil.isBlank(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.getIntValue("code") == 1) {
                        if (payType == 0) {
                            PaidByAlipy paidByAlipy = new PaidByAlipy(activity, 0);
                            String sign = jsonObject.getJSONObject("data").getString("sign");
                            // A blank sign shows a "payment failed, please retry" toast instead of
                            // starting the Alipay flow.
                            if (!StringUtil.isBlank(sign)) {
                                paidByAlipy.pay(sign);
                            } else {
                                Toast.makeText(activity, "支付失败,请重试！", Toast.LENGTH_SHORT).show();
                            }

                        } else if (payType == 1) {
                            WXPayModule.WeiXinPay(activity, jsonObject.getJSONObject("data"));
                        }
                    } else if (jsonObject.getIntValue("code") == -1006) {
                        LoginUtil.getInstance().autoLogin(activity,()->addServiceTime(time,payType,tradeId,activity,type));
                    }else{
                        Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Checks a trade's pay state, with src fixed at 1, and passes the raw server code to callback
     * as an Object. No auto-login is done, so -1006 reaches the caller like any other code. A
     * blank body or a network error gives no callback.
     */
    public static void checkOrderState(String tradeId, Activity activity, Callback<Object> callback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("src", 1);

        myHttp.post("getPayState", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String res = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                //判断是否有数据返回。
                if (!StringUtil.isBlank(res)) {
                    JSONObject resJson = JSONObject.parseObject(res);
                    int code = resJson.getIntValue("code");
                    callback.get(code);
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Logs a click on a trade's delivery item. The userId is read from SharedPreferences, with 0
     * as the default, and sent with tradeId and clickType. Both callbacks are empty, so the reply
     * and any error are ignored.
     */
    public static void saveDeliveryClickLog(String tradeId, int clickType, Activity activity) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("clickType", clickType);
        myHttp.json.put("userId", SharedPreferencesUtil.Obtain("userId", 0L));

        myHttp.post("saveDeliveryClickLog", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

}

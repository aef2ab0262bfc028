/*
 * Issues the message-center summary, activity-notification list, message list and red-dot clearing
 * requests through MyHttp and passes parsed results to caller callbacks. Each request posts a
 * named action, decodes the response body with the cloud API encoding and branches on the numeric
 * code. Code 1 delivers data, and -1006 runs LoginUtil auto-login and then sends the same call
 * again with the same arguments. Any other code shows the server's msg. The summary and list
 * requests also stop the SmartRefreshLayout animations and toggle the host's empty view, casting
 * the given Activity to BaseActivity.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.MessageCenter;
import cn.com.obdenex.android.forpublic.Bean.News;
import cn.com.obdenex.android.forpublic.Bean.Notifty;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.activity.BaseActivity;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so no state is shared between calls.
 */
public class NotificationPresenter {

    //获取消息中心数据
    public static void getMsgCenterData(Activity activity, SmartRefreshLayout smartRefreshLayout, CallListback<MessageCenter> callback) {
        // Posts getMsgCenterData without adding any request parameters.
        MyHttp myHttp = new MyHttp();
        myHttp.post("getMsgCenterData", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                // The refresh animation is stopped before anything is parsed, so it ends on every
                // successful callback, including empty bodies and error codes.
                smartRefreshLayout.finishRefresh();
                if (apiResponse != null) {
                    ((BaseActivity)activity).hideEmptyView();
                    // The raw body bytes are turned into text with the SDK's encoding constant
                    // before JSON parsing.
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!str.isEmpty()) {
                        // Parsed with fastjson here rather than Gson, because the data object is
                        // mapped by hand in initMessageCenter instead of into a bean type.
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        if (jsonObject.getIntValue("code") == 1) {
                            // On code 1 the data object becomes a two-element list, with the
                            // service message entry first and the notify message entry second.
                            callback.get(initMessageCenter(jsonObject.getJSONObject("data")));

                        } else if(jsonObject.getIntValue("code") == -1006){//退出登录状态

                            // After auto-login succeeds, the whole request is sent again with the
                            // same activity, layout and callback, so the caller's callback still
                            // fires once data arrives.
                            LoginUtil.getInstance().autoLogin(activity, new LoginCall() {
                                @Override
                                public void autoLogin() {//自动登录成功后需要重新请求
                                    getMsgCenterData(activity,smartRefreshLayout,callback);
                                }
                            });

                        } else {
                            // For any other code the server's msg text is shown as a short toast.
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // A transport failure stops the refresh and replaces the content with the
                // no-network empty view.
                smartRefreshLayout.finishRefresh();
                ((BaseActivity)activity).showEmptyViewWithNoNetwork("请求数据失败，请重试");
            }
        });
    }

    //获取活动通知列表
    public static void getNofityList(Activity activity, SmartRefreshLayout smartRefreshLayout, CallListback<Notifty> callback) {
        // Posts getNotifyList without adding any request parameters.
        MyHttp myHttp = new MyHttp();
        myHttp.post("getNotifyList", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                smartRefreshLayout.finishRefresh();
                // Both the refresh and load-more animations are stopped, because this handler
                // serves pull-to-refresh and load-more alike.
                smartRefreshLayout.finishLoadmore();
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(str)) {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds an ArrayList of Notifty instead of generic maps.
                        HttpResult<ArrayList<Notifty>> urlHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult<ArrayList<Notifty>>>() {
                        }.getType());
                        int code = urlHttpResult.getCode();
                        if (code == 1) {//成功
                            ArrayList<Notifty> dataList = urlHttpResult.getData();
                            // A null or empty list shows the no-data view and skips the callback
                            // entirely, so the caller is only called with at least one item.
                            if (dataList == null || dataList.size() == 0) {
                                ((BaseActivity) activity).showEmptyViewWithNoData("暂无活动通知");
                            } else {
                                ((BaseActivity) activity).hideEmptyView();
                                callback.get(dataList);
                            }
                        } else if (code == -1006) {//退出登录
                            LoginUtil.getInstance().autoLogin(activity, new LoginCall() {
                                @Override
                                public void autoLogin() {
                                    getNofityList(activity, smartRefreshLayout, callback);
                                }
                            });
                        } else {//失败
                            // Other codes are reported through ToastUtil using the msg field
                            // parsed by Gson.
                            ToastUtil.show( urlHttpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                ((BaseActivity) activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }

    //获取消息列表
    public static void getMessageList(Activity activity, SmartRefreshLayout smartRefreshLayout, int page, CallListback<News> callback) {
        MyHttp myHttp = new MyHttp();
        // The page number is sent as the page parameter; page 0 is treated below as the first
        // page.
        myHttp.json.put("page", page);
        myHttp.post("getMessageList", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(str)) {
                        HttpResult<ArrayList<News>> urlHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult<ArrayList<News>>>() {
                        }.getType());
                        int code = urlHttpResult.getCode();
                        if (code == 1) {//成功
                            ArrayList<News> dataList = urlHttpResult.getData();
                            if (dataList != null && dataList.size() > 0) {
                                // Exactly 10 items counts as a full page and keeps load-more
                                // enabled. For example, 7 items turns load-more off. A null or
                                // empty list skips this block and leaves the setting unchanged.
                                if (dataList.size() == 10) {
                                    smartRefreshLayout.setEnableLoadmore(true);
                                } else {
                                    smartRefreshLayout.setEnableLoadmore(false);
                                }
                            }
                            // The no-data view appears only when page 0 comes back empty. An empty
                            // later page just hides the empty view.
                            if (page == 0 && (dataList == null || dataList.size() == 0)) {
                                ((BaseActivity) activity).showEmptyViewWithNoData( "暂无數據");
                            } else {
                                ((BaseActivity) activity).hideEmptyView();
                            }
                            // Unlike the notification list, the callback is always invoked on code
                            // 1, even with a null or empty list.
                            callback.get(dataList);
                        } else if (code == -1006) {//退出登录
                            // Same auto-login retry as above, with the page value unchanged.
                            LoginUtil.getInstance().autoLogin(activity, () -> getMessageList(activity, smartRefreshLayout, page, callback));
                        } else {//失败
                           ToastUtil.show(urlHttpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                ((BaseActivity) activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }

    //清除小红点
    public static void clearMsgCenterDot(Activity activity, int type, Callback<Integer> callback) {
        MyHttp myHttp = new MyHttp();
        // The type value selects which dot to clear and is sent as the type parameter.
        myHttp.json.put("type", type);
        myHttp.post("clearMsgCenterDot", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);

                    if (!TextUtils.isEmpty(str)) {
                        // Parsed as a raw HttpResult because only code and msg are read, not data.
                        HttpResult urlHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult>() {
                        }.getType());
                        int code = urlHttpResult.getCode();
                        if (code == 1) {//成功
                            // The callback receives the type that was sent, not any server data.
                            callback.get(type);
                        } else if (code == -1006) {//退出登录
                            LoginUtil.getInstance().autoLogin(activity, () -> clearMsgCenterDot(activity, type, callback));
                        } else {
                           ToastUtil.show( urlHttpResult.getMsg());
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
     * Builds the summary list from the data object: index 0 from serviceMsg and index 1 from
     * notifyMsg. Each field is copied only when its key is present. A missing readState defaults
     * to true, and a missing createTime or title leaves the bean's default.
     */
    private static List<MessageCenter> initMessageCenter(JSONObject jsonObject) {

        MessageCenter messageCenter  = new MessageCenter();
        MessageCenter notifyCenter = new MessageCenter();

        JSONObject notifyMsg = jsonObject.getJSONObject("notifyMsg");
        JSONObject serviceMsg = jsonObject.getJSONObject("serviceMsg");

        List<MessageCenter> messageCenters = new ArrayList<>(2);

        if (serviceMsg.containsKey("createTime")) {
            messageCenter.setCreateTime(serviceMsg.getLongValue("createTime"));
        }
        if (serviceMsg.containsKey("readState")) {
            messageCenter.setReadState(serviceMsg.getBoolean("readState"));
        } else {
            messageCenter.setReadState(true);
        }
        if (serviceMsg.containsKey("title")) {
            messageCenter.setTitle(serviceMsg.getString("title"));
        }
        messageCenters.add(messageCenter);
        if (notifyMsg.containsKey("createTime")) {
            notifyCenter.setCreateTime(notifyMsg.getLongValue("createTime"));
        }
        if (notifyMsg.containsKey("readState")) {
            notifyCenter.setReadState(notifyMsg.getBoolean("readState"));
        } else {
            notifyCenter.setReadState(true);
        }
        if (notifyMsg.containsKey("title")) {
            notifyCenter.setTitle(notifyMsg.getString("title"));
        }
        messageCenters.add(notifyCenter);

        return messageCenters;
    }
}

/*
 * Sends lawyer-related requests through MyHttp and hands the parsed results to callbacks. The
 * requests cover a lawyer's home page, cities of a province, client comments, share info,
 * favouriting, lawyer searches and consult prices. Each method fills myHttp.json, posts, decodes
 * the response body with SdkConstant.CLOUDAPI_ENCODING and parses it with Gson or fastjson. It
 * then branches on code: 1 is success, -1006 makes LoginUtil auto-login and then re-run the same
 * method with the same arguments, and other codes show msg. Caller-supplied widgets such as
 * refresh layouts, loaders and empty views are reset in the success path and the exception path.
 * The price lookup opens a consult popup; its clicks record a dot event and then open Login or a
 * WeexActivity page, depending on the stored session id.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.Bean.LawyerThemeInfo;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Bean.ShareLawyer;
import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Dialog.ConsultPopup;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Fragment.BaseFragment;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.ConsultClick;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.BaseActivity;
import cn.com.obdenex.android.forpublic.activity.Login;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of static request methods; every method is static, so nothing is shared between
 * calls except SharedPreferences and singletons.
 */
public class LawyerPresenter {
    //获取律师主页详情
    public static void getLawyerHome(Activity activity, int lawyerId, SwipeRefreshLayout refreshLayout, Callback<LawyerThemeInfo> callback) {
        // Posts lawyerHome with lawyerId and the stored userId; userId falls back to 0L when none
        // is stored, so signed-out users still get a request.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.json.put("userId", SharedPreferencesUtil.Obtain("userId", (long) 0));
        myHttp.post("lawyerHome", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse response) {
                // On every reply refresh is switched off and the spinner stopped. Only the
                // exception path turns refresh back on, so pull-to-refresh stays available only
                // for retrying a failed call.
                refreshLayout.setEnabled(false);
                refreshLayout.setRefreshing(false);
                String body = null;
                try {
                    // If decoding throws IllegalArgumentException, body stays null and the
                    // empty-body branch below runs.
                    body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // TextUtils.isEmpty treats null and "" alike, so a failed decode and an empty
                // reply both end in the not-found toast and the callback is not called.
                if (TextUtils.isEmpty(body)) {
                    Toast.makeText(activity, "未找到此律师的相关信息", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic arguments at runtime, so
                    // data is deserialized as LawyerThemeInfo instead of a generic map.
                    HttpResult<LawyerThemeInfo> result = gson.fromJson(body, new TypeToken<HttpResult<LawyerThemeInfo>>() {
                    }.getType());
                    // With code 1 but null data nothing happens: no toast and no callback.
                    if (result.getCode() == 1) {
                        LawyerThemeInfo themeInfo = result.getData();
                        if (themeInfo != null) {
                            callback.get(themeInfo);
                        }
                    } else if (result.getCode() == -1006) {
                        // The lambda reissues this same call with identical arguments once
                        // auto-login completes, so the caller's callback still receives the
                        // result.
                        LoginUtil.getInstance().autoLogin(activity, () -> getLawyerHome(activity, lawyerId, refreshLayout, callback));
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Re-enables pull-to-refresh after a network failure so the user can retry by
                // pulling.
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public static void getLawyerHomes(Activity activity, int lawyerId, SmartRefreshLayout refreshLayout, Callback<LawyerThemeInfo> callback) {
        // Same lawyerHome request as getLawyerHome, but it drives a SmartRefreshLayout and the
        // activity's empty view. The activity must be a BaseActivity or the casts below throw
        // ClassCastException.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.json.put("userId", SharedPreferencesUtil.Obtain("userId", (long) 0));
        myHttp.post("lawyerHome", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse response) {
                // The refresh layout is touched only while the top of the activity stack is named
                // LawyerHome, and only when it is non-null. When called from another screen, its
                // refresh state is left alone.
                if (ActivityManagerUtil.getInstance().getStackEndActivityName().equals("LawyerHome")) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.finishRefresh();
                    }
                }
                String body = null;
                try {
                    body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A null or empty body shows the no-data empty view on the activity and skips the
                // callback.
                if (TextUtils.isEmpty(body)) {
                    ((BaseActivity) activity).showEmptyViewWithNoData("未找到此律师的相关信息");
                } else {
                    ((BaseActivity) activity).hideEmptyView();
                    // The empty view is hidden before code is checked, so a non-1 code still
                    // leaves the content area visible with only a toast.
                    Gson gson = new Gson();
                    HttpResult<LawyerThemeInfo> result = gson.fromJson(body, new TypeToken<HttpResult<LawyerThemeInfo>>() {
                    }.getType());
                    int code = result.getCode();
                    if (code == 1) {
                        LawyerThemeInfo themeInfo = result.getData();
                        if (themeInfo != null) {
                            callback.get(themeInfo);
                        }
                    } else if (code == -1006) {
                        // Retries with the same SmartRefreshLayout instance, which may be null;
                        // the null check above covers that.
                        LoginUtil.getInstance().autoLogin(activity, () -> getLawyerHomes(activity, lawyerId, refreshLayout, callback));
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Applies the same LawyerHome-only guard as the success path before showing the
                // no-network view, whose text invites a tap to retry.
                if (ActivityManagerUtil.getInstance().getStackEndActivityName().equals("LawyerHome")) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.finishRefresh();
                    }
                }
                ((BaseActivity) activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }


    //根据id获取对应城市
    public static void getCityByProvinceId(Activity activity, int provinceId, AVLoadingIndicatorView loading, final Callback<JSONArray> call) {
        // Looks up the cities of a province and passes the raw fastjson "data" array to the
        // callback without mapping it to beans.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("provinceId", provinceId);
        myHttp.post("getCityByProvinceId", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // The loading indicator is hidden first, whatever the outcome of the reply.
                loading.setVisibility(View.GONE);
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // An empty body ends the handler silently: no toast and no callback.
                    if (!body.isEmpty()) {
                        JSONObject object = JSONObject.parseObject(body);
                        // fastjson getIntValue yields 0 when "code" is missing, so such a reply
                        // falls through to the msg toast.
                        int code = object.getIntValue("code");
                        if (code == 1) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            call.get(jsonArray);
                        } else if (code == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> getCityByProvinceId(activity, provinceId, loading, call));
                        } else {
                            // Uses a plain Toast with the server's msg rather than ToastUtil, so
                            // it is tied to the given activity.
                            Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // On failure only the indicator is hidden; the callback is not called.
                loading.setVisibility(View.GONE);
            }
        });
    }

    //客户评价
    public static void getLawyerHomeMoreEvalute(Activity activity, int lawyerId, int page, CallListback<Comment> callback) {
        // Reuses the lawyerHome endpoint with tab 3 and a page number to fetch one page of client
        // comments. No userId is sent, unlike getLawyerHome.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.json.put("tab", 3);
        myHttp.json.put("page", page);
        myHttp.post("lawyerHome", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse response) {
                String body = null;
                try {
                    body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();
                    HttpResult<ArrayList<Comment>> result = gson.fromJson(body, new TypeToken<HttpResult<ArrayList<Comment>>>() {
                    }.getType());
                    int code = result.getCode();
                    if (code == 1) {
                        // The data list goes to the callback unchecked, so it may be null or
                        // empty.
                        callback.get(result.getData());
                    } else if (code == -1006) {
                        LoginUtil.getInstance().autoLogin(activity, () -> getLawyerHomeMoreEvalute(activity, lawyerId, page, callback));
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            // Failures are swallowed: the callback is never called, so the caller gets no signal.
            @Override
            public void onException(Exception e) {

            }
        });
    }

    //律师主页加载更多客户评价
    public static void getHomeMoreEvalute(Activity activity, SmartRefreshLayout refreshLayout, int lawyerId, int page, CallListback<Comment> callback) {
        // Same comment-page request as getLawyerHomeMoreEvalute, but it also drives a
        // SmartRefreshLayout's load-more and refresh states.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.json.put("tab", 3);
        myHttp.json.put("page", page);
        myHttp.post("lawyerHome", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // Both finishLoadmore and finishRefresh are called because one method serves both
                // the pull-to-refresh and the load-more gesture, and only one of them is active.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                String body = null;
                try {
                    body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();
                    HttpResult<ArrayList<Comment>> result = gson.fromJson(body, new TypeToken<HttpResult<ArrayList<Comment>>>() {
                    }.getType());
                    int code = result.getCode();
                    if (code == 1) {
                        ArrayList<Comment> list = result.getData();
                        // A null or empty page skips the callback and leaves the load-more setting
                        // unchanged.
                        if (list != null && list.size() > 0) {
                            // Assumes a page holds at most 10 comments: 7 items disable load-more
                            // as the last page, while 10 items keep it on for another request.
                            if (list.size() < 10) {
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(true);
                            }
                            callback.get(list);
                        }
                    } else if (code == -1006) {
                        // Retries with the same page number, so a retried load does not skip a
                        // page.
                        LoginUtil.getInstance().autoLogin(activity, () -> getHomeMoreEvalute(activity, refreshLayout, lawyerId, page, callback));
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Stops both spinners on failure so the layout is not stuck loading; the callback
                // is not called.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    //返回分享律师主页给好友的txt和地址
    public static void shareMyHomePage(Activity activity, int lawyerId, Callback<ShareLawyer> callback) {
        // Fetches the share text and link for a lawyer's home page and passes the ShareLawyer data
        // to the callback, even if it is null.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.post("shareLawyer", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        HttpResult<ShareLawyer> result = gson.fromJson(body, new TypeToken<HttpResult<ShareLawyer>>() {
                        }.getType());
                        int code = result.getCode();
                        if (code == 1) {
                            ShareLawyer shareLawyer = result.getData();
                            callback.get(shareLawyer);
                        } else if (code == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> shareMyHomePage(activity, lawyerId, callback));
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            // Failures are ignored and the callback is not invoked.
            @Override
            public void onException(Exception e) {

            }
        });
    }

    //收藏律师
    public static void collectLawyer(Activity activity, int lawyerId, int type, Callback<Integer> callback) {
        // Toggles a favourite for the lawyer; type is forwarded unchanged to collectLawyer.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId", lawyerId);
        myHttp.json.put("type", type);
        myHttp.post("collectLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        // The raw HttpResult token means data is not typed, but only code and msg
                        // are read, so the reply's data is never used.
                        HttpResult<Integer> result = gson.fromJson(body, new TypeToken<HttpResult>() {
                        }.getType());
                        int code = result.getCode();
                        // Code 1 reports 1 to the callback and code 2 reports 0; each also toasts
                        // the server message. Callers can read 1 and 0 as the new favourite state.
                        if (code == 1) {
                            callback.get(1);
                            ToastUtil.show(result.getMsg());
                        } else if (code == 2) {
                            callback.get(0);
                            ToastUtil.show(result.getMsg());
                        } else if (code == -1006) {
                            // Other codes besides -1006 only show msg, and the callback is not
                            // called.
                            LoginUtil.getInstance().autoLogin(activity, () -> collectLawyer(activity, lawyerId, type, callback));
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    //查询对应筛选条件的律师 fragment有值时在fragment中显示空视图，没有则在activity中显示
    public static void findLawyer(Activity activity, Fragment fragment, int loadType, int page, int pageSize, int type, int categoryId, int cityId, int provinceId,
                                  int online, int optimal, int telState, SmartRefreshLayout refreshLayout, CallListback<MoreLawyerInfo> call) {
        // Builds a filtered lawyer search; page, pageSize and the filter ints go to the server as
        // given.
        MyHttp myhttp = new MyHttp();
        myhttp.json.put("type", type);
        myhttp.json.put("categoryId", categoryId);
        myhttp.json.put("cityId", cityId);
        // The province is dropped when a city is chosen: cityId 5 and provinceId 3 send provinceId
        // 0, while cityId 0 keeps provinceId 3.
        myhttp.json.put("provinceId", cityId != 0 ? 0 : provinceId);
        myhttp.json.put("online", online);
        myhttp.json.put("page", page);
        myhttp.json.put("pageSize", pageSize);
        myhttp.json.put("optimal", optimal);
        myhttp.json.put("tel", telState);
        // Uses postLawyer rather than post, as do the other findLawyer and getLawyerPrice
        // requests.
        myhttp.postLawyer("findLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // Both spinners are stopped before parsing, since either gesture may have started
                // this call.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        HttpResult<ArrayList<MoreLawyerInfo>> result = gson.fromJson(body, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                        }.getType());
                        int code = result.getCode();
                        if (code == 1) {
                            ArrayList<MoreLawyerInfo> list = result.getData();
                            if (list != null && list.size() > 0) {
                                // Load-more is on only when exactly 10 lawyers come back, whatever
                                // pageSize says. With pageSize 20 and 15 results, load-more is
                                // switched off.
                                if (list.size() == 10) {
                                    refreshLayout.setEnableLoadmore(true);
                                } else {
                                    refreshLayout.setEnableLoadmore(false);
                                }
                            }
                            // A null list is replaced by an empty list, so initLawyer and the size
                            // check below never see null.
                            List<MoreLawyerInfo> moreLawyerInfos = initLawyer(list != null ? list : new ArrayList<MoreLawyerInfo>());
                            // The empty view appears only for the first page (page 0) with no
                            // results. An empty later page just delivers an empty list, so items
                            // already on screen stay visible.
                            if (page == 0 && moreLawyerInfos.size() == 0) {
                                // Without a fragment, the activity shows the no-data view. With a
                                // fragment and loadType 0, it shows the no-order message and posts
                                // an event. Any other loadType shows the fragment's no-data view.
                                if (fragment == null) {
                                    ((BaseActivity) activity).showEmptyViewWithNoData("未找到符合条件的律师");
                                } else if (loadType == 0) {
                                    ((BaseFragment) fragment).showEmptyViewWithNoOrder("当前地区暂无满足要求的律师");
                                    // Posts FindlawyerEvent(6) on the default EventBus so
                                    // subscribers can react to an empty list for the current area.
                                    EventBus.getDefault().post(new FindlawyerEvent(6));
                                } else {
                                    ((BaseFragment) fragment).showEmptyViewWithNoData("未找到符合条件的律师");
                                }
                            } else {
                                // Any non-empty result, or any later page, hides the empty view
                                // wherever it was shown.
                                if (fragment != null) {
                                    ((BaseFragment) fragment).hideEmptyView();
                                } else {
                                    ((BaseActivity) activity).hideEmptyView();
                                }
                            }
                            // On code 1 the callback always runs, even with an empty list, so
                            // callers can clear stale items.
                            call.get(moreLawyerInfos);
                        } else if (code == -1006) {
                            // The retry passes every original argument, including loadType and the
                            // refresh layout, so the same branches run after login.
                            LoginUtil.getInstance().autoLogin(activity, () -> findLawyer(activity, fragment, loadType, page, pageSize, type, categoryId, cityId, provinceId, online, optimal, telState, refreshLayout, call));
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // On failure the callback gets null rather than a list, so callers must tell null
                // apart from an empty list.
                call.get(null);
                if (fragment != null) {
                    ((BaseFragment) fragment).showEmptyViewWithNoNetwork();
                } else {
                    ((BaseActivity) activity).showEmptyViewWithNoNetwork();
                }
            }
        });
    }

    //按类型、分类和省份查询律师
    public static void findLawyer(Activity activity,int page,int orderTab, int categoryId, int provinceId, CallListback<MoreLawyerInfo> call) {
        // Lighter findLawyer overload. It always sends cityId 0, sends no pageSize or other
        // filters, and touches no refresh layout or empty view.
        MyHttp myhttp = new MyHttp();
        myhttp.json.put("type", orderTab);
        myhttp.json.put("categoryId", categoryId);
        myhttp.json.put("provinceId", provinceId);
        myhttp.json.put("cityId", 0);
        myhttp.json.put("page", page);
        myhttp.postLawyer("findLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        HttpResult<ArrayList<MoreLawyerInfo>> result = gson.fromJson(body, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                        }.getType());
                        int code = result.getCode();
                        if (code == 1) {
                            ArrayList<MoreLawyerInfo> list = result.getData();
                            // Null data becomes an empty list before initLawyer, so the callback
                            // gets null only from the exception path.
                            call.get(initLawyer(list != null ? list : new ArrayList<MoreLawyerInfo>()));
                        } else if (code == -1006) {
                            LoginUtil.getInstance().autoLogin(activity,() -> findLawyer(activity, page, orderTab, categoryId, provinceId, call));
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Passes null on failure, matching the other findLawyer overload.
                call.get(null);
            }
        });
    }

    //获取律师价格
    public static void getLawyerPrice(Activity activity, View v, MoreLawyerInfo lawyerInfo, int from) {
        // Fetches the lawyer's consult prices with type 0, then opens the consult popup from that
        // data.
        MyHttp myhttp = new MyHttp();
        myhttp.json.put("lawyerId", lawyerInfo.getLawyerId());
        myhttp.json.put("type", 0);
        // The loading dialog is shown before posting and dismissed first in both callbacks, so it
        // closes whether or not the request succeeds.
        LoadingDialog loadingDialog = LoadingDialog.build(activity);
        loadingDialog.setLoadingTitle("加载...");
        loadingDialog.show();
        myhttp.postLawyer("getLawyerPrice", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                loadingDialog.dismiss();
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject object = JSONObject.parseObject(body);
                        int code = object.getIntValue("code");
                        if (code == 1) {
                            // Expects data as an array where element 0 holds the text-consult
                            // fields and element 1 holds the phone-consult fields;
                            // showConsultSelect reads them by that order.
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                JSONObject textInfo = jsonArray.getJSONObject(0);
                                JSONObject telInfo = jsonArray.getJSONObject(1);
                                showConsultSelect(activity, v, lawyerInfo, textInfo, telInfo, from);
                            }
                        } else if (object.getIntValue("code") == -1006) {
                            LoginUtil.getInstance().autoLogin(activity,() -> getLawyerPrice(activity, v, lawyerInfo, from));
                        } else {
                            // Uses a plain Toast with the server's msg, like getCityByProvinceId.
                            Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示底部弹窗
     *
     * @param mView                     传递进来的跟布局
     * @param moreLawyerInfo            传递进来的律师信息
     * @param textJson                  图文价格
     * @param telJson                   电话价格
     */
    private static void showConsultSelect(Activity activity, View mView, MoreLawyerInfo moreLawyerInfo
            , JSONObject textJson, JSONObject telJson, int from) {
        // The reply can arrive after the screen has closed, so the popup is built only while the
        // activity exists and is not destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The accept flags for text consults (acceptTrade) and phone consults (acceptTelTrade) are
        // read as ints from their own price objects and passed to the popup.
        ConsultPopup consultPopup = new ConsultPopup(activity, mView
                , moreLawyerInfo.getLawyerId(),
                textJson.getIntValue("acceptTrade"), telJson.getIntValue("acceptTelTrade"));
        // telBuySecond is turned into whole minutes by integer division: 900 seconds gives 15 and
        // 150 gives 2, with the remainder dropped.
        consultPopup.consult(moreLawyerInfo.getHeadUrl(), moreLawyerInfo.getAppellation()
                , moreLawyerInfo.getServerCount(), telJson.getDoubleValue("telPrice")
                , textJson.getDoubleValue("textPrice"), telJson.getIntValue("telBuySecond") / 60);
        // Each click records a dot event first and then navigates. Phone uses item 0 and text uses
        // item 1, matching dot's check of item == 1 for text.
        consultPopup.setConsultClick(new ConsultClick() {
            @Override
            public void tel(int lawyerID, int tradeID) {
                dot(from, 0, activity);
                telConsult(activity,lawyerID);
            }

            @Override
            public void tuwen(int lawyerID, int tradeID) {
                dot(from, 1, activity);
                tuwenConsult(activity,lawyerID);
            }
        });
    }

    /**
     * 电话咨询
     *
     * @param lawyerID 传进来的律师id
     */
    private static void telConsult(Activity activity,int lawyerID) {
        // An empty stored JSESSIONID counts as signed out. The user goes to Login, and the consult
        // page is not opened after login.
        String sessionId = SharedPreferencesUtil.Obtain("JSESSIONID","").toString();
        if("".equals(sessionId)) {
            activity.startActivity(new Intent(activity, Login.class));
        }else {
            // The Weex page gets the lawyer id as a one-field JSON string in the "data" extra,
            // next to the script url.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId",lawyerID);
            activity.startActivity(new Intent(activity, WeexActivity.class)
                    .putExtra("url", "https://weex.consult.example/user/3.0.2/js/AskQuestion_Phone_OTO.js")
                    .putExtra("data",jsonObject.toString()));
        }
    }
    /**
     * 按来源页面记录咨询点击打点
     *
     * @param type 来源页面类型
     * @param item 1为图文咨询，其他为电话咨询
     */
    private static void dot(int type, int item, Activity activity) {
        // from picks the event family: 1 for the list, 2 for the lawyer home page and 3 for
        // favourites. Any other value records nothing. For example, from 2 with item 1 sends
        // LawyerHomeTxtQuest.
        switch (type) {
            case 1:
                if (item == 1) {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "ListTxtQuest", "");
                } else {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "ListPhoneQuest", "");
                }
                break;
            case 2:
                if (item == 1) {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "LawyerHomeTxtQuest", "");
                } else {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "LawyerHomePhoneQuest", "");
                }
                break;
            case 3:
                if (item == 1) {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "CollectTxtQuest", "");
                } else {
                    DotRecordUtil.getInstance().sendBaiDot(activity, "CollectPhoneQuest", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图文咨询
     *
     * @param lawyerID 传进来的律师id
     */
    private static void tuwenConsult(Activity activity,int lawyerID) {
        // Mirrors telConsult, with the same session check and data extra, but loads the
        // text-consult script instead of the phone one.
        String sessionId = SharedPreferencesUtil.Obtain("JSESSIONID","").toString();
        if("".equals(sessionId)) {
            activity.startActivity(new Intent(activity, Login.class));
        }else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId",lawyerID);
            activity.startActivity(new Intent(activity, WeexActivity.class)
                    .putExtra("url", "https://weex.consult.example/user/3.0.2/js/AskQuestion_Text_OTO.js")
                    .putExtra("data",jsonObject.toString()));
        }
    }
    //按律师名称、分类和城市搜索律师，结果显示在activity中
    public static void searchLawyer(Activity activity,int pageNum, int categoryId, int cityId, String name,
                                    SmartRefreshLayout refreshLayout, CallListback<MoreLawyerInfo> call) {
        ((BaseActivity) activity).showEmptyViewWithLoading();
        // Name search sends type 5 with the name under the "lawyer" key. The loading empty view is
        // shown before posting, so the activity must be a BaseActivity.
        MyHttp myhttp = new MyHttp();
        myhttp.json.put("type", 5);
        myhttp.json.put("categoryId", categoryId);
        myhttp.json.put("cityId", cityId);
        myhttp.json.put("page", pageNum);
        myhttp.json.put("lawyer", name);
        myhttp.postLawyer("findLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // Both spinners are stopped up front, because the call may come from
                // pull-to-refresh or from load-more.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (response != null) {
                    String body = null;
                    try {
                        body = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // An empty body passes an empty list to the callback and leaves the loading
                    // view as it is.
                    if (body.isEmpty()) {
                        call.get(new ArrayList<MoreLawyerInfo>());
                    } else if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        HttpResult<ArrayList<MoreLawyerInfo>> result = gson.fromJson(body, new TypeToken<HttpResult<ArrayList<MoreLawyerInfo>>>() {
                        }.getType());
                        int code = result.getCode();
                        if (code == 1) {
                            ArrayList<MoreLawyerInfo> list = result.getData();
                            // A non-empty page hides the empty view and delivers the list. Exactly
                            // 10 results keep load-more on, and anything fewer switches it off.
                            if (list != null && list.size() > 0) {
                                ((BaseActivity) activity).hideEmptyView();
                                call.get(initLawyer(list));
                                if (list.size() == 10) {
                                    refreshLayout.setEnableLoadmore(true);
                                } else {
                                    refreshLayout.setEnableLoadmore(false);
                                }
                            } else {
                                ((BaseActivity) activity).showEmptyViewWithNoData("未找到符合条件的律师");
                            }

                        } else if (code == -1006) {
                            // The retry re-runs the whole search with the same name and page, so
                            // it shows the loading view again.
                            LoginUtil.getInstance().autoLogin(activity, () -> searchLawyer(activity, pageNum, categoryId, cityId, name, refreshLayout, call));
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }

            }

            @Override
            public void onException(Exception e) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // On failure the callback gets null and the activity switches to the no-network
                // empty view.
                call.get(null);
                ((BaseActivity) activity).showEmptyViewWithNoNetwork();
            }
        });
    }

    /**
     * Copies each item's grade into its commentGrade in place and returns the same list instance,
     * so the caller's list is changed too; an empty list is returned untouched.
     */
    static List<MoreLawyerInfo> initLawyer(ArrayList<MoreLawyerInfo> list) {
        for (MoreLawyerInfo info : list) {
            info.setCommentGrade(info.getGrade());
        }
        return list;
    }

}

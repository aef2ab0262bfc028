/*
 * Fetches Mind lists from the backend and passes them to a CallListback. gvieMindListByLawyer
 * pages through one lawyer's entries: page 0 returns an object with list and count and goes
 * through initMind, while later pages return a bare array. indexMindData sends tradeTime, ends the
 * refresh layout's refresh and load-more animations, and turns load-more on only when a batch of
 * exactly ten arrives. Both methods repeat the same call after LoginUtil auto-login when the
 * server replies -1006.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MindPresenter {

    /**
     * Only codes 1 and -1006 are handled; other codes, an empty body and exceptions lead to no
     * callback.
     */
    public static void gvieMindListByLawyer(final Activity activity, final int lawyerId, final int page, final CallListback<Mind> callListback) {
        MyHttp request = new MyHttp();
        request.json.put("lawyerId", lawyerId);
        request.json.put("page", page);
        request.post("gvieMindListByLawyer", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {

                    String jsonString = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!jsonString.isEmpty()) {
                        JSONObject object = JSONObject.parseObject(jsonString);
                        List<Mind> minds;
                        if (object.getIntValue("code") == 1) {
                            // Page 0 has a different data shape: an object holding list and count
                            // instead of an array.
                            if (page == 0) {
                                minds = initMind(object.getJSONObject("data"));
                                callListback.get(minds);
                            } else {
                                // The array is serialized back to a string and then parsed by
                                // fastjson into a list of Mind.
                                minds = JSONObject.parseArray(JSONObject.toJSONString(object.getJSONArray("data")), Mind.class);
                                callListback.get(minds);
                            }

                        } else if (object.getIntValue("code") == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                gvieMindListByLawyer(activity, lawyerId, page, callListback);
                            });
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
     * The total count is stored only on the first Mind; for example, a list of 3 with count 25
     * sets count 25 on item 0 and leaves items 1 and 2 unchanged, and an empty list carries no
     * count.
     */
    private static List<Mind> initMind(JSONObject data) {
        List<Mind> minds = JSONObject.parseArray(JSONObject.toJSONString(data.getJSONArray("list")), Mind.class);
        if (minds.size() != 0) {
            minds.get(0).setCount(data.getIntValue("count"));
        }
        return minds;
    }

    public static void indexMindData(final Activity activity, long tradeTime,
                                     SmartRefreshLayout refreshLayout, final CallListback<Mind> callListback) {
        MyHttp request = new MyHttp();
        request.json.put("tradeTime", tradeTime);
        request.post("indexMindData", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    // The refresh and load-more animations are both ended before parsing,
                    // whichever one started the call.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    String jsonString = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps Mind as the element type, so Gson builds Mind
                        // objects rather than maps.
                        HttpResult<ArrayList<Mind>> result = gson.fromJson(jsonString, new TypeToken<HttpResult<ArrayList<Mind>>>() {
                        }.getType());
                        int code = result.getCode();
                        if (code == 1) {
                            ArrayList<Mind> data = result.getData();
                            // Null or empty data calls nothing and leaves the load-more setting as
                            // it was.
                            if (data != null && data.size() > 0) {
                                callListback.get(data);
                                // Exactly 10 items enables load-more and any other count disables
                                // it; for example, 10 turns it on and 7 turns it off.
                                if (data.size() == 10) {
                                    refreshLayout.setEnableLoadmore(true);
                                } else {
                                    refreshLayout.setEnableLoadmore(false);
                                }
                            }

                        } else if (code == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                indexMindData(activity, tradeTime, refreshLayout, callListback);
                            });
                        } else {
                            // Any other code toasts the server message without calling back.
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // On failure only the animations stop, and the callback is not called.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}

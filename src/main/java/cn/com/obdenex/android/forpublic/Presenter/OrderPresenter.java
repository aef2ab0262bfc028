/*
 * Loads the order list for a trade time and deletes single orders through MyHttp, handing results
 * to caller callbacks. Both requests parse the body with Gson into HttpResult and branch on code.
 * Code 1 is success, -1006 runs LoginUtil auto-login and resends the same request, and other codes
 * toast the server msg. The list request also drives the SmartRefreshLayout and the empty view of
 * the given Fragment, cast to BaseFragment. It fills display text into orders through initOrder
 * before delivery.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.com.obdenex.android.forpublic.Fragment.BaseFragment;
import cn.com.obdenex.android.forpublic.GreenDao.OrderBean;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter {

    //获取订单列表
    public static void getTradeList(Activity activity, Fragment fm, String tradeTime, SmartRefreshLayout smartRefreshLayout, CallListback<OrderBean> callListback) {
        MyHttp myHttp = new MyHttp();
        // tradeTime is the only request parameter and is posted to getTradeListV2.
        myHttp.json.put("tradeTime", tradeTime);
        myHttp.post("getTradeListV2", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                smartRefreshLayout.finishRefresh();
                // Both animations stop first, so the list can be reached from pull-to-refresh or
                // load-more.
                smartRefreshLayout.finishLoadmore();
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);

                    if (!TextUtils.isEmpty(str)) {
                        HttpResult<ArrayList<OrderBean>>  advisoryServiceHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult<ArrayList<OrderBean>>>() {
                        }.getType());
                        int code = advisoryServiceHttpResult.getCode();
                        if (code == 1) {//成功
                            ArrayList<OrderBean> dataList = advisoryServiceHttpResult.getData();
                            ((BaseFragment) fm).hideEmptyView();
                            // A non-empty list hides the empty view. A null or empty list shows
                            // the no-data text, but the callback below still runs.
                            if (dataList != null && dataList.size() > 0) {
                                ((BaseFragment) fm).hideEmptyView();

                                // 20 items counts as a full page and keeps load-more on. For
                                // example, 13 items disables it.
                                if (dataList.size() == 20) {
                                    smartRefreshLayout.setEnableLoadmore(true);
                                } else {
                                    smartRefreshLayout.setEnableLoadmore(false);
                                }
                            } else {
                                ((BaseFragment) fm).showEmptyViewWithNoData( "您还未咨询任何问题");
                            }
                            // The callback gets the initOrder result, or null when data is null.
                            // An empty list passes through initOrder unchanged.
                            callListback.get(dataList != null ? initOrder(dataList) : null);
                        } else if (code == -1006) {//退出登录
                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                getTradeList(activity, fm,tradeTime, smartRefreshLayout, callListback);
                            });
                        } else {
                            ToastUtil.show(advisoryServiceHttpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // On transport failure the callback is given null first, before the animations
                // stop and the no-network view is shown.
                callListback.get(null);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                ((BaseFragment) fm).showEmptyViewWithNoNetwork( "连接失败，点击重试");
            }
        });
    }
    //初始化列表数据
    private static List<OrderBean> initOrder(ArrayList<OrderBean> dataList) {
        // Edits each bean in place and returns the same list object it was given.
        for (OrderBean orderBean : dataList) {
            // Placeholder text is written only when content is empty, and states 2, 0 and 3 each
            // get their own text. Other states keep empty content.
            if (TextUtils.isEmpty(orderBean.getContent()) && orderBean.getState() == 2) {
                orderBean.setContent("您还未填写咨询问题详情，点击去编辑");
            } else if (TextUtils.isEmpty(orderBean.getContent()) && orderBean.getState() == 0) {
                orderBean.setContent("未填写咨询问题的待付款订单，点击去付款");
            } else if(TextUtils.isEmpty(orderBean.getContent()) && orderBean.getState() == 3){
                orderBean.setContent("长时间未付款的未填写咨询问题订单");
            }
            // For type 2 the content is replaced by callSecond as a decimal string, overriding any
            // placeholder from above. For example, callSecond 45 becomes "45".
            if (orderBean.getType() == 2) {
                orderBean.setContent(orderBean.getCallSecond() + "");
            }
        }
        return dataList;
    }

    //删除订单
    public static void deleteTrade(Activity activity, String tradeTime, String tradeId, Callback<Integer> callback) {
        MyHttp myHttp = new MyHttp();
        // Both tradeId and tradeTime are sent to identify the order to delete.
        myHttp.json.put("tradeId", tradeId);
        myHttp.json.put("tradeTime", tradeTime);
        myHttp.post("deleteTrade", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(str)) {
                        HttpResult urlHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult>() {
                        }.getType());
                        int code = urlHttpResult.getCode();
                        if (code == 1) {//成功
                            // The callback receives the code itself, which at this point is always
                            // 1.
                            callback.get(code);
                        } else if (code == -1006) {//退出登录
                            LoginUtil.getInstance().autoLogin(activity, () -> deleteTrade(activity, tradeTime, tradeId, callback));
                        } else {
                            ToastUtil.show(urlHttpResult.getMsg());
                        }
                    }
                }

            }

            @Override
            public void onException(Exception e) {

            }

        });
    }
}

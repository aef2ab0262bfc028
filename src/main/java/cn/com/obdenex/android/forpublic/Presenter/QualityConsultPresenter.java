/*
 * Fetches lawyer service info, creates a consultation order and re-pays an existing order through
 * MyHttp, reporting outcomes through callbacks. Each request decodes the body and branches on
 * code: 1 succeeds, -1006 runs LoginUtil auto-login and resends the same request, and other codes
 * show the server msg. Service info is parsed with Gson and passed through initData and initArr,
 * which preselect a price option. The two payment calls are parsed with fastjson and pass the raw
 * data object to the callback.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.PrivateLawyerBean;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.activity.BaseActivity;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QualityConsultPresenter {

    //获取律师服务信息
    public static void getLawyerPresenter(Activity activity, Callback<PrivateLawyerBean> callback) {
        MyHttp myHttp = new MyHttp();
        // serviceType is fixed at 3 for this request.
        myHttp.json.put("serviceType", 3);
        myHttp.post("getLawyerServiceInfo", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    ((BaseActivity) activity).hideEmptyView();
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(str)) {
                        HttpResult<ArrayList<PrivateLawyerBean>> policyHttpResult = new Gson().fromJson(str, new TypeToken<HttpResult<ArrayList<PrivateLawyerBean>>>() {
                        }.getType());
                        int code = policyHttpResult.getCode();
                        if (code == 1) {//成功
                            // Only the first element of the data list is used. initData marks its
                            // second price option as chosen before the callback sees it.
                            callback.get(initData(policyHttpResult.getData().get(0)));
                        } else if (code == -1006) {//退出登录
                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                getLawyerPresenter(activity, callback);
                            });
                        } else {
                            ToastUtil.show( policyHttpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                ((BaseActivity) activity).showEmptyViewWithNoNetwork("请求数据失败，请重试");
            }
        });
    }


    //生成订单
    public static void saveTrade(Activity activity, int payType, double price, Callback<Object> callback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("payType", payType);
        myHttp.json.put("money", price);
        // cityId comes from SharedPreferences, with 0 when no value is stored.
        myHttp.json.put("cityId", SharedPreferencesUtil.Obtain("cityId", 0));
        // type, content, tradeType, categoryId and lawyerId are fixed values for this order kind.
        // Only payType, money and cityId vary per call.
        myHttp.json.put("type", 1);
        myHttp.json.put("content", "优质咨询");
        myHttp.json.put("tradeType", 1);
        myHttp.json.put("categoryId", 0);
        myHttp.json.put("lawyerId", 0);
        myHttp.post("saveTrade", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!str.isEmpty()) {
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        if (jsonObject.getIntValue("code") == 1) {
                            // The callback receives the response's data object as a fastjson
                            // JSONObject typed as Object.
                            callback.get(jsonObject.getJSONObject("data"));

                        } else if(jsonObject.getIntValue("code") == -1006){//退出登录状态

                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                saveTrade(activity, payType, price, callback);
                            });

                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onException(Exception e) {
                // On failure only a toast is shown; no empty view is involved in the payment
                // calls.
                Toast.makeText(activity, "请求数据失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * 支付
     */
    public static void rePay(Activity activity, int payType, String tradeId, Callback<Object> callback) {
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("payType", payType);
        myHttp.json.put("tradeId", tradeId);
        // fast is always sent as 0, alongside the chosen payType and the existing tradeId.
        myHttp.json.put("fast", 0);
        myHttp.post("rePay", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    String str = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!str.isEmpty()) {
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        if (jsonObject.getIntValue("code") == 1) {
                            // As with saveTrade, the data object is passed through unparsed for
                            // the caller to read.
                            callback.get(jsonObject.getJSONObject("data"));

                        } else if(jsonObject.getIntValue("code") == -1006){//退出登录状态

                            LoginUtil.getInstance().autoLogin(activity, () -> {
                                rePay(activity, payType,tradeId, callback);
                            });

                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onException(Exception e) {
                Toast.makeText(activity, "请求数据失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static PrivateLawyerBean initData(PrivateLawyerBean privateLawyerBean) {
        // Sets the servicePrice list back on the bean after initArr has updated the choose flags
        // in that list.
        List<PrivateLawyerBean.ServicePriceBean> servicePrice =   initArr(privateLawyerBean.getServicePrice());
        privateLawyerBean.setServicePrice(servicePrice);
        return privateLawyerBean;
    }

    private static List<PrivateLawyerBean.ServicePriceBean> initArr(List<PrivateLawyerBean.ServicePriceBean> beanList) {
        // Marks only the option at index 1 as chosen and clears every other one. For example, 3
        // options become false, true, false, and with fewer than two options none is chosen.
        for (int i = 0; i < beanList.size(); i++) {
            PrivateLawyerBean.ServicePriceBean serviceTypeBean = beanList.get(i);
            if (i == 1) {
                serviceTypeBean.setChoose(true);
            } else {
                serviceTypeBean.setChoose(false);
            }
        }
        return beanList;
    }
}

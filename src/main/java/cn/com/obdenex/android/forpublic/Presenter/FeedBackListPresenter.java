/*
 * Loads the feedback list from the feedBackList endpoint and parses it with Gson into an
 * HttpResult holding FeedBackInfo items. It then drives the hosting screen: it stops the
 * pull-to-refresh, shows an empty view or a no-network view on the BaseActivity, or hands a
 * non-empty list to the caller's callback. When the server answers code -1006, it runs LoginUtil
 * autoLogin and repeats the whole call from that callback, so a successful retry reaches the same
 * refresh layout and callback.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.obdenex.android.forpublic.Bean.FeedBackInfo;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.activity.BaseActivity;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListPresenter {
    /**
     * Holds the list from the most recent successful response; each code-1 reply overwrites it.
     */
    private static List<FeedBackInfo> mFeedBackInfos;
    private static ArrayList<String> mPics;

    public static void getFeedBackList(final Activity activity, final SmartRefreshLayout refreshLayout, final CallListback callback) {
        MyHttp request = new MyHttp();
        request.post("feedBackList", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // The refresh is stopped first, so the spinner ends whatever the body holds, even
                // when it is empty.
                refreshLayout.finishRefresh();
                if (response != null) {
                    String jsonString = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so data becomes a list of
                        // FeedBackInfo rather than untyped maps.
                        HttpResult<ArrayList<FeedBackInfo>> result = gson.fromJson(jsonString, new TypeToken<HttpResult<ArrayList<FeedBackInfo>>>() {
                        }.getType());
                        if (result.getCode() == 1) {
                            mFeedBackInfos = result.getData();
                            // A null or empty list shows the empty view and the callback is not
                            // called; the activity must be a BaseActivity, or the cast throws
                            // ClassCastException.
                            if (mFeedBackInfos == null || mFeedBackInfos.size() == 0){
                                ((BaseActivity)activity).showEmptyViewWithNoData("您暂未有任何相关意见和反馈");
                            }else {
                                ((BaseActivity)activity).hideEmptyView();
                                callback.get(mFeedBackInfos);
                            }

                        } else if (result.getCode() == -1006) {
                            LoginUtil.getInstance().autoLogin(activity, new LoginCall() {
                                @Override
                                public void autoLogin() {
                                    getFeedBackList(activity, refreshLayout, callback);
                                }
                            });
                        } else {
                            // Any other code only toasts the server message, and the screen's
                            // views are left as they were.
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // A failed request shows the no-network empty view, whose text asks the user to
                // tap to retry.
                refreshLayout.finishRefresh();
                ((BaseActivity)activity).showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }
}

/*
 * Result callback for cloud API requests: it gets the response on success and the exception
 * otherwise.
 */
package cn.com.obdenex.android.forpublic.Interface;

import com.alibaba.cloudapi.sdk.model.ApiResponse;

/**
 * 网络请求回调
 */
public interface MyApiResponseCallback {
    void OnSuccess(ApiResponse response);

    void onException(Exception e);
}

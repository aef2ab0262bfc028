/*
 * String callback used by WebHttp.get: OnSuccess gets the body and OnFail gets a failure string.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface WebCall {
    void OnSuccess(String jsonString);

    void OnFail(String result);
}

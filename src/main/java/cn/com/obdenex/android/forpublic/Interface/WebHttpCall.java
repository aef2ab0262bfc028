/*
 * Has the same shape as WebCall: a string payload on success and a result string on failure.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface WebHttpCall {
    void OnSuccess(String jsonString);

    void OnFail(String result);
}

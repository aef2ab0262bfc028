/*
 * Callback that carries raw bytes on success and no data on failure.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface WeexCall {

    void OnSuccess(byte[] bytes);

    void OnFail();
}

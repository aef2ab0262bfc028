/*
 * Callback with one success method that receives a path string.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface CompressCall {
    void onSuccess(String path);
}

/*
 * Callback that receives a single area string from its caller.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface AreaCallback {
    public void getArea(String area);
}

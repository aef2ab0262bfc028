/*
 * Listener with two no-argument methods for choosing between two actions.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface PayClick {
    void weixin();

    void zhifubao();
}

/*
 * Single-method callback interface with one no-argument dismiss method.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface MyDismiss {
    void dismiss();
}

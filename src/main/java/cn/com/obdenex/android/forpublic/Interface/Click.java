/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface Click {
    void click();
}

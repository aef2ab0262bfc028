/*
 * Single-method callback interface with no arguments.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface LoadMore {
    void loadMore();
}

/*
 * Generic callback that delivers one value of type T to its implementer.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface Callback<T> {
    public void get(T t);
}

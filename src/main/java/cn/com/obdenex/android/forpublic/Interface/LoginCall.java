/*
 * No-argument callback; presenters pass it to LoginUtil autoLogin and repeat their request from
 * inside it.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface LoginCall {
    void autoLogin();
}

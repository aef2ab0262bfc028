/*
 * Captures every argument of one LawyerPresenter.findLawyer call so that call can be repeated
 * later through the LoginCall interface. The constructor stores each value unchanged, and
 * autoLogin passes them back in the same order, so whoever holds this object can re-run the lawyer
 * lookup without knowing its parameters.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;

import com.torteto.refreshlayout.SmartRefreshLayout;

public final class LawyerPresenterLoginCall implements LoginCall {
	private final Activity activity;
	private final Fragment fragment;
	private final int intArg0;
	private final int intArg1;
	private final int intArg2;
	private final int intArg3;
	private final int intArg4;
	private final int intArg5;
	private final int intArg6;
	private final int intArg7;
	private final int intArg8;
	private final int intArg9;
	private final SmartRefreshLayout refreshLayout;
	private final CallListback callback;
	public LawyerPresenterLoginCall(Activity activity, Fragment fragment, int intArg0, int intArg1, int intArg2, int intArg3, int intArg4, int intArg5, int intArg6, int intArg7, int intArg8, int intArg9, SmartRefreshLayout refreshLayout, CallListback callback) {
		this.activity = activity;
		this.fragment = fragment;
		this.intArg0 = intArg0;
		this.intArg1 = intArg1;
		this.intArg2 = intArg2;
		this.intArg3 = intArg3;
		this.intArg4 = intArg4;
		this.intArg5 = intArg5;
		this.intArg6 = intArg6;
		this.intArg7 = intArg7;
		this.intArg8 = intArg8;
		this.intArg9 = intArg9;
		this.refreshLayout = refreshLayout;
		this.callback = callback;
	}
	/**
	 * Reissues findLawyer with exactly the values captured at construction; nothing is recomputed,
	 * so the Activity, Fragment, refresh layout and callback used are the ones held since this
	 * object was built.
	 */
	@Override
	public final void autoLogin() {LawyerPresenter.findLawyer(activity, fragment, intArg0, intArg1, intArg2, intArg3, intArg4, intArg5, intArg6, intArg7, intArg8, intArg9, refreshLayout, callback);}
}

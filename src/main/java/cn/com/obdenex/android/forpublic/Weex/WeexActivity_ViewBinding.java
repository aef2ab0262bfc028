/*
 * Wires the activity's three header views to WeexActivity.onViewClicked and later detaches them.
 * The constructor looks up each required view, keeps a reference to it and installs a debouncing
 * listener that forwards the click. unbind releases the target and listeners and throws if it is
 * called again.
 */
package cn.com.obdenex.android.forpublic.Weex;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class WeexActivity_ViewBinding implements Unbinder {
    private WeexActivity target;

    private View viewWeexRightText;
    private View viewWeexRightIcon;
    private View viewWeexBack;

    @UiThread
    public WeexActivity_ViewBinding(WeexActivity target) {
        // Uses the window's decor view as the search root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeexActivity_ViewBinding(final WeexActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws instead of returning null when the id is missing, so the layout
        // must contain all three views.
        view = Utils.findRequiredView(source, R.id.weex_rightText, "method 'onViewClicked'");
        viewWeexRightText = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.weex_rightIcon, "method 'onViewClicked'");
        viewWeexRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.weex_back, "method 'onViewClicked'");
        viewWeexBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks the bindings as already released, so a second call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is cleared before its reference is dropped, so the views stop forwarding
        // clicks to the activity.
        viewWeexRightText.setOnClickListener(null);
        viewWeexRightText = null;
        viewWeexRightIcon.setOnClickListener(null);
        viewWeexRightIcon = null;
        viewWeexBack.setOnClickListener(null);
        viewWeexBack = null;
    }
}

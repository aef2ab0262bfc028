/*
 * Binds `Welcome`'s pager and indicator fields, as ButterKnife does, and wires the login, register
 * and skip views to `onViewClicked`. Each clickable view is kept in a field so that `unbind` can
 * remove its listener and clear the references.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.Indicator.FlycoPageIndicaor;

public class Welcome_ViewBinding implements Unbinder {
  private Welcome target;

  /**
   * These are held only so `unbind` can detach their listeners, since no field on `Welcome` stores
   * them.
   */
  private View loginView;

  private View registerView;

  private View jumpTvView;

  @UiThread
  public Welcome_ViewBinding(Welcome target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Welcome_ViewBinding(final Welcome target, View source) {
    this.target = target;

    View view;
    target.welcomeVp = Utils.findRequiredViewAsType(source, R.id.welcome_vp, "field 'welcomeVp'", ViewPager.class);
    target.welcomeIndicator = Utils.findRequiredViewAsType(source, R.id.welcome_indicator, "field 'welcomeIndicator'", FlycoPageIndicaor.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap does not start `Theme` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_tv, "method 'onViewClicked'");
    jumpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Welcome target = this.target;
    // As in `Theme_ViewBinding`, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeVp = null;
    target.welcomeIndicator = null;

    // The anonymous listeners capture the activity, so they are removed to drop that reference
    // from the views.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    jumpTvView.setOnClickListener(null);
    jumpTvView = null;
  }
}

/*
 * Looks up FindLawyerActivity's ViewPager by id, fails if it is absent or not a ViewPager, and
 * nulls it on unbind.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class FindLawyerActivity_ViewBinding implements Unbinder {
  private FindLawyerActivity target;

  @UiThread
  public FindLawyerActivity_ViewBinding(FindLawyerActivity target) {
    // Binds against the window's decor view when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindLawyerActivity_ViewBinding(FindLawyerActivity target, View source) {
    this.target = target;

    target.find_vp = Utils.findRequiredViewAsType(source, R.id.find_vp, "field 'find_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindLawyerActivity target = this.target;
    // A repeated unbind throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.find_vp = null;
  }
}

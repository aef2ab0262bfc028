/*
 * Binds `Theme`'s annotated fields, as ButterKnife does: the constructor looks up each view id in
 * a root view and assigns it to the matching field. `unbind` clears the fields again. The
 * one-argument constructor uses the activity window's decor view as that root.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.Custom.NoScrollViewPager;
import cn.com.obdenex.android.forpublic.R;

public class Theme_ViewBinding implements Unbinder {
  private Theme target;

  @UiThread
  public Theme_ViewBinding(Theme target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Theme_ViewBinding(Theme target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.themeViewPager = Utils.findRequiredViewAsType(source, R.id.theme_viewPager, "field 'themeViewPager'", NoScrollViewPager.class);
    target.radioConsult = Utils.findRequiredViewAsType(source, R.id.radio_consult, "field 'radioConsult'", RadioButton.class);
    target.radioSolution = Utils.findRequiredViewAsType(source, R.id.radio_solution, "field 'radioSolution'", RadioButton.class);
    target.radioOrder = Utils.findRequiredViewAsType(source, R.id.radio_order, "field 'radioOrder'", RadioButton.class);
    target.radioFindLawyer = Utils.findRequiredViewAsType(source, R.id.radio_findLawyer, "field 'radioFindLawyer'", RadioButton.class);
    target.orderRed = Utils.findRequiredViewAsType(source, R.id.order_red, "field 'orderRed'", ImageView.class);
    target.quickIv = Utils.findRequiredViewAsType(source, R.id.quick_iv, "field 'quickIv'", ImageView.class);
    target.consultQuick = Utils.findRequiredViewAsType(source, R.id.consult_quick, "field 'consultQuick'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    // `bottomLine` is declared as plain View, so no type check or cast is needed.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Theme target = this.target;
    // A second `unbind` throws. The target is nulled before its fields are cleared, so the binding
    // no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeViewPager = null;
    target.radioConsult = null;
    target.radioSolution = null;
    target.radioOrder = null;
    target.radioFindLawyer = null;
    target.orderRed = null;
    target.quickIv = null;
    target.consultQuick = null;
    target.bottom = null;
    target.bottomLine = null;
    target.bottomGroup = null;
  }
}

/*
 * Assigns SwitchLawyer's list and refresh-layout fields from views found by id, failing if either
 * is missing or of the wrong type. No click listeners are installed, so unbind only nulls the two
 * fields and drops the target. A second call to unbind throws.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class SwitchLawyer_ViewBinding implements Unbinder {
  private SwitchLawyer target;

  @UiThread
  public SwitchLawyer_ViewBinding(SwitchLawyer target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchLawyer_ViewBinding(SwitchLawyer target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.swicth_lawyer_refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchLawyer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}

/*
 * Binds Collect's RecyclerView and refresh layout by id from the given root view, failing if
 * either is absent, and sets both fields back to null on unbind. Collect gets this through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class Collect_ViewBinding implements Unbinder {
  private Collect target;

  @UiThread
  public Collect_ViewBinding(Collect target, View source) {
    this.target = target;

    target.collectRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_recyclerView, "field 'collectRecyclerView'", RecyclerView.class);
    target.collectRefresh = Utils.findRequiredViewAsType(source, R.id.collect_refresh, "field 'collectRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Collect target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectRecyclerView = null;
    target.collectRefresh = null;
  }
}

/*
 * Finds OrderNotify's RecyclerView and refresh layout in the activity's decor view and assigns
 * them to its fields; no click handlers are bound. unbind nulls both fields and throws
 * IllegalStateException if it runs after an earlier unbind.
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

public class OrderNotify_ViewBinding implements Unbinder {
  private OrderNotify target;

  @UiThread
  public OrderNotify_ViewBinding(OrderNotify target) {
    // Searches the whole window, and construction throws unless both ids exist there with the
    // expected types.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderNotify_ViewBinding(OrderNotify target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.order_noti_refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNotify target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}

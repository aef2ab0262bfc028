/*
 * Looks up the Order fragment's RecyclerView and SmartRefreshLayout by id and assigns them to its
 * fields, then sets those fields back to null on unbind.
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

public class Order_ViewBinding implements Unbinder {
  private Order target;

  @UiThread
  public Order_ViewBinding(Order target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has a different type, naming the
    // field in the error.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_order, "field 'orderRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Order target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.orderRecyclerView = null;
    target.orderRefresh = null;
  }
}

/*
 * Binds FeedBackList's RecyclerView and refresh layout by id and clears them again on unbind. A
 * missing or wrongly typed view fails at bind time through findRequiredViewAsType.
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

public class FeedBackList_ViewBinding implements Unbinder {
  private FeedBackList target;

  @UiThread
  public FeedBackList_ViewBinding(FeedBackList target) {
    // With no root view given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackList_ViewBinding(FeedBackList target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.feed_back_refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackList target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refresh = null;
  }
}

/*
 * Connects SerachLawyer's three annotated fields to views in the screen and sends taps on the back
 * icon to onViewClicked. The three field views are only looked up, cast and assigned, and unbind
 * nulls them again. The back icon is stored so unbind can remove its listener. A second call to
 * unbind throws.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.Custom.ClearEditText;
import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class SerachLawyer_ViewBinding implements Unbinder {
  private SerachLawyer target;

  private View view7f090448;

  @UiThread
  public SerachLawyer_ViewBinding(SerachLawyer target) {
    // The decor view is the root searched for every id, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SerachLawyer_ViewBinding(final SerachLawyer target, View source) {
    this.target = target;

    View view;
    target.searchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", ClearEditText.class);
    target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'searchRefresh'", SmartRefreshLayout.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
    // The back icon has no field of its own; the description names only the method.
    view = Utils.findRequiredView(source, R.id.toolbar_backIcon, "method 'onViewClicked'");
    view7f090448 = view;
    // Debouncing keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SerachLawyer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchName = null;
    target.searchRefresh = null;
    target.searchResult = null;

    // Removes the listener so the view no longer refers to the target through the anonymous class.
    view7f090448.setOnClickListener(null);
    view7f090448 = null;
  }
}

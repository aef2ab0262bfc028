/*
 * Binds the views of a SelectImage screen to its fields and routes taps on its two buttons to its
 * onClick. The constructor looks up each required view by id under the given root, casts it to the
 * declared type and assigns it to the target. unbind reverses this by nulling the fields and
 * detaching the listeners it installed. The binding keeps the target and both clickable views so
 * that unbind can reach them later, and unbind may run only once.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class SelectImage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private SelectImage target;

  /**
   * Kept so unbind can remove the click listener from the toolbar button.
   */
  private View view7f09044b;

  private View view7f0903c5;

  @UiThread
  public SelectImage_ViewBinding(SelectImage target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImage_ViewBinding(final SelectImage target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent; it does not return
    // null.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    view7f09044b = view;
    // The debouncing listener drops a tap that comes too soon after the previous one, so a double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_recyclerView, "field 'imageRecyclerView'", RecyclerView.class);
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", Button.class);
    view7f0903c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImage target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRight = null;
    target.bottom = null;
    target.imageRecyclerView = null;
    target.folderRecyclerView = null;
    target.selectAll = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold the
    // anonymous classes that capture the target.
    view7f09044b.setOnClickListener(null);
    view7f09044b = null;
    view7f0903c5.setOnClickListener(null);
    view7f0903c5 = null;
  }
}

/*
 * Wires a Call_Consult activity to its layout. The constructor looks up the recycler view, the
 * bottom text view and the swipe-refresh layout and stores them in the activity's fields. It also
 * attaches debounced click listeners to call_bottom and right_icon, and both listeners forward to
 * the activity's onClick. unbind reverses all of this and may run only once per binding.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class Call_Consult_ViewBinding implements Unbinder {
  private Call_Consult target;

  private View callBottomView;

  private View rightIconView;

  @UiThread
  public Call_Consult_ViewBinding(Call_Consult target) {
    // The whole window decor view is searched, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Call_Consult_ViewBinding(final Call_Consult target, View source) {
    this.target = target;

    View view;
    target.callRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_recyclerView, "field 'callRecyclerView'", RecyclerView.class);
    // call_bottom is looked up once as a plain View so the same object can be cast into the field
    // and also kept for detaching its listener in unbind.
    view = Utils.findRequiredView(source, R.id.call_bottom, "field 'callBottom' and method 'onClick'");
    target.callBottom = Utils.castView(view, R.id.call_bottom, "field 'callBottom'", TextView.class);
    callBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.callSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.call_swipeRefreshLayout, "field 'callSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // right_icon has no field on the activity and only its listener is bound, so onClick must tell
    // the two views apart by id.
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'onClick'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Call_Consult target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callRecyclerView = null;
    target.callBottom = null;
    target.callSwipeRefreshLayout = null;

    // Clearing the listeners drops the anonymous classes, which capture the activity, from the
    // views.
    callBottomView.setOnClickListener(null);
    callBottomView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}

/*
 * Binds MyNotificationFragment's views to its fields and routes taps on the two notification rows
 * to its single onClick(View), which tells them apart by the view it receives. The constructor
 * looks up every id in the source view, and unbind later undoes all of it. unbind may run only
 * once after binding: it nulls each target field, then removes the two click listeners so the
 * views stop referring to the fragment.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class MyNotificationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null, which is how a
   * second call is detected.
   */
  private MyNotificationFragment target;

  /**
   * Held here because unbind nulls the target's field before it removes this view's listener.
   */
  private View notificationOrderView;

  private View notificationActivityView;

  @UiThread
  public MyNotificationFragment_ViewBinding(MyNotificationFragment target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in that
    // window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNotificationFragment_ViewBinding(MyNotificationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.notification_order, "field 'notificationOrder' and method 'onClick'");
    target.notificationOrder = Utils.castView(view, R.id.notification_order, "field 'notificationOrder'", RelativeLayout.class);
    notificationOrderView = view;
    // The debouncing wrapper drops taps that arrive before it resets, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_activity, "field 'notificationActivity' and method 'onClick'");
    target.notificationActivity = Utils.castView(view, R.id.notification_activity, "field 'notificationActivity'", RelativeLayout.class);
    notificationActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get no listener, so each is found and type-checked in one call, which throws on
    // a missing id or a wrong class.
    target.orderRed = Utils.findRequiredViewAsType(source, R.id.order_red, "field 'orderRed'", ImageView.class);
    target.notificationRed = Utils.findRequiredViewAsType(source, R.id.notification_red, "field 'notificationRed'", ImageView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.notificationTime = Utils.findRequiredViewAsType(source, R.id.notification_time, "field 'notificationTime'", TextView.class);
    target.orderContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContent'", TextView.class);
    target.notificationContent = Utils.findRequiredViewAsType(source, R.id.notification_content, "field 'notificationContent'", TextView.class);
    target.notificationRefresh = Utils.findRequiredViewAsType(source, R.id.notification_refresh, "field 'notificationRefresh'", SmartRefreshLayout.class);
    target.ll_notify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNotificationFragment target = this.target;
    // A second unbind fails fast instead of touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationOrder = null;
    target.notificationActivity = null;
    target.orderRed = null;
    target.notificationRed = null;
    target.orderTime = null;
    target.notificationTime = null;
    target.orderContent = null;
    target.notificationContent = null;
    target.notificationRefresh = null;
    target.ll_notify = null;

    // Listeners are removed through the saved view references, because the target's fields are
    // already null at this point.
    notificationOrderView.setOnClickListener(null);
    notificationOrderView = null;
    notificationActivityView.setOnClickListener(null);
    notificationActivityView = null;
  }
}

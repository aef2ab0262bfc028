/*
 * Attaches click listeners to the three menu layouts of ServiceCenterActivity, and each listener
 * forwards the tapped view to its onClick, which branches on the id. No fields of the activity are
 * assigned here. The binding keeps the three views only so that unbind can detach their listeners.
 * unbind marks the binding cleared by dropping the target, so a second call throws.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class ServiceCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held only to detect a repeated unbind; none of the activity's fields are touched.
   */
  private ServiceCenterActivity target;

  private View view7f09026f;

  private View view7f090271;

  private View view7f090270;

  @UiThread
  public ServiceCenterActivity_ViewBinding(ServiceCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceCenterActivity_ViewBinding(final ServiceCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call fails with the given description if the layout lacks that id.
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
    view7f09026f = view;
    // Debouncing drops a tap that follows the previous one too closely, so a double tap opens one
    // screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service, "method 'onClick'");
    view7f090271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_refund, "method 'onClick'");
    view7f090270 = view;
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
    ServiceCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three listeners are removed so the views stop referring to the activity.
    view7f09026f.setOnClickListener(null);
    view7f09026f = null;
    view7f090271.setOnClickListener(null);
    view7f090271 = null;
    view7f090270.setOnClickListener(null);
    view7f090270 = null;
  }
}

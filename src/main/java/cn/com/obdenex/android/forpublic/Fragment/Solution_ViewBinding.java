/*
 * Attaches Solution's notification icon, red dot, loading view and error view to the inflated
 * layout, and makes a debounced tap on the icon call the no-argument onViewClicked. ButterKnife's
 * required-view helpers throw if a view is missing or has the wrong type. unbind nulls the four
 * fields, detaches the icon's listener and throws if called a second time.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class Solution_ViewBinding implements Unbinder {
  private Solution target;

  /**
   * Held only so unbind can remove the icon's click listener.
   */
  private View themeNotificationView;

  @UiThread
  public Solution_ViewBinding(final Solution target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the themeNotification field and the click binding.
    view = Utils.findRequiredView(source, R.id.theme_notification, "field 'themeNotification' and method 'onViewClicked'");
    target.themeNotification = Utils.castView(view, R.id.theme_notification, "field 'themeNotification'", ImageView.class);
    themeNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.themeNotifRed = Utils.findRequiredViewAsType(source, R.id.theme_notif_red, "field 'themeNotifRed'", ImageView.class);
    target.weexLoading = Utils.findRequiredViewAsType(source, R.id.weex_loading, "field 'weexLoading'", LinearLayout.class);
    // The weex_result view fills the weexError field.
    target.weexError = Utils.findRequiredViewAsType(source, R.id.weex_result, "field 'weexError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Solution target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeNotification = null;
    target.themeNotifRed = null;
    target.weexLoading = null;
    target.weexError = null;

    themeNotificationView.setOnClickListener(null);
    themeNotificationView = null;
  }
}

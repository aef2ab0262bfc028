/*
 * Attaches Personal's view fields and click handlers to the inflated layout and detaches them
 * again. The constructor looks up each id with ButterKnife's required-view helpers, which throw if
 * a view is missing or has the wrong type. It writes the results into Personal's package-visible
 * fields and gives four views debouncing listeners that all forward to onViewClicked. Views that
 * carry listeners are also kept here, so unbind can remove the listeners after nulling the
 * target's fields. unbind may succeed only once.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.Custom.DragTopLayout;
import cn.com.obdenex.android.forpublic.Custom.NoScrollViewPager;
import cn.com.obdenex.android.forpublic.R;

public class Personal_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here marks the bindings as already cleared.
   */
  private Personal target;

  /**
   * These four views are held only so unbind can detach their listeners. Settings and notification
   * have no matching field on Personal.
   */
  private View personalOrderView;
  private View personalCollectView;
  private View personalSettingView;
  private View themeNotificationView;

  @UiThread
  public Personal_ViewBinding(final Personal target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the personalOrder field and the click binding.
    view = Utils.findRequiredView(source, R.id.personal_order, "field 'personalOrder' and method 'onViewClicked'");
    target.personalOrder = Utils.castView(view, R.id.personal_order, "field 'personalOrder'", TextView.class);
    personalOrderView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_collect, "field 'personalCollect' and method 'onViewClicked'");
    target.personalCollect = Utils.castView(view, R.id.personal_collect, "field 'personalCollect'", TextView.class);
    personalCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views are bound as fields only; they get no listener here.
    target.personalViewPager = Utils.findRequiredViewAsType(source, R.id.personal_viewPager, "field 'personalViewPager'", NoScrollViewPager.class);
    target.dragTopLayout = Utils.findRequiredViewAsType(source, R.id.dragTopLayout, "field 'dragTopLayout'", DragTopLayout.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.themeNotifRed = Utils.findRequiredViewAsType(source, R.id.theme_notif_red, "field 'themeNotifRed'", ImageView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.personalTitle = Utils.findRequiredViewAsType(source, R.id.personal_title, "field 'personalTitle'", TextView.class);
    // Settings and notification are looked up for their click only, since Personal declares no
    // field for them.
    view = Utils.findRequiredView(source, R.id.personal_setting, "method 'onViewClicked'");
    personalSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_notification, "method 'onViewClicked'");
    themeNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Personal target = this.target;
    // A second unbind throws instead of failing later on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in Personal throws NullPointerException.
    target.personalOrder = null;
    target.personalCollect = null;
    target.personalViewPager = null;
    target.dragTopLayout = null;
    target.userPhone = null;
    target.themeNotifRed = null;
    target.topView = null;
    target.personalTitle = null;

    // Detaching the listeners drops their reference to the old target along with the view
    // references.
    personalOrderView.setOnClickListener(null);
    personalOrderView = null;
    personalCollectView.setOnClickListener(null);
    personalCollectView = null;
    personalSettingView.setOnClickListener(null);
    personalSettingView = null;
    themeNotificationView.setOnClickListener(null);
    themeNotificationView = null;
  }
}

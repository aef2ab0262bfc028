/*
 * Binds OrderComplain's refund-reason EditText and its toolbar submit button, and sends debounced
 * taps on the button to the no-argument onClick. unbind clears both fields and the button's
 * listener, and throws if it is called a second time.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class OrderComplain_ViewBinding implements Unbinder {
  private OrderComplain target;

  /**
   * Saved so that unbind can detach the listener after the target's toolbarRight field has been
   * nulled.
   */
  private View toolbarRightView;

  @UiThread
  public OrderComplain_ViewBinding(OrderComplain target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderComplain_ViewBinding(OrderComplain target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing from the decor view or has the wrong type.
    target.ordercomplainContent = Utils.findRequiredViewAsType(source, R.id.ordercomplain_content, "field 'ordercomplainContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no argument, so the tapped view v is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderComplain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordercomplainContent = null;
    target.toolbarRight = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}

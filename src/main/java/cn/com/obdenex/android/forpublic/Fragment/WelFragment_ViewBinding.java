/*
 * Attaches WelFragment's welcomeIv field to the welcome_iv image view on construction, throwing if
 * the view is missing or is not an ImageView. unbind nulls the field again and throws if it is
 * called a second time.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class WelFragment_ViewBinding implements Unbinder {
  private WelFragment target;

  @UiThread
  public WelFragment_ViewBinding(WelFragment target, View source) {
    this.target = target;

    target.welcomeIv = Utils.findRequiredViewAsType(source, R.id.welcome_iv, "field 'welcomeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelFragment target = this.target;
    // Clearing the target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeIv = null;
  }
}

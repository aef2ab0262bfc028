/*
 * Fills LoadWeb's webview and swiperefreshlayout fields by id and clears them again in unbind. The
 * one-argument constructor searches the activity window's decor view, and each lookup fails with
 * an exception if the view is missing or has another type.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class LoadWeb_ViewBinding implements Unbinder {
  private LoadWeb target;

  @UiThread
  public LoadWeb_ViewBinding(LoadWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadWeb_ViewBinding(LoadWeb target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadWeb target = this.target;
    // unbind may run only once; target is nulled so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.swiperefreshlayout = null;
  }
}

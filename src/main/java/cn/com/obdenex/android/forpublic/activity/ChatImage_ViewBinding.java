/*
 * Connects a ChatImage activity to its layout. The constructor fills bigImage and attaches
 * debounced click listeners to toolbar_back and save. Both listeners call onViewClicked, which
 * branches on the view id. unbind clears the field and the listeners and throws if it is called a
 * second time.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class ChatImage_ViewBinding implements Unbinder {
  private ChatImage target;

  private View toolbarBackView;

  private View saveView;

  @UiThread
  public ChatImage_ViewBinding(ChatImage target) {
    // The decor view is searched, so setContentView must already have run, as ChatImage.onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatImage_ViewBinding(final ChatImage target, View source) {
    this.target = target;

    View view;
    target.bigImage = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'bigImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save view is kept only so unbind can remove its listener, because the activity has no
    // field for it.
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigImage = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

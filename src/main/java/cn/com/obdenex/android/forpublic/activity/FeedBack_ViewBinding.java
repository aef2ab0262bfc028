/*
 * Wires FeedBack's views by id. The toolbar right button and the submit button get debounced click
 * listeners that both call FeedBack.onClick, and the other four fields are looked up and cast. The
 * two clickable views are kept in fields so unbind can remove their listeners, and unbind nulls
 * all six target fields and may run only once.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class FeedBack_ViewBinding implements Unbinder {
  private FeedBack target;

  /**
   * Held so that unbind can detach the click listener from this view.
   */
  private View toolbarRightView;
  private View submitView;

  @UiThread
  public FeedBack_ViewBinding(FeedBack target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBack_ViewBinding(final FeedBack target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    toolbarRightView = view;
    // Taps reach doClick, which passes the tapped view on so that onClick can tell the two buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.complain = Utils.findRequiredViewAsType(source, R.id.complain, "field 'complain'", RadioButton.class);
    target.feedbackPhone = Utils.findRequiredViewAsType(source, R.id.feedback_phone, "field 'feedbackPhone'", EditText.class);
    target.feedbackRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recyclerView, "field 'feedbackRecyclerView'", RecyclerView.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBack target = this.target;
    // Clearing target on the first call makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRight = null;
    target.submit = null;
    target.complain = null;
    target.feedbackPhone = null;
    target.feedbackRecyclerView = null;
    target.feedbackContent = null;

    // Removing the listeners stops these views from calling the target's onClick after unbind.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

/*
 * ButterKnife binder that connects CallComplain's fields to views in its layout and routes clicks
 * on the five reason tabs and the toolbar button to CallComplain.onClick. The constructor looks up
 * each required view, casts it to the field's type and attaches a DebouncingOnClickListener.
 * unbind undoes this by nulling the target's fields and detaching every listener. The clickable
 * views are kept in fields of their own so unbind can still reach them after the target's fields
 * are cleared.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class CallComplain_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private CallComplain target;

  /**
   * Kept only so unbind can detach the click listeners; the edit text has no listener and
   * therefore no such field.
   */
  private View complainTab1View;
  private View complainTab2View;
  private View complainTab3View;
  private View complainTab4View;
  private View complainTab5View;
  private View toolbarRightView;

  @UiThread
  public CallComplain_ViewBinding(CallComplain target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallComplain_ViewBinding(final CallComplain target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent, so a
    // layout lacking any of these views fails as soon as binding runs.
    view = Utils.findRequiredView(source, R.id.complain_tab1, "field 'complainTab1' and method 'onClick'");
    target.complainTab1 = Utils.castView(view, R.id.complain_tab1, "field 'complainTab1'", TextView.class);
    complainTab1View = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap on the same or another bound view gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_tab2, "field 'complainTab2' and method 'onClick'");
    target.complainTab2 = Utils.castView(view, R.id.complain_tab2, "field 'complainTab2'", TextView.class);
    complainTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_tab3, "field 'complainTab3' and method 'onClick'");
    target.complainTab3 = Utils.castView(view, R.id.complain_tab3, "field 'complainTab3'", TextView.class);
    complainTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_tab4, "field 'complainTab4' and method 'onClick'");
    target.complainTab4 = Utils.castView(view, R.id.complain_tab4, "field 'complainTab4'", TextView.class);
    complainTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_tab5, "field 'complainTab5' and method 'onClick'");
    target.complainTab5 = Utils.castView(view, R.id.complain_tab5, "field 'complainTab5'", TextView.class);
    complainTab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The edit text is only assigned; no click handling is attached to it.
    target.editComplainInfo = Utils.findRequiredViewAsType(source, R.id.edit_complainInfo, "field 'editComplainInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallComplain target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled first, so code that reads them after unbind sees null.
    target.complainTab1 = null;
    target.complainTab2 = null;
    target.complainTab3 = null;
    target.complainTab4 = null;
    target.complainTab5 = null;
    target.editComplainInfo = null;
    target.toolbarRight = null;

    // Detaching the listeners drops their references to the target activity.
    complainTab1View.setOnClickListener(null);
    complainTab1View = null;
    complainTab2View.setOnClickListener(null);
    complainTab2View = null;
    complainTab3View.setOnClickListener(null);
    complainTab3View = null;
    complainTab4View.setOnClickListener(null);
    complainTab4View = null;
    complainTab5View.setOnClickListener(null);
    complainTab5View = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}

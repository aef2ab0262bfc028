/*
 * Binds the QualityConsult screen's views to its fields and routes clicks on four of them to its
 * onViewClicked method. The constructor looks each view up by id under a root view, casts it to
 * the field's type and stores it on the target. The experience button, both tick-content texts and
 * the agree layout also get a debounced click listener, and those four views are kept here so
 * unbind can detach them. unbind works once per binding: it clears the target's fields and
 * listeners, and a second call throws.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.XMarqueeView.XMarqueeView;

/**
 * Holds the target only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class QualityConsult_ViewBinding implements Unbinder {
  private QualityConsult target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the three
   * view fields below.
   */
  private View experienceClickView;

  private View tickContent1ClickView;

  private View tickContent2ClickView;

  private View agreeLayoutClickView;

  @UiThread
  public QualityConsult_ViewBinding(QualityConsult target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualityConsult_ViewBinding(final QualityConsult target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the quoted field if the id is absent or
    // the view has another type, so a layout change that drops one of these ids fails at bind time
    // rather than later.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", LinearLayout.class);
    // The view is fetched once untyped so the same instance can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.qualityConsult_experience, "field 'qualityConsultExperience' and method 'onViewClicked'");
    target.qualityConsultExperience = Utils.castView(view, R.id.qualityConsult_experience, "field 'qualityConsultExperience'", Button.class);
    experienceClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession; all four listeners
    // forward the clicked view to the same method, so onViewClicked must tell them apart by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.qualityConsultBg = Utils.findRequiredViewAsType(source, R.id.qualityConsult_bg, "field 'qualityConsultBg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    // themeSpace is stored as a plain View, so no type check or cast is applied to it.
    target.themeSpace = Utils.findRequiredView(source, R.id.theme_space, "field 'themeSpace'");
    target.qualityConsultXMarqueeView = Utils.findRequiredViewAsType(source, R.id.qualityConsult_XMarqueeView, "field 'qualityConsultXMarqueeView'", XMarqueeView.class);
    target.qualityConsultMoney = Utils.findRequiredViewAsType(source, R.id.qualityConsult_money, "field 'qualityConsultMoney'", TextView.class);
    target.qualityConsultTick = Utils.findRequiredViewAsType(source, R.id.qualityConsult_tick, "field 'qualityConsultTick'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.qualityConsult_tick_content1, "field 'qualityConsultTickContent1' and method 'onViewClicked'");
    target.qualityConsultTickContent1 = Utils.castView(view, R.id.qualityConsult_tick_content1, "field 'qualityConsultTickContent1'", TextView.class);
    tickContent1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qualityConsult_tick_content2, "field 'qualityConsultTickContent2' and method 'onViewClicked'");
    target.qualityConsultTickContent2 = Utils.castView(view, R.id.qualityConsult_tick_content2, "field 'qualityConsultTickContent2'", TextView.class);
    tickContent2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qualityConsult_agree_layout, "field 'qualityConsultAgreeLayout' and method 'onViewClicked'");
    target.qualityConsultAgreeLayout = Utils.castView(view, R.id.qualityConsult_agree_layout, "field 'qualityConsultAgreeLayout'", LinearLayout.class);
    agreeLayoutClickView = view;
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
    QualityConsult target = this.target;
    // A second call finds target already null and throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; code in QualityConsult that
    // reads them after unbind sees null.
    target.toolbarBack = null;
    target.qualityConsultExperience = null;
    target.qualityConsultBg = null;
    target.toolbar = null;
    target.themeSpace = null;
    target.qualityConsultXMarqueeView = null;
    target.qualityConsultMoney = null;
    target.qualityConsultTick = null;
    target.qualityConsultTickContent1 = null;
    target.qualityConsultTickContent2 = null;
    target.qualityConsultAgreeLayout = null;

    // The listeners capture the target, so they are removed from the saved views; after this the
    // views no longer call back into the activity.
    experienceClickView.setOnClickListener(null);
    experienceClickView = null;
    tickContent1ClickView.setOnClickListener(null);
    tickContent1ClickView = null;
    tickContent2ClickView.setOnClickListener(null);
    tickContent2ClickView = null;
    agreeLayoutClickView.setOnClickListener(null);
    agreeLayoutClickView = null;
  }
}

/*
 * Binds the views of an inflated layout onto fields of a LawyerHomeEvaluate, wires one click
 * listener, and clears them again on unbind. The constructor looks up every view by resource id in
 * the given source view and fails if any is absent or of the wrong type. The filter view is also
 * kept in a private field so that unbind can detach its listener. Clicks on that view are
 * debounced and forwarded to target.onViewClicked(). unbind is meant to run once after the
 * constructor, and a second call throws.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.Custom.MyScrollview;
import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class LawyerHomeEvaluate_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private LawyerHomeEvaluate target;

  /**
   * Holds the filter view apart from the target's field so that unbind can still remove its click
   * listener after the target's fields are nulled.
   */
  private View fragmentHomeEvaFiltrateView;

  @UiThread
  public LawyerHomeEvaluate_ViewBinding(final LawyerHomeEvaluate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view is not the requested type, so a layout lacking any of these ids fails
    // here at bind time.
    target.fragmentHomeEvaAmount = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_amount, "field 'fragmentHomeEvaAmount'", TextView.class);
    View view;
    // The view is looked up untyped first because the same object is needed for the cast field,
    // the saved reference and the listener registration. The description names both the field and
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.fragment_home_eva_filtrate, "field 'fragmentHomeEvaFiltrate' and method 'onViewClicked'");
    target.fragmentHomeEvaFiltrate = Utils.castView(view, R.id.fragment_home_eva_filtrate, "field 'fragmentHomeEvaFiltrate'", TextView.class);
    fragmentHomeEvaFiltrateView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, so the target cannot tell which view fired.
        target.onViewClicked();
      }
    });
    target.fragmentHomeEvaStartNumber = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_startNumber, "field 'fragmentHomeEvaStartNumber'", TextView.class);
    target.fragmentHomeEvaRatingBar = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_ratingBar, "field 'fragmentHomeEvaRatingBar'", SimpleRatingBar.class);
    target.fragmentHomeEvaZYprogress = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_ZYprogress, "field 'fragmentHomeEvaZYprogress'", ProgressBar.class);
    target.fragmentHomeEvaZYnumber = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_ZYnumber, "field 'fragmentHomeEvaZYnumber'", TextView.class);
    target.fragmentHomeEvaTDprogress = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_TDprogress, "field 'fragmentHomeEvaTDprogress'", ProgressBar.class);
    target.fragmentHomeEvaTDnumber = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_TDnumber, "field 'fragmentHomeEvaTDnumber'", TextView.class);
    target.fragmentHomeEvaSDprogress = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_SDprogress, "field 'fragmentHomeEvaSDprogress'", ProgressBar.class);
    target.fragmentHomeEvaSDnumber = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_SDnumber, "field 'fragmentHomeEvaSDnumber'", TextView.class);
    target.fragmentHomeEvaRV = Utils.findRequiredViewAsType(source, R.id.fragment_home_eva_RV, "field 'fragmentHomeEvaRV'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_evaluate_serve_SRL, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.fragment_lawyer_evaluate_scro = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_evaluate_scro, "field 'fragment_lawyer_evaluate_scro'", MyScrollview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawyerHomeEvaluate target = this.target;
    // Because target is cleared on the first call, a repeated unbind fails loudly here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment drop its references to the old view hierarchy. Any
    // code that reads these fields after unbind sees null.
    target.fragmentHomeEvaAmount = null;
    target.fragmentHomeEvaFiltrate = null;
    target.fragmentHomeEvaStartNumber = null;
    target.fragmentHomeEvaRatingBar = null;
    target.fragmentHomeEvaZYprogress = null;
    target.fragmentHomeEvaZYnumber = null;
    target.fragmentHomeEvaTDprogress = null;
    target.fragmentHomeEvaTDnumber = null;
    target.fragmentHomeEvaSDprogress = null;
    target.fragmentHomeEvaSDnumber = null;
    target.fragmentHomeEvaRV = null;
    target.mSmartRefreshLayout = null;
    target.fragment_lawyer_evaluate_scro = null;

    // Removing the listener drops the anonymous class's reference to target from the view, and
    // then the saved view itself is released.
    fragmentHomeEvaFiltrateView.setOnClickListener(null);
    fragmentHomeEvaFiltrateView = null;
  }
}

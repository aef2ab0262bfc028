/*
 * Connects a LawyerHomeServe instance to the views of an inflated layout, and later disconnects
 * it. The constructor looks up each required view by resource id, casts it to the field's declared
 * type and stores it on the target. It then registers a debounced click listener on three layout
 * views, and all three forward to the target's onViewClicked. unbind reverses this: it nulls every
 * view field on the target and removes the three listeners, and it may succeed only once per
 * binding instance.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.LinearLayout;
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
import com.torteto.refreshlayout.header.CircleHeader;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class LawyerHomeServe_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released, which is why a second
   * unbind call throws.
   */
  private LawyerHomeServe target;

  /**
   * The three click-target views are kept only so unbind can detach their listeners; the target
   * itself has no fields for them.
   */
  private View twzwLayoutView;

  private View dhzwLayoutView;

  private View sxyLayoutView;

  /**
   * Touches views, so it must run on the main thread; every id below is searched for under source
   * and must exist in that hierarchy.
   */
  @UiThread
  public LawyerHomeServe_ViewBinding(final LawyerHomeServe target, View source) {
    this.target = target;

    // Reused holder for each of the three click-target lookups in turn.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class, and the quoted string names the field in that message. Binding stops at
    // the first failure, so fields after it stay unset.
    target.fragmentLawyerServeCircleHeader = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_CircleHeader, "field 'fragmentLawyerServeCircleHeader'", CircleHeader.class);
    target.fragmentLawyerServeOrderQyt = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_OrderQyt, "field 'fragmentLawyerServeOrderQyt'", TextView.class);
    target.fragmentLawyerServeRatingbar = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_ratingbar, "field 'fragmentLawyerServeRatingbar'", SimpleRatingBar.class);
    target.fragmentLawyerServeRatingNumber = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_ratingNumber, "field 'fragmentLawyerServeRatingNumber'", TextView.class);
    target.fragmentLawyerServeWorkState = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_workState, "field 'fragmentLawyerServeWorkState'", TextView.class);
    target.fragmentLawyerServeNameState = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_nameState, "field 'fragmentLawyerServeNameState'", TextView.class);
    target.fragmentLawyerServeHeadState = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_headState, "field 'fragmentLawyerServeHeadState'", TextView.class);
    target.fragmentLawyerServeTwzwTime = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_twzwTime, "field 'fragmentLawyerServeTwzwTime'", TextView.class);
    target.fragmentLawyerServeDhzwTime = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_dhzwTime, "field 'fragmentLawyerServeDhzwTime'", TextView.class);
    target.fragmentLawyerServeSxyMoney = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_sxyMoney, "field 'fragmentLawyerServeSxyMoney'", TextView.class);
    target.fragmentLawyerServeNumber = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_Number, "field 'fragmentLawyerServeNumber'", TextView.class);
    target.fragmentLawyerServeADate = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_aDate, "field 'fragmentLawyerServeADate'", TextView.class);
    target.fragmentLawyerServeAContent = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_aContent, "field 'fragmentLawyerServeAContent'", TextView.class);
    target.fragmentLawyerServeBDate = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_bDate, "field 'fragmentLawyerServeBDate'", TextView.class);
    target.fragmentLawyerServeBContent = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_bContent, "field 'fragmentLawyerServeBContent'", TextView.class);
    target.fragmentLawyerServeCDate = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_cDate, "field 'fragmentLawyerServeCDate'", TextView.class);
    target.fragmentLawyerServeCContent = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_cContent, "field 'fragmentLawyerServeCContent'", TextView.class);
    target.fragmentLawyerServeSendMind = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_sendMind, "field 'fragmentLawyerServeSendMind'", TextView.class);
    target.fragmentLawyerServeRv = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_Rv, "field 'fragmentLawyerServeRv'", RecyclerView.class);
    target.fragmentLawyerServeSRL = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_SRL, "field 'fragmentLawyerServeSRL'", SmartRefreshLayout.class);
    target.fragmentLawyerServeScroll = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_Scroll, "field 'fragmentLawyerServeScroll'", MyScrollview.class);
    target.fragment_lawyer_serve_enp = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_enp, "field 'fragment_lawyer_serve_enp'", TextView.class);
    target.fragment_lawyer_serve_Notenp = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_Notenp, "field 'fragment_lawyer_serve_Notenp'", LinearLayout.class);
    target.fragment_lawyer_serve_bLayout = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_bLayout, "field 'fragment_lawyer_serve_bLayout'", LinearLayout.class);
    target.fragment_lawyer_serve_cLayout = Utils.findRequiredViewAsType(source, R.id.fragment_lawyer_serve_cLayout, "field 'fragment_lawyer_serve_cLayout'", LinearLayout.class);
    // Looked up without a cast because only View.setOnClickListener is needed; the description
    // names the handler method, so a missing id reports which handler lost its view.
    view = Utils.findRequiredView(source, R.id.fragment_lawyer_serve_twzwLayout, "method 'onViewClicked'");
    twzwLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable step runs,
    // so a quick double tap reaches onViewClicked once. The anonymous class captures the final
    // target parameter rather than the field, so it keeps a reference to the fragment until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three views call the same handler and pass in the clicked view, so the fragment must
        // tell them apart from that argument.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_lawyer_serve_dhzwLayout, "method 'onViewClicked'");
    dhzwLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_lawyer_serve_sxyLayout, "method 'onViewClicked'");
    sxyLayoutView = view;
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
    // The field is copied to a local and cleared before anything else is released, so a repeated
    // call hits the null check and throws instead of clearing fields twice.
    LawyerHomeServe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment no longer holds views once its hierarchy is gone;
    // reading any of these fields afterwards yields null.
    target.fragmentLawyerServeCircleHeader = null;
    target.fragmentLawyerServeOrderQyt = null;
    target.fragmentLawyerServeRatingbar = null;
    target.fragmentLawyerServeRatingNumber = null;
    target.fragmentLawyerServeWorkState = null;
    target.fragmentLawyerServeNameState = null;
    target.fragmentLawyerServeHeadState = null;
    target.fragmentLawyerServeTwzwTime = null;
    target.fragmentLawyerServeDhzwTime = null;
    target.fragmentLawyerServeSxyMoney = null;
    target.fragmentLawyerServeNumber = null;
    target.fragmentLawyerServeADate = null;
    target.fragmentLawyerServeAContent = null;
    target.fragmentLawyerServeBDate = null;
    target.fragmentLawyerServeBContent = null;
    target.fragmentLawyerServeCDate = null;
    target.fragmentLawyerServeCContent = null;
    target.fragmentLawyerServeSendMind = null;
    target.fragmentLawyerServeRv = null;
    target.fragmentLawyerServeSRL = null;
    target.fragmentLawyerServeScroll = null;
    target.fragment_lawyer_serve_enp = null;
    target.fragment_lawyer_serve_Notenp = null;
    target.fragment_lawyer_serve_bLayout = null;
    target.fragment_lawyer_serve_cLayout = null;

    // The listeners must be removed because each anonymous listener holds the fragment through the
    // captured target parameter; nulling the fields alone would leave that reference inside the
    // three views.
    twzwLayoutView.setOnClickListener(null);
    twzwLayoutView = null;
    dhzwLayoutView.setOnClickListener(null);
    dhzwLayoutView = null;
    sxyLayoutView.setOnClickListener(null);
    sxyLayoutView = null;
  }
}

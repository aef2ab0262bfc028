/*
 * Binds EvaluateNew's RecyclerView and refresh layout by id from the given root view, failing if
 * either is absent, and sets both fields back to null on unbind. EvaluateNew gets this through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView, after which both fields are
 * null.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class EvaluateNew_ViewBinding implements Unbinder {
  private EvaluateNew target;

  @UiThread
  public EvaluateNew_ViewBinding(EvaluateNew target, View source) {
    this.target = target;

    target.evaluateRecyclerView = Utils.findRequiredViewAsType(source, R.id.evaluate_recyclerView, "field 'evaluateRecyclerView'", RecyclerView.class);
    target.fragment_evaluate_SRL = Utils.findRequiredViewAsType(source, R.id.fragment_evaluate_SRL, "field 'fragment_evaluate_SRL'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateNew target = this.target;
    // Unbinding twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluateRecyclerView = null;
    target.fragment_evaluate_SRL = null;
  }
}

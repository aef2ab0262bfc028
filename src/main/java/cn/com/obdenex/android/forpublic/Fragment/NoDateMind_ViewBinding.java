/*
 * Binds the three view fields of NoDateMind from an inflated layout, throwing if any id is missing
 * or of the wrong type. unbind nulls those fields again and throws if it is called a second time.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.refreshlayout.SmartRefreshLayout;

public class NoDateMind_ViewBinding implements Unbinder {
  private NoDateMind target;

  @UiThread
  public NoDateMind_ViewBinding(NoDateMind target, View source) {
    this.target = target;

    target.mindRecycler = Utils.findRequiredViewAsType(source, R.id.mind_recycler, "field 'mindRecycler'", RecyclerView.class);
    target.mind_introduce = Utils.findRequiredViewAsType(source, R.id.mind_introduce, "field 'mind_introduce'", LinearLayout.class);
    target.fragment_mind_SRL = Utils.findRequiredViewAsType(source, R.id.fragment_mind_SRL, "field 'fragment_mind_SRL'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDateMind target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mindRecycler = null;
    target.mind_introduce = null;
    target.fragment_mind_SRL = null;
  }
}

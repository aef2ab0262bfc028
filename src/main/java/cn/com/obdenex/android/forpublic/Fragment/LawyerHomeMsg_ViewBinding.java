/*
 * Fills the five view fields of LawyerHomeMsg from its inflated layout and clears them on unbind,
 * without setting any listeners. Each lookup throws if its id is missing or the view has a
 * different type. unbind nulls the target, so a second call throws IllegalStateException.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class LawyerHomeMsg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is the only guard against
   * unbinding twice.
   */
  private LawyerHomeMsg target;

  @UiThread
  public LawyerHomeMsg_ViewBinding(LawyerHomeMsg target, View source) {
    this.target = target;

    // The quoted descriptions are used only in the error message when a lookup fails.
    target.fragmentMsgLocation = Utils.findRequiredViewAsType(source, R.id.fragment_msg_Location, "field 'fragmentMsgLocation'", TextView.class);
    target.fragmentMsgTime = Utils.findRequiredViewAsType(source, R.id.fragment_msg_time, "field 'fragmentMsgTime'", TextView.class);
    target.fragmentMsgNumber = Utils.findRequiredViewAsType(source, R.id.fragment_msg_Number, "field 'fragmentMsgNumber'", TextView.class);
    target.fragmentMsgContent = Utils.findRequiredViewAsType(source, R.id.fragment_msg_content, "field 'fragmentMsgContent'", TextView.class);
    target.fragmentMsgScroll = Utils.findRequiredViewAsType(source, R.id.fragment_msg_scroll, "field 'fragmentMsgScroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawyerHomeMsg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's fields are null, including the scroll view that
    // getScrollableView returns.
    target.fragmentMsgLocation = null;
    target.fragmentMsgTime = null;
    target.fragmentMsgNumber = null;
    target.fragmentMsgContent = null;
    target.fragmentMsgScroll = null;
  }
}

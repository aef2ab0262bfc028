/*
 * Binds LawyerHome's view fields to the widgets in its inflated layout and wires three of them to
 * its onViewClicked handler, using ButterKnife's lookup helpers. The constructor looks up every
 * view by resource id under a root view and assigns it to the activity's field. For the right
 * icon, the collect text and the bottom button, it also keeps a private reference and installs a
 * debounced click listener. unbind reverses this by clearing the activity's fields and detaching
 * those listeners, and it may be called only once per binding.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.Custom.CircleImageView;
import cn.com.obdenex.android.forpublic.R;

import com.torteto.HeaderView.HeaderViewPager;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;

public class LawyerHome_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which also marks the bindings as already
     * cleared.
     */
    private LawyerHome target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * three views to remove their click listeners.
     */
    private View rightIconClickView;
    private View lawyerHomeCollectClickView;
    private View lawyerHomeButtonClickView;

    @UiThread
    public LawyerHome_ViewBinding(LawyerHome target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set; otherwise the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LawyerHome_ViewBinding(final LawyerHome target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the quoted field if the id
        // is missing under source or the view has the wrong type, so a layout change fails here
        // instead of as a later null.
        target.toolbarBackIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_backIcon, "field 'toolbarBackIcon'", ImageView.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", LinearLayout.class);
        target.toolbarCenter = Utils.findRequiredViewAsType(source, R.id.toolbar_center, "field 'toolbarCenter'", LinearLayout.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
        // Fetched as a plain View so the same reference can take the listener and be saved for
        // unbind, then cast into the typed field.
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", AppCompatImageView.class);
        rightIconClickView = view;
        // All three listeners forward to the same onViewClicked, so the activity must tell the
        // clicked view apart, for example by its id; the debouncing listener ignores a click that
        // arrives before the re-enable posted by an earlier click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.lawyerHomeIcon = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Icon, "field 'lawyerHomeIcon'", CircleImageView.class);
        target.lawyerHomeName = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Name, "field 'lawyerHomeName'", TextView.class);
        target.lawyerHomeLocation = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Location, "field 'lawyerHomeLocation'", TextView.class);
        target.lawyerHomeSpeA = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Spe_a, "field 'lawyerHomeSpeA'", TextView.class);
        target.lawyerHomeSpeB = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Spe_b, "field 'lawyerHomeSpeB'", TextView.class);
        target.lawyerHomeSpeC = Utils.findRequiredViewAsType(source, R.id.lawyer_home_Spe_c, "field 'lawyerHomeSpeC'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lawyer_home_Collect, "field 'lawyerHomeCollect' and method 'onViewClicked'");
        target.lawyerHomeCollect = Utils.castView(view, R.id.lawyer_home_Collect, "field 'lawyerHomeCollect'", TextView.class);
        lawyerHomeCollectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lawyerHomeSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.lawyer_home_SlidingTabLayout, "field 'lawyerHomeSlidingTabLayout'", SlidingTabLayout.class);
        target.lawyerHomeViewpager = Utils.findRequiredViewAsType(source, R.id.lawyer_home_viewpager, "field 'lawyerHomeViewpager'", ViewPager.class);
        target.lawyerHomeHeadViewPager = Utils.findRequiredViewAsType(source, R.id.lawyer_home_headViewPager, "field 'lawyerHomeHeadViewPager'", HeaderViewPager.class);
        target.lawyerHomeSrl = Utils.findRequiredViewAsType(source, R.id.lawyer_home_srl, "field 'lawyerHomeSrl'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.lawyer_home_button, "field 'lawyer_home_button' and method 'onViewClicked'");
        target.lawyer_home_button = Utils.castView(view, R.id.lawyer_home_button, "field 'lawyer_home_button'", LinearLayout.class);
        lawyerHomeButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local before clearing it, so a second call sees null and throws
        // instead of silently doing nothing.
        LawyerHome target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBackIcon = null;
        target.toolbarBack = null;
        target.toolbarCenter = null;
        target.toolbarRight = null;
        target.rightIcon = null;
        target.toolbar = null;
        target.lawyerHomeIcon = null;
        target.lawyerHomeName = null;
        target.lawyerHomeLocation = null;
        target.lawyerHomeSpeA = null;
        target.lawyerHomeSpeB = null;
        target.lawyerHomeSpeC = null;
        target.lawyerHomeCollect = null;
        target.lawyerHomeSlidingTabLayout = null;
        target.lawyerHomeViewpager = null;
        target.lawyerHomeHeadViewPager = null;
        target.lawyerHomeSrl = null;
        target.lawyer_home_button = null;

        // Removing the listeners breaks the link from each view to its anonymous listener, which
        // captures the activity as target; the saved views are then released as well.
        rightIconClickView.setOnClickListener(null);
        rightIconClickView = null;
        lawyerHomeCollectClickView.setOnClickListener(null);
        lawyerHomeCollectClickView = null;
        lawyerHomeButtonClickView.setOnClickListener(null);
        lawyerHomeButtonClickView = null;
    }
}

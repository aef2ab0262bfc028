/*
 * Connects a Home fragment's layout to its fields and its click handling. The constructor looks up
 * each view by resource ID inside the given root view, casts it and stores it on the target. It
 * also gives nine views a click listener that forwards to target.onViewClicked(View). Those nine
 * views are kept in private fields as well, because four of them have no target field and unbind
 * needs every one to detach its listener. unbind undoes both steps and can succeed only once per
 * binding.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.HeaderView.HeaderViewPager;
import com.torteto.refreshlayout.SmartRefreshLayout;

public class Home_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared to null by unbind, which is how a second unbind call is
     * detected.
     */
    private cn.com.obdenex.android.forpublic.Fragment.Home target;

    /**
     * Each of these private View fields holds a view that got a click listener from the
     * constructor, kept only so unbind can remove that listener and drop the reference.
     */
    private View homeEvaluteView;

    private View homeMindView;

    private View homeLocationView;

    private View toolbarRightView;

    private View picPrivateView;

    private View wordsLayoutView;

    private View telLayoutView;

    private View onlineLawyerImgView;

    private View preferLawyerImgView;

    /**
     * Must run on the UI thread with a source view whose hierarchy contains every ID used below.
     * Utils.findRequiredView throws IllegalStateException, using the quoted description in its
     * message, when an ID is absent, so a layout that lacks one of these views fails here at bind
     * time rather than later with a null field.
     */
    @UiThread
    public Home_ViewBinding(final cn.com.obdenex.android.forpublic.Fragment.Home target, View source) {
        this.target = target;

        View view;
        target.questionSpecialty = Utils.findRequiredViewAsType(source, R.id.question_specialty, "field 'questionSpecialty'", RecyclerView.class);
        target.home_vp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'home_vp'", ViewPager.class);
        // For views that also get a listener, lookup and cast are done in two steps so the raw
        // view can be kept in a private field; fields without a listener use
        // findRequiredViewAsType in a single step.
        view = Utils.findRequiredView(source, R.id.home_evalute, "field 'home_evalute' and method 'onViewClicked'");
        target.home_evalute = Utils.castView(view, R.id.home_evalute, "field 'home_evalute'", TextView.class);
        homeEvaluteView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. All
        // nine listeners send the clicked view to the same onViewClicked, so that method has to
        // tell the sources apart from the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_mind, "field 'home_mind' and method 'onViewClicked'");
        target.home_mind = Utils.castView(view, R.id.home_mind, "field 'home_mind'", TextView.class);
        homeMindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.verticalbar1 = Utils.findRequiredViewAsType(source, R.id.verticalbar1, "field 'verticalbar1'", ImageView.class);
        target.verticalbar2 = Utils.findRequiredViewAsType(source, R.id.verticalbar2, "field 'verticalbar2'", ImageView.class);
        target.tv_telPrice = Utils.findRequiredViewAsType(source, R.id.telPrice, "field 'tv_telPrice'", TextView.class);
        target.tv_wordsPrice = Utils.findRequiredViewAsType(source, R.id.wordsPrice, "field 'tv_wordsPrice'", TextView.class);
        target.lawyerThemeHeadViewPager = Utils.findRequiredViewAsType(source, R.id.lawyerTheme_headViewPager, "field 'lawyerThemeHeadViewPager'", HeaderViewPager.class);
        target.fragment_home_SRL = Utils.findRequiredViewAsType(source, R.id.fragment_home_SRL, "field 'fragment_home_SRL'", SmartRefreshLayout.class);
        target.locationTitle = Utils.findRequiredViewAsType(source, R.id.location_title, "field 'locationTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_location, "field 'homeLocation' and method 'onViewClicked'");
        target.homeLocation = Utils.castView(view, R.id.home_location, "field 'homeLocation'", ConstraintLayout.class);
        homeLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarRed = Utils.findRequiredViewAsType(source, R.id.toolbar_red, "field 'toolbarRed'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
        target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", ConstraintLayout.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pic_private, "field 'picPrivate' and method 'onViewClicked'");
        target.picPrivate = Utils.castView(view, R.id.pic_private, "field 'picPrivate'", ImageView.class);
        picPrivateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last four views are bound only for their click and have no field on the target, so
        // the private field is the only reference this binding keeps to each of them.
        view = Utils.findRequiredView(source, R.id.words_layout, "method 'onViewClicked'");
        wordsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tel_layout, "method 'onViewClicked'");
        telLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.online_lawyer_img, "method 'onViewClicked'");
        onlineLawyerImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.prefer_lawyer_img, "method 'onViewClicked'");
        preferLawyerImgView = view;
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
        cn.com.obdenex.android.forpublic.Fragment.Home target = this.target;
        // Reading this.target into a local first means a second call throws here, while the rest
        // of the method can still clear the fragment's fields after the binding has already let go
        // of it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the fragment from holding views of a destroyed layout; any
        // code in Home that reads them after unbind sees null.
        target.questionSpecialty = null;
        target.home_vp = null;
        target.home_evalute = null;
        target.home_mind = null;
        target.verticalbar1 = null;
        target.verticalbar2 = null;
        target.tv_telPrice = null;
        target.tv_wordsPrice = null;
        target.lawyerThemeHeadViewPager = null;
        target.fragment_home_SRL = null;
        target.locationTitle = null;
        target.homeLocation = null;
        target.toolbarRed = null;
        target.toolbarRight = null;
        target.toolbar = null;
        target.banner = null;
        target.picPrivate = null;

        // Each kept view loses its listener, whose inner class refers to the target, and then the
        // reference is dropped. These fields are all non-null here because the constructor either
        // set all nine or threw.
        homeEvaluteView.setOnClickListener(null);
        homeEvaluteView = null;
        homeMindView.setOnClickListener(null);
        homeMindView = null;
        homeLocationView.setOnClickListener(null);
        homeLocationView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        picPrivateView.setOnClickListener(null);
        picPrivateView = null;
        wordsLayoutView.setOnClickListener(null);
        wordsLayoutView = null;
        telLayoutView.setOnClickListener(null);
        telLayoutView = null;
        onlineLawyerImgView.setOnClickListener(null);
        onlineLawyerImgView = null;
        preferLawyerImgView.setOnClickListener(null);
        preferLawyerImgView = null;
    }
}

/*
 * Looks up img_choose and consult_city_tv under the given view and puts a debouncing click
 * listener on the city text that calls LocationCity.onClick. unbind nulls both fields and removes
 * the listener. The clicked view is kept in its own field so unbind can still reach it after the
 * target's field is cleared.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class LocationCity_ViewBinding implements Unbinder {
  private LocationCity target;

  private View consultCityTvView;

  @UiThread
  public LocationCity_ViewBinding(LocationCity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationCity_ViewBinding(final LocationCity target, View source) {
    this.target = target;

    View view;
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    // One lookup serves both the field and the click method, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.consult_city_tv, "field 'consult_city_tv' and method 'onClick'");
    target.consult_city_tv = Utils.castView(view, R.id.consult_city_tv, "field 'consult_city_tv'", TextView.class);
    consultCityTvView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so one burst of clicks opens CitySelect
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationCity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_choose = null;
    target.consult_city_tv = null;

    // Removing the listener drops the view's last reference to the target activity.
    consultCityTvView.setOnClickListener(null);
    consultCityTvView = null;
  }
}

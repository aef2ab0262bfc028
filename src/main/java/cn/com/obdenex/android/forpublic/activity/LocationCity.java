/*
 * Requests location permission through the generated dispatcher, then starts AMap location updates
 * every 2000 ms. The first callback stops updates. On success it shows the city name with its last
 * character removed, saves city, province and, when ProvinceUtil knows it, the province id to
 * shared preferences, and asks LocationPresenter for the city id. On failure it hands the TextView
 * to LocationPresenter.getCity. Tapping the city opens CitySelect with request code 101; a chosen
 * city is shown and, after 500 ms, Theme is started and this screen finishes.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Presenter.LocationPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.ProvinceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LocationCity extends AppCompatActivity implements AMapLocationListener {

    private AMapLocationClient mLocationClient; //声明AMapLocationClient类对象
    private AMapLocationClientOption mLocationOption;  //声明mLocationOption对象


    @BindView(R.id.consult_city_tv)
    TextView consult_city_tv;


    @BindView(R.id.img_choose)
    ImageView img_choose; //选择城市的img
    /**
     * Created with the activity, so delayed tasks run on the thread that built it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationcity);
        ButterKnife.bind(this);
        // Either calls getLocation at once if both permissions are held or asks for them; the
        // answer comes back through onRequestPermissionsResult.
        LocationCityPermissionsDispatcher.getLocationWithCheck(this);
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "LocationCity");
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void getLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);  //设置是否返回地址信息
        mLocationOption.setOnceLocation(false);  //获取一次定位，获取后停止定位，默认为false
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();
    }


    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void ShowRationaleForLocation(PermissionRequest request) {
        // No rationale is shown; the permission request is made again right away.
        request.proceed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher calls getLocation only when every requested permission was granted; a
        // denial leaves location unstarted.
        LocationCityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(false).barColor(R.color.location_color).navigationBarColor(android.R.color.black).init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // The client is null if permission was never granted, so it is released only when it
        // exists.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is treated as a usable fix; a null result or any other code takes the
        // fallback branch.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            String city = aMapLocation.getCity();
            String province = aMapLocation.getProvince();  //省信息
            mLocationClient.stopLocation();
            // The last character is cut off, so "广州市" becomes "广州"; the same trimmed name is saved
            // and used for the id lookup.
            consult_city_tv.setText(city.substring(0, city.length() - 1));  //将定位结果显示到TextView
            SharedPreferencesUtil.Save("cityName", city.substring(0, city.length() - 1));
            SharedPreferencesUtil.Save("provinceName", province.substring(0, province.length() - 1));
            // The province id is stored as an int only when the lookup returns a non-empty string,
            // which must then parse as a number.
            if (!TextUtils.isEmpty(ProvinceUtil.getInstance().getProvinceId(province.substring(0, province.length() - 1)))) {
                SharedPreferencesUtil.Save("provinceId", Integer.parseInt(ProvinceUtil.getInstance().getProvinceId(province.substring(0, province.length() - 1))));
            }
            LocationPresenter.getCityIdByCityName(this, city.substring(0, city.length() - 1));
        } else {
            //    定位错误
            mLocationClient.stopLocation();
            LocationPresenter.getCity(this, consult_city_tv);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  //设置可以选择城市
        // Only a RESULT_OK reply to request 101, the CitySelect call from onClick, is handled.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String cityName = data.getStringExtra("cityName");
            consult_city_tv.setText(cityName);
            // The 500 ms delay leaves the chosen name visible briefly before Theme opens and this
            // screen closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(LocationCity.this, Theme.class));
                    finish();
                }
            }, 500);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.consult_city_tv)
    public void onClick() {
        startActivityForResult(new Intent(this, CitySelect.class), 101);
    }
}

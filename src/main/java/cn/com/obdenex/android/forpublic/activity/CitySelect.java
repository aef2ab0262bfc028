/*
 * onCreate builds two AreaAdapter lists: provinces from ProvinceUtil, fixed for the screen's life,
 * and cities held in cityList, which getCity refills after each province request. A province tap
 * either ends at once through choose or loads its cities, and a city tap ends through choose. On
 * opening, the saved province and city names decide what is highlighted and which cities load.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.AreaAdapter;
import cn.com.obdenex.android.forpublic.Bean.City;
import cn.com.obdenex.android.forpublic.Dialog.PopupArea;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Event.HomeEvent;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ProvinceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市: the provinces on the left, the chosen province's cities (from the server) on the right.
 * Picking a city, or a municipality (PopupArea.isZXS, saved as both province and city with no city
 * request), saves cityId/cityName and provinceId/provinceName, tells the home and lawyer pages, and
 * finishes with RESULT_OK and the "cityName" extra.
 */
public class CitySelect extends AppCompatActivity {

    private RecyclerView provinceView, cityView;
    private AVLoadingIndicatorView loading;
    private AreaAdapter provinceAdapter, cityAdapter;
    private List<City> provinceList;
    /**
     * The same list object is given to cityAdapter, so getCity refills it in place rather than
     * replacing it.
     */
    private List<City> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        findViewById(R.id.city_select_back).setOnClickListener(v -> finish());
        // With nothing saved this is "", so the label shows only its prefix and no city matches
        // the highlight.
        String cityName = SharedPreferencesUtil.Obtain("cityName", "").toString();
        ((TextView) findViewById(R.id.city_select_current)).setText("当前城市：" + cityName);

        provinceView = findViewById(R.id.city_select_province);
        cityView = findViewById(R.id.city_select_city);
        loading = findViewById(R.id.city_select_loading);
        provinceView.setLayoutManager(new LinearLayoutManager(this));
        cityView.setLayoutManager(new LinearLayoutManager(this));

        provinceList = ProvinceUtil.getInstance().getProvinces();
        provinceAdapter = new AreaAdapter(provinceList, this, 0);
        provinceAdapter.addItemClickListener((view, province, position) -> {
            provinceAdapter.setSelected(province.getName());
            provinceAdapter.notifyDataSetChanged();
            // Ids are kept as strings in City; a non-numeric id throws NumberFormatException here.
            int provinceId = Integer.parseInt(province.getCityId());
            if (PopupArea.isZXS(provinceId)) {
                // 直辖市
                choose(provinceId, province.getName(), provinceId, province.getName());
            } else {
                getCity(provinceId, province.getName());
            }
        });
        provinceView.setAdapter(provinceAdapter);

        cityAdapter = new AreaAdapter(cityList, this, 1);
        // Highlighting goes by name, so the saved city is marked once a loaded list contains that
        // name.
        cityAdapter.setSelected(cityName);
        cityView.setAdapter(cityAdapter);

        // The saved province is preselected and, unless it is a municipality, its cities shown.
        String provinceName = SharedPreferencesUtil.Obtain("provinceName", "").toString();
        for (int i = 0; i < provinceList.size(); i++) {
            City province = provinceList.get(i);
            // Provinces are matched by name, not id; the break keeps only the first match.
            if (province.getName().equals(provinceName)) {
                provinceAdapter.setSelected(provinceName);
                provinceView.scrollToPosition(i);
                int provinceId = Integer.parseInt(province.getCityId());
                if (!PopupArea.isZXS(provinceId)) {
                    getCity(provinceId, provinceName);
                }
                break;
            }
        }
    }

    /**
     * 获取省份下的城市
     */
    private void getCity(int provinceId, String provinceName) {
        loading.setVisibility(View.VISIBLE);
        // The indicator is shown here and passed on to the presenter together with the callback.
        LawyerPresenter.getCityByProvinceId(this, provinceId, loading, (JSONArray array) -> {
            // A missing answer or one arriving while the screen closes leaves the previous cities
            // untouched.
            if (array == null || isFinishing()) return;
            cityList.clear();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                // A missing cityId reads as 0 through getIntValue and is stored as "0", matching
                // the string ids the click handler parses.
                cityList.add(new City(object.getString("city"), String.valueOf(object.getIntValue("cityId"))));
            }
            // The listener is set again on every load so it carries this request's province; with
            // two requests in flight, the answer arriving last decides both the list and the
            // province saved on a city tap.
            cityAdapter.addItemClickListener((view, city, position) ->
                    choose(provinceId, provinceName, Integer.parseInt(city.getCityId()), city.getName()));
            cityAdapter.notifyDataSetChanged();
            // A new province's list starts at its top instead of the old scroll offset.
            cityView.scrollToPosition(0);
        });
    }

    private void choose(int provinceId, String provinceName, int cityId, String cityName) {
        // Preferences are written before the events are posted, so a subscriber reading them gets
        // the new place.
        SharedPreferencesUtil.Save("provinceId", provinceId);
        SharedPreferencesUtil.Save("provinceName", provinceName);
        SharedPreferencesUtil.Save("cityId", cityId);
        SharedPreferencesUtil.Save("cityName", cityName);
        EventBus.getDefault().post(new HomeEvent(1, cityName));
        EventBus.getDefault().post(new FindlawyerEvent(1));
        // The caller that started this screen for a result reads the chosen name from "cityName".
        setResult(RESULT_OK, new Intent().putExtra("cityName", cityName));
        finish();
    }
}

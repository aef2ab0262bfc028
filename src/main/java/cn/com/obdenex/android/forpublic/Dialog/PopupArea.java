/*
 * Shows a two-level area picker in a PopupWindow below an anchor view: the province list comes
 * from ProvinceUtil, and the city list for the chosen province is loaded through LawyerPresenter.
 * Picking a city, or a province whose id passes isZXS, writes cityName, provinceName, cityId and
 * provinceId to SharedPreferencesUtil, posts HomeEvent(1, name) on the default EventBus and calls
 * the AreaCallback. That callback must be registered with addAreaClick, and the MyDismiss with
 * addDismiss, before the user can tap. Closing is left to MyDismiss: the shade and separator views
 * call it rather than dismissing the window themselves.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.AreaAdapter;
import cn.com.obdenex.android.forpublic.Bean.City;
import cn.com.obdenex.android.forpublic.Event.HomeEvent;
import cn.com.obdenex.android.forpublic.Interface.AreaCallback;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.ItemClick;
import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.ProvinceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Area picker in a PopupWindow. provinceRecyclerView holds the provinces and cityRecyclerView the
 * cities of the chosen province. Build() only constructs; init() must run before build(), show()
 * or isShowing().
 */
public class PopupArea {

    /**
     * Null until init() runs; dismisss() and isShow() check for that, isShowing() does not.
     */
    private PopupWindow popupWindow;
    private View parent;
    private MyDismiss dismiss;
    private Context context;
    /**
     * True for exactly the six listed ids. Provinces with these ids have no city level here:
     * selecting one saves it as both province and city and notifies at once, without fetching
     * cities.
     */
    public static boolean isZXS(int provinceId) {
        return provinceId == 110000
                || provinceId == 310000
                || provinceId == 120000
                || provinceId == 500000
                || provinceId == 840000
                || provinceId == 820000;
    }

    public static PopupArea Build(Context context, View parent) {
        return new PopupArea(context, parent);
    }

    public PopupArea(Context context, View parent) {
        this.parent = parent;
        this.context = context;
    }

    private RecyclerView provinceRecyclerView;
    private AreaAdapter proviceAdapter;
    private List<City> provinceList ;   //  省份信息
    private AreaAdapter cityAdapter;
    /**
     * Null until the first non-null city response arrives; cityAdapter is created in that same
     * response, so whenever cityList is non-null cityAdapter is too.
     */
    private List<City> cityList ;   //  城市信息

    private AVLoadingIndicatorView loading;
    private RecyclerView cityRecyclerView;
    /**
     * Kept across build() calls, so a name that matches no province falls back to whichever index
     * the last match set.
     */
    private int selectedProvinceIndex =0;

    /**
     * Requires init(). If several names match, the last one wins. If none matches,
     * selectedProvinceIndex keeps its previous value (0 at first), so that province's cities are
     * loaded while the selection is set to cityName.
     */
    public void build(String cityName){
        int size =provinceList.size();
        for (int i = 0; i < size; i++) {
            if (provinceList.get(i).getName().equals(cityName)){
                selectedProvinceIndex=i;
                provinceRecyclerView.scrollToPosition(i);
            }
        }
        // getCityId() must hold an integer string, or parseInt throws NumberFormatException.
        if (isZXS(Integer.parseInt(provinceList.get(selectedProvinceIndex).getCityId()))){
            // Before any city fetch there is nothing to clear; after one, the old cities are
            // emptied so a previous province's list does not stay visible.
            if (cityList!=null){
                cityList.clear();
                cityAdapter.notifyDataSetChanged();
            }
        }else {
            getCity(Integer.parseInt(provinceList.get(selectedProvinceIndex).getCityId()),provinceList.get(selectedProvinceIndex).getName());
        }
        proviceAdapter.setSelected(cityName);
        proviceAdapter.notifyDataSetChanged();
    }

    /**
     * Returns this so a caller can chain Build(...).init(). The province click handler and the
     * shade listeners capture fields that must be set later through addAreaClick and addDismiss.
     */
    public PopupArea init() {

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.screen_area, null);

        provinceRecyclerView = mView.findViewById(R.id.screen_one);
        loading = mView.findViewById(R.id.loading);
        cityRecyclerView = mView.findViewById(R.id.screen_two);

        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        //  获取所有省份
        provinceList = ProvinceUtil.getInstance().getProvinces();

        proviceAdapter = new AreaAdapter(provinceList, context,0);
        provinceRecyclerView.setAdapter(proviceAdapter);
        proviceAdapter.addItemClickListener(new ItemClick<City>() {
            @Override
            public void onItemClick(View view, City city, int position) {
                proviceAdapter.setSelected(city.getName());
                proviceAdapter.notifyDataSetChanged();
                // Province ids outside the isZXS set take the else branch and only load cities;
                // nothing is saved until a city is tapped.
                if(isZXS(Integer.parseInt(city.getCityId()))){
                    /**
                     *  直辖市
                     */
                    SharedPreferencesUtil.Save("cityName",city.getName());
                    SharedPreferencesUtil.Save("provinceName",city.getName());
                    SharedPreferencesUtil.Save("cityId",Integer.parseInt(city.getCityId()));
                    SharedPreferencesUtil.Save("provinceId",Integer.parseInt(city.getCityId()));
                    EventBus.getDefault().post(new HomeEvent(1, city.getName()));
                    areaCallback.getArea(city.getName());
                } else {
                    getCity(Integer.parseInt(city.getCityId()),city.getName());
                }
            }
        });

        cityRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        View shade = mView.findViewById(R.id.shade);
        View area = mView.findViewById(R.id.area_line);
        // 创建PopupWindow对象，其中：
        // 第一个参数是要展示的布局
        // 第二、三个参数是PopupWindow本身的宽和高
        popupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not focusable and touchable outside, with a non-null background set alongside, so taps
        // outside the window reach it and the views beneath.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Both the shade and the separator line hand closing to the MyDismiss callback instead of
        // calling popupWindow.dismiss().
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.dismiss();
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.dismiss();
            }
        });
        return this;
    }

    public void addDismiss(MyDismiss dismiss){
        this.dismiss = dismiss;
    }

    /**
     * Requires init(). On Android 7.0 and 7.1 (N, N_MR1), unless Build.DISPLAY contains "Flyme",
     * the window is placed at absolute screen coordinates just under the anchor. For example, an
     * anchor whose top is at y 200 and whose height is 48 gives a window top of 248. Every other
     * case uses showAsDropDown.
     */
    public void show() {

        // 获取控件在屏幕的位置
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // 根据手机系统版本分不同情况显示弹窗的显示位置
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if (Build.DISPLAY.contains("Flyme")) {
                popupWindow.showAsDropDown(parent,0,0);
            } else {
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            }
        } else {
            popupWindow.showAsDropDown(parent,0,0);
        }

    }

    /**
     * Can be called before init(); does nothing while popupWindow is null.
     */
    public void dismisss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    /**
     * Same result as isShowing(), except that it returns false instead of failing when init() has
     * not run.
     */
    public boolean isShow(){
        if (popupWindow == null){
           return false;
        }else {
           return popupWindow.isShowing();
        }
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    /**
     * 获取城市信息
     * @param provinceId
     */
    private void getCity(int provinceId,String s){
        // context must be an Activity or the cast throws ClassCastException. The loading view is
        // shown here and handed to the presenter along with the request.
        loading.setVisibility(View.VISIBLE);
        LawyerPresenter.getCityByProvinceId((Activity) context,provinceId, loading, new Callback<JSONArray>() {
            @Override
            public void get(JSONArray array) {
                // A null response leaves the previous city list and adapter unchanged.
                if (array!=null){
                    int size = array.size();
                    // The list instance created on the first response is refilled on later ones
                    // rather than replaced, because it is the instance that was passed to
                    // cityAdapter when the adapter was built.
                    if (cityList==null){
                        cityList = new ArrayList<>(size);
                    }else {
                        cityList.removeAll(cityList);
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        City city = new City(object.getString("city"),String.valueOf(object.getIntValue("cityId")));
                        cityList.add(city);
                        // Scrolls to the entry whose name equals the saved cityName. If several
                        // entries match, the last one is where the list ends up.
                        if (object.getString("city").equals(SharedPreferencesUtil.Obtain("cityName","").toString())){
                            cityRecyclerView.scrollToPosition(i);
                        }
                    }
                    if (cityAdapter==null){
                        cityAdapter = new AreaAdapter(cityList, context,1);
                        cityAdapter.setSelected(SharedPreferencesUtil.Obtain("cityName","").toString());
                        cityRecyclerView.setAdapter(cityAdapter);
                    }else {
                        cityAdapter.setSelected(SharedPreferencesUtil.Obtain("cityName","").toString());
                        cityAdapter.notifyDataSetChanged();
                    }
                    // The listener captures this call's provinceId and name s, so the saved
                    // provinceId and provinceName always belong to the province whose cities were
                    // loaded.
                    cityAdapter.addItemClickListener(new ItemClick<City>() {
                        @Override
                        public void onItemClick(View view, City city, int position) {
                            DotRecordUtil.getInstance().send("4_39");
                            SharedPreferencesUtil.Save("provinceId",provinceId);
                            cityAdapter.setSelected(city.getName());
                            // Preferences are written before the HomeEvent is posted, so a
                            // subscriber that reads them when the event arrives sees the new
                            // values.
                            SharedPreferencesUtil.Save("cityName",city.getName());
                            SharedPreferencesUtil.Save("provinceName",s);
                            SharedPreferencesUtil.Save("cityId",Integer.parseInt(city.getCityId()));

                            EventBus.getDefault().post(new HomeEvent(1, city.getName()));

                            areaCallback.getArea(city.getName());
                        }
                    });
                }
            }
        });
    }

    private AreaCallback areaCallback;

    public void addAreaClick(AreaCallback areaCallback){
        this.areaCallback = areaCallback;
    }
}

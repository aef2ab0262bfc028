/*
 * Locates the user by IP address, stores the city and province in SharedPreferences and then moves
 * on to the Theme screen. getCity writes the city into the given TextView. It stores cityId
 * straight from the returned adcode when there is one, and otherwise asks the backend through
 * getCityIdByCityName. Both routes end in ToNext, which opens Theme after two seconds and finishes
 * the current activity. On a failed lookup, the TextView shows a prompt to choose a location and
 * becomes clickable.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Http.WebHttp;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ProvinceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.activity.Theme;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;

public class LocationPresenter {

    /**
     * Runs the delayed navigation in ToNext; it is bound to the Looper of the thread that first
     * loads this class.
     */
    private static Handler handler = new Handler();

    public static void getCity(final Activity activity, TextView consult_city_tv) {
        WebHttp web = new WebHttp();
        web.get("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY", new WebCall() {
            @Override
            public void OnSuccess(String jsonString) {
                if (jsonString != null && !jsonString.isEmpty()) {
                    JSONObject object = JSONObject.parseObject(jsonString);
                    String cityName = object.getString("city");
                    if (cityName.contains("市")) {
                        // For example, "杭州市" becomes "杭州".
                        cityName = cityName.replace("市", "");
                    }
                    String provinceName = object.getString("province");
                    // The last character is dropped before the name is stored and looked up in
                    // ProvinceUtil; for example, "浙江省" becomes "浙江".
                    provinceName = provinceName.substring(0, provinceName.length() - 1);
                    SharedPreferencesUtil.Save("cityName", cityName);
                    SharedPreferencesUtil.Save("provinceName", provinceName);

                    // provinceId is saved only when ProvinceUtil finds an id, and the id string is
                    // stored as an int.
                    if (!TextUtils.isEmpty(ProvinceUtil.getInstance().getProvinceId(provinceName)))
                        SharedPreferencesUtil.Save("provinceId", Integer.parseInt(ProvinceUtil.getInstance().getProvinceId(provinceName)));
                    consult_city_tv.setText(cityName);
                    // An adcode of "" or "[]" gives no usable code, so the city id is fetched by
                    // name instead; otherwise the adcode is parsed with Integer.parseInt and saved
                    // as cityId.
                    if (!object.getString("adcode").isEmpty() && !object.getString("adcode").equals("[]")) {
                        SharedPreferencesUtil.Save("cityId", Integer.parseInt(object.getString("adcode")));
                        ToastUtil.show("定位成功", Toast.LENGTH_SHORT);
                        ToNext(activity, Theme.class);
                    } else {
                        getCityIdByCityName(activity, cityName);
                        // The success toast appears before the name lookup answers, while
                        // navigation waits for that lookup to succeed.
                        ToastUtil.show("定位成功", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void OnFail(String result) {
                // On failure the view shows a prompt asking the user to choose a location, and the
                // next line makes it clickable.
                consult_city_tv.setText("请选择您的位置");
                consult_city_tv.setClickable(true);
            }
        });
    }

    /**
     * Resolves cityId from a city name: code 1 saves data.cityId and navigates, -1006 auto-logs in
     * and repeats the call, and any other code toasts the server message.
     */
    public static void getCityIdByCityName(final Activity activity, final String city) {
        MyHttp request = new MyHttp();
        request.json.put("city", city);
        request.post("getCityIdByCityName", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String jsonString = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                if (!jsonString.isEmpty()) {
                    JSONObject object = JSONObject.parseObject(jsonString);
                    if (object.getIntValue("code") == 1) {
                        SharedPreferencesUtil.Save("cityId", object.getJSONObject("data").getIntValue("cityId"));
                        ToNext(activity, Theme.class);
                    } else if (object.getIntValue("code") == -1006) {
                        LoginUtil.getInstance().autoLogin(activity, new LoginCall() {
                            @Override
                            public void autoLogin() {
                                getCityIdByCityName(activity, city);
                            }
                        });
                    } else {
                        Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Opens nextActivity after 2000 ms and then finishes the given activity, which takes it off
     * the back stack; the activity reference is held until the delay runs.
     */
    private static void ToNext(final Activity activity, final Class nextActivity) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, nextActivity));
                activity.finish();
            }
        }, 2000);
    }
}

/*
 * Builds a list of 31 province-level regions from an embedded JSON array and finds a region's ID
 * by matching the end of an address. The constructor calls init, which parses the array returned
 * by get and turns each entry into a City holding the name and the numeric ID as a string.
 * getProvinceId then scans that list in order. Each getInstance call builds and parses the list
 * again, because no instance is kept.
 */
package cn.com.obdenex.android.forpublic.Utils;

import cn.com.obdenex.android.forpublic.Bean.City;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国各省市的处理帮助类，即全国有哪些省/市
 */
public class ProvinceUtil {

    /**
     * Filled once by init during construction, in the same order as the JSON array. getProvinces
     * returns this same list object, so a caller who changes it also changes what getProvinceId
     * sees.
     */
    private List<City> provinces;

    /**
     * 全国所有省市，直辖市也算
     * @return 返回一个包含所有省市的JSONArray对象
     */
    public JSONArray get(){
        String all = "" +
                "[" +
                "{\"city\":\"北京\",\"cityId\":110000}," +
                "{\"city\":\"上海\",\"cityId\":310000}," +
                "{\"city\":\"天津\",\"cityId\":120000}," +
                "{\"city\":\"重庆\",\"cityId\":500000}," +
                "{\"city\":\"河北\",\"cityId\":130000}," +
                "{\"city\":\"山西\",\"cityId\":140000}," +
                "{\"city\":\"吉林\",\"cityId\":220000}," +
                "{\"city\":\"黑龙江\",\"cityId\":230000}," +
                "{\"city\":\"江苏\",\"cityId\":320000}," +
                "{\"city\":\"福建\",\"cityId\":350000}," +
                "{\"city\":\"江西\",\"cityId\":360000}," +
                "{\"city\":\"山东\",\"cityId\":370000}," +
                "{\"city\":\"湖北\",\"cityId\":420000}," +
                "{\"city\":\"湖南\",\"cityId\":430000}," +
                "{\"city\":\"海南\",\"cityId\":460000}," +
                "{\"city\":\"四川\",\"cityId\":510000}," +
                "{\"city\":\"贵州\",\"cityId\":520000}," +
                "{\"city\":\"陕西\",\"cityId\":610000}," +
                "{\"city\":\"甘肃\",\"cityId\":620000}," +
                "{\"city\":\"内蒙古\",\"cityId\":150000}," +
                "{\"city\":\"辽宁\",\"cityId\":210000}," +
                "{\"city\":\"浙江\",\"cityId\":330000}," +
                "{\"city\":\"安徽\",\"cityId\":340000}," +
                "{\"city\":\"河南\",\"cityId\":410000}," +
                "{\"city\":\"广东\",\"cityId\":440000}," +
                "{\"city\":\"广西\",\"cityId\":450000}," +
                "{\"city\":\"云南\",\"cityId\":530000}," +
                "{\"city\":\"西藏\",\"cityId\":540000}," +
                "{\"city\":\"青海\",\"cityId\":630000}," +
                "{\"city\":\"宁夏\",\"cityId\":640000}," +
                "{\"city\":\"新疆\",\"cityId\":650000}" +
                "]";

        // The string is parsed on every call, so each call returns a new JSONArray that a caller
        // may change without affecting other calls.
        return JSONArray.parseArray(all);
    }

    public ProvinceUtil(){
        init();
    }

    /**
     * @return 每次调用都返回该类的一个新实例
     */
    public static ProvinceUtil getInstance(){
        return new ProvinceUtil();
    }

    /**
     * 全国所有省市，将其格式转换为List<City>格式
     */
    private void init(){
        JSONArray contents = get();

        int size = contents.size();
        provinces = new ArrayList<>(size);

        for(int i = 0;i < size;i++){
            JSONObject tmp = contents.getJSONObject(i);
            // The ID is read as an int and turned back into text, so cityId 110000 becomes the
            // string "110000".
            City city = new City(tmp.getString("city"),String.valueOf(tmp.getIntValue("cityId")));
            provinces.add(city);
        }

    }

    public List<City> getProvinces() {
        return provinces;
    }

    /**
     * 传入一个地址，判断这个地址是属于哪个省/市，返回其ID信息
     * @param address 传入的地址，最终需要以某个省/市结尾
     * @return 如果在传入的省/市中,返回省/市ID;
     *         没能找到则返回空""
     */
    public String getProvinceId(String address){
        // Returns the ID of the first region, in list order, whose name is a suffix of the
        // address. For example, an address ending in 北京 returns "110000". Only the end of the
        // address is compared, so a region name in the middle does not match, and an empty string
        // means nothing matched.
        int size = provinces.size();
        for(int i = 0;i < size;i++){
            if(address.endsWith(provinces.get(i).getName())){
                return provinces.get(i).getCityId();
            }
        }
        return "";

    }

}

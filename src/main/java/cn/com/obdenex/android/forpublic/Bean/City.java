package cn.com.obdenex.android.forpublic.Bean;

/**
 * A province or city of the area picker. cityId is kept as text; callers parse it.
 */
public class City {
    private String name;
    private String cityId;

    public City(String name, String cityId) {
        this.name = name;
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public String getCityId() {
        return cityId;
    }
}

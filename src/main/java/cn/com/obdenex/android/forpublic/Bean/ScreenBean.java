package cn.com.obdenex.android.forpublic.Bean;

/**
 * One option of the lawyer list filters (speciality or sort order).
 */
public class ScreenBean {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package cn.com.obdenex.android.forpublic.Bean;

/**
 * One activity notification: picture, title, summary and the page it opens. Parsed with Gson.
 */
public class Notifty {
    private long createTime;
    private String pic;
    private String summary;
    private String title;
    private String url;

    public long getCreateTime() {
        return createTime;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

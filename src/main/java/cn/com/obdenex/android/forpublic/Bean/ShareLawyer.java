package cn.com.obdenex.android.forpublic.Bean;

/**
 * What to share for a lawyer's home page. Parsed with Gson.
 */
public class ShareLawyer {
    private String content;
    private String head;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public String getHead() {
        return head;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

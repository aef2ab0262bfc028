/*
 * Read-only holder: with no setters, Gson fills the three private fields directly and the getters
 * return them unchanged.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * One order notification. Parsed with Gson.
 */
public class News {
    private String content;
    private long createTime;
    private String typeName;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }
}

/*
 * Mutable holder of one channel's latest time, title and read flag, each with a plain getter and
 * setter.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * Summary of one message channel (order messages or notifications) in the message centre.
 */
public class MessageCenter {
    private long createTime;
    private String title;
    /**
     * Starts false until setReadState(true); the getter uses the isX form for booleans.
     */
    private boolean readState;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isReadState() {
        return readState;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }
}

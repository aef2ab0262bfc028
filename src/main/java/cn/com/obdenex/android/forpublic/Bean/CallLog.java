/*
 * Plain data holder for one log entry: six private fields, each with a getter and setter that
 * store and return the value unchanged, with no checks or conversion.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * One entry of a phone order's log (CallMessage.getLog()). Parsed by fastjson through the setters.
 */
public class CallLog {
    /**
     * fastjson calls only the setters whose keys appear, so a missing key leaves its field at the
     * Java default: null for content and other, 0 for the numbers.
     */
    private String content;
    private int contentType;
    private long createTime;
    private String other;
    private int role;
    private int state;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

/*
 * Data holder with six private fields, each with a getter and setter that store and return the
 * value unchanged.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * The user's comment on an order (ChatMessage/CallMessage.getComment()). Parsed by fastjson through
 * the setters. src 1 means the comment is shown; the ratings are float like ChatBean's.
 */
public class CommentBean {
    private String content;
    /**
     * createTime is a long kept as sent; nothing here formats it.
     */
    private long createTime;
    /**
     * A rating absent from the JSON leaves 0f, because fastjson calls only the setters of keys it
     * finds.
     */
    private float responseSpeed;
    private float serviceAttitude;
    private float specialty;
    /**
     * Any int is stored without a check, and a missing key leaves 0, which is not the shown value
     * 1.
     */
    private int src;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getResponseSpeed() {
        return responseSpeed;
    }

    public void setResponseSpeed(float responseSpeed) {
        this.responseSpeed = responseSpeed;
    }

    public float getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(float serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public float getSpecialty() {
        return specialty;
    }

    public void setSpecialty(float specialty) {
        this.specialty = specialty;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}

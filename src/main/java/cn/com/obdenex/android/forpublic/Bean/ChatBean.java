/*
 * Data holder for one chat message: eleven private fields, each read and written unchanged by its
 * own getter and setter, so whichever parser fills it, no value is checked or converted here.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * One chat bubble. Parsed from the server with Gson (fields) and, inside ChatMessage, with
 * fastjson (setters). The three ratings are float because they go to StarBar.setStarMark(float).
 */
public class ChatBean {
    private String content;
    private int contentType;
    private long createTime;
    /**
     * lightTradeId is a long while msgId is an int, so msgId cannot hold an id above
     * Integer.MAX_VALUE; changing either type changes what the parsers can store.
     */
    private long lightTradeId;
    private int msgId;
    private int role;
    private int state;
    /**
     * type and contentType are separate ints, both stored without a range check.
     */
    private int type;
    /**
     * Ratings missing from the JSON stay 0f, since neither Gson nor fastjson touches an absent
     * field; a StarBar given them then receives 0.
     */
    private float responseSpeed;
    private float serviceAttitude;
    private float specialty;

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

    public long getLightTradeId() {
        return lightTradeId;
    }

    public void setLightTradeId(long lightTradeId) {
        this.lightTradeId = lightTradeId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}

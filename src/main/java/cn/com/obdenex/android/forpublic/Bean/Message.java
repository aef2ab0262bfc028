/*
 * Base data holder of fourteen private fields, each filled by its own setter while fastjson
 * parses. The fields are private, so subclasses and callers reach them only through these
 * accessors, and a subclass that overrides an accessor changes what parsing writes and reads.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * Fields shared by the order details ChatMessage and CallMessage. Parsed by fastjson through the
 * setters. CallMessage overrides getState/setState with its own field.
 */
public class Message {
    private String appellation;
    private int categoryId;
    /**
     * cityId arrives as an int here, whereas City keeps its cityId as text that callers parse.
     */
    private int cityId;
    private long closeTime;
    private long createTime;
    private double grade;
    private String headUrl;
    private int lawyerId;
    private String location;
    private int mindCount;
    /**
     * money and grade are doubles and are stored as parsed, with no rounding here.
     */
    private double money;
    private int questionType;
    /**
     * serverCount is a String while mindCount is an int, so the two counts reach callers as
     * different types.
     */
    private String serverCount;
    /**
     * When a subclass overrides getState/setState, dynamic dispatch sends parsing and reads to the
     * override, so this field changes only through explicit super calls.
     */
    private int state;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMindCount() {
        return mindCount;
    }

    public void setMindCount(int mindCount) {
        this.mindCount = mindCount;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getServerCount() {
        return serverCount;
    }

    public void setServerCount(String serverCount) {
        this.serverCount = serverCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

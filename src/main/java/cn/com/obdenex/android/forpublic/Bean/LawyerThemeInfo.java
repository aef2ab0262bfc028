/*
 * A mutable holder for one lawyer's detailed profile: identity and practice fields, ratings,
 * prices, purchased seconds split by text and phone, state flags, and lists of Comment, Mind and
 * ServiceRecordBean records. Every method is a getter or setter that stores or returns one field
 * unchanged, so any range or meaning of the int flags is settled by the code that fills and reads
 * them.
 */
package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

public class LawyerThemeInfo {

    // 文字、电话已购买的秒数，单位是秒
    private int telBuySecond;
    /**
     * Besides telBuySecond and textBuySecond there is a separate buySecond field further down, and
     * no method here keeps it equal to their sum or to either one; each of the three is an int,
     * capping it at 2,147,483,647 seconds.
     */
    private int textBuySecond;

    private int lawyerId;
    private String lawyerName;
    private String category;
    private String city;
    private String headUrl;// 头像
    private int commentCount;// 评论数
    private int praiseCount;// 点赞数
    /**
     * grade is a double while serviceAttitude, specialty and responseSpeed are ints, so a
     * fractional rating survives only in grade.
     */
    private double grade;// 评分
    private int serviceAttitude;//服务态度

    /**
     * appellation, pcn and introduce are plain Strings returned as stored, and read null until
     * their setters are called.
     */
    private String appellation;// 尊称
    private String pcn;// 执业证
    private String introduce;// 介绍
    private double price;// 文字咨询价格
    private double telPrice;// 电话咨询价格
    /**
     * online is an int here, whereas LawyerAllInfo stores its online field as a long.
     */
    private int online;// 是否在线
    private int tag;// 状态 处于请休假，工作中
    private String lawFirm;
    private int workingAge;
    private int mindCount;
    private int serverCount;
    private int buySecond;
    /**
     * The field is named ServiceRecord with a capital S; setServiceRecord can assign it without
     * this because the lower-case parameter name does not shadow it.
     */
    private List<ServiceRecordBean> ServiceRecord;

    private int specialty;// 专业基础
    private int responseSpeed;// 回答速度
    /**
     * optimal, tag and online are ints that no method in this class interprets or range-checks.
     */
    private int optimal;//最佳推荐
    /**
     * loginTime is a long returned exactly as stored; this class does no unit or time-zone
     * conversion on it.
     */
    private long loginTime;//上次登录时间

    /**
     * comment, mind and ServiceRecord hold the list references passed to their setters; the
     * getters return those same lists, so changes through either reference show in both, and each
     * is null before its setter is called.
     */
    private List<Comment> comment;
    private List<Mind> mind;
    /**
     * headState, workState and realNameState start at 0 and change only through their setters;
     * nothing here derives one from another.
     */
    private int headState;
    private int workState;
    private int realNameState;
    private int hasCollect;
    private int acceptTrade;
    private int acceptTelTrade;

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public int getAcceptTrade() {
        return acceptTrade;
    }

    public void setAcceptTrade(int acceptTrade) {
        this.acceptTrade = acceptTrade;
    }

    public int getAcceptTelTrade() {
        return acceptTelTrade;
    }

    public void setAcceptTelTrade(int acceptTelTrade) {
        this.acceptTelTrade = acceptTelTrade;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(int realNameState) {
        this.realNameState = realNameState;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public int getHeadState() {
        return headState;
    }

    public void setHeadState(int headState) {
        this.headState = headState;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getBuySecond() {
        return buySecond;
    }

    public void setBuySecond(int buySecond) {
        this.buySecond = buySecond;
    }

    public int getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(int workingAge) {
        this.workingAge = workingAge;
    }

    public int getMindCount() {
        return mindCount;
    }

    public void setMindCount(int mindCount) {
        this.mindCount = mindCount;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLawFirm() {
        return lawFirm;
    }

    public void setLawFirm(String lawFirm) {
        this.lawFirm = lawFirm;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPcn() {
        return pcn;
    }

    public void setPcn(String pcn) {
        this.pcn = pcn;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public double getTelPrice() {
        return telPrice;
    }

    public void setTelPrice(double telPrice) {
        this.telPrice = telPrice;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    public int getTextBuySecond() {
        return textBuySecond;
    }

    public void setTextBuySecond(int textBuySecond) {
        this.textBuySecond = textBuySecond;
    }

    public int getTelBuySecond() {
        return telBuySecond;
    }

    public void setTelBuySecond(int telBuySecond) {
        this.telBuySecond = telBuySecond;
    }

    public int getSpecialty() {
        return specialty;
    }

    public void setSpecialty(int specialty) {
        this.specialty = specialty;
    }

    public int getResponseSpeed() {
        return responseSpeed;
    }

    public void setResponseSpeed(int responseSpeed) {
        this.responseSpeed = responseSpeed;
    }

    public int getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(int serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public int getOptimal() {
        return optimal;
    }

    public void setOptimal(int optimal) {
        this.optimal = optimal;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Mind> getMind() {
        return mind;
    }

    public void setMind(List<Mind> mind) {
        this.mind = mind;
    }

    /**
     * The list elements are Parcelable ServiceRecordBean objects, but LawyerThemeInfo itself does
     * not implement Parcelable.
     */
    public List<ServiceRecordBean> getServiceRecord() {
        return ServiceRecord;
    }

    /**
     * The setter stores the caller's list as is, so an empty list and null stay distinct and
     * getServiceRecord returns whichever was passed.
     */
    public void setServiceRecord(List<ServiceRecordBean> serviceRecord) {
        ServiceRecord = serviceRecord;
    }
}

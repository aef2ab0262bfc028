/*
 * A mutable holder for one lawyer's profile values, counts, prices and two lists of related Mind
 * and Comment records, read and written only through paired getters and setters that store or
 * return each value unchanged with no checks or derived values.
 */
package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

public class LawyerAllInfo {

    private String city;
    private String headUrl;
    private int mindCount;
    private int serverCount;
    private String realName;
    private String lawFirm;
    private int workingAge;
    private double price;
    private double grade;
    private double telPrice;
    /**
     * lawyerId is an int here but a long in LightTrade and OrderPage, so comparing ids across
     * those classes widens this value to long.
     */
    private int lawyerId;
    /**
     * online is a long here, while LawyerThemeInfo and MoreLawyerInfo keep their online field as
     * an int, so moving the value into those classes needs a narrowing cast.
     */
    private long online;
    private int tag;
    private String category;
    /**
     * The list fields keep whatever reference the setter received; getMind and getComment hand
     * back that same list, so a caller that adds to it changes this object, and both return null
     * until their setter runs.
     */
    private List<Mind> mind;
    private List<Comment> comment;
    /**
     * hasCollect, acceptTrade and acceptTelTrade are plain ints with no range check, and an object
     * whose setters were never called reads 0 for each of them.
     */
    private int hasCollect;
    private int acceptTrade;//文字咨询开通状态 1-开通 0-未开通
    private int acceptTelTrade;//电话咨询开通状态 1-开通 0-未开通
    // 已购买的秒数
    private int buySecond;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getMindCount() {
        return mindCount;
    }

    public void setMindCount(int mindCount) {
        this.mindCount = mindCount;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLawFirm() {
        return lawFirm;
    }

    public void setLawFirm(String lawFirm) {
        this.lawFirm = lawFirm;
    }

    public int getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(int workingAge) {
        this.workingAge = workingAge;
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

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public double getTelPrice() {
        return telPrice;
    }

    public void setTelPrice(double telPrice) {
        this.telPrice = telPrice;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Mind> getMind() {
        return mind;
    }

    public void setMind(List<Mind> mind) {
        this.mind = mind;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public int getAcceptTrade() {
        return acceptTrade;
    }

    public void setAcceptTrade(int acceptTrade) {
        this.acceptTrade = acceptTrade;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getAcceptTelTrade() {
        return acceptTelTrade;
    }

    public void setAcceptTelTrade(int acceptTelTrade) {
        this.acceptTelTrade = acceptTelTrade;
    }

    /**
     * buySecond is an int count of seconds, so its largest value is 2,147,483,647, about 68 years;
     * nothing in this class caps, converts or splits it.
     */
    public int getBuySecond() {
        return buySecond;
    }

    public void setBuySecond(int buySecond) {
        this.buySecond = buySecond;
    }
}

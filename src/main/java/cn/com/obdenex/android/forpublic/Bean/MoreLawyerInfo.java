/*
 * Holds the fields shown for one lawyer and defines equality by lawyerId alone, so collections
 * treat two instances with the same id as one entry whatever their other fields hold. Apart from
 * equals and hashCode, every method stores or returns one field unchanged.
 */
package cn.com.obdenex.android.forpublic.Bean;

/**
 * Description: 显示更多律师的优化属性
 */

public class MoreLawyerInfo {
    private int online; // 在线状态
    private int tag; // 标签
    private int optimal; // 推荐标签


    private String lawyerName;//名字
    private String headUrl;//头像
    private String city;//城市
    private String lawFirm;
    /**
     * grade and commentGrade are Strings here, unlike the double grade in the other lawyer
     * classes, so any numeric use needs parsing, which this class does not do.
     */
    private String grade;//总评分
    private String commentGrade;//文字咨询评分（用文字咨询专业基础的1-5级表示）
    private int praiseCount;
    private int serverCount;
    private double price;
    private int lawyerId;
    private String category;
    private String province;
    private int workingAge;
    private int acceptTrade;//开通状态 1-开通 0-未开通
    private String appellation;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getAcceptTrade() {
        return acceptTrade;
    }

    public void setAcceptTrade(int acceptTrade) {
        this.acceptTrade = acceptTrade;
    }

    public String getCommentGrade() {
        return commentGrade;
    }

    public void setCommentGrade(String commentGrade) {
        this.commentGrade = commentGrade;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    private long loginTime;

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getOptimal() {
        return optimal;
    }

    public void setOptimal(int optimal) {
        this.optimal = optimal;
    }

    /**
     * Two objects are equal when both are MoreLawyerInfo, or a subclass, and their lawyerIds
     * match; for example two objects with id 12 and different names are equal, so a HashSet keeps
     * only one and List.contains or remove finds either. null fails the instanceof test and gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MoreLawyerInfo && this.getLawyerId() == ((MoreLawyerInfo) obj).getLawyerId();
    }

    /**
     * Returning the id itself keeps hashCode consistent with equals, since equal ids give equal
     * hashes. lawyerId has a setter, so changing it after the object is put in a HashSet or
     * HashMap leaves it filed under the old hash, and lookups by the new id stop finding it.
     */
    @Override
    public int hashCode() {
        return getLawyerId();
    }
}

/*
 * Plain data holder with a private field and a getter/setter pair for each order property. Gson
 * fills the fields straight from the server's JSON, and OrderDBManager copies each one to and from
 * a table column of the same name. A key missing from the JSON leaves the field at its Java
 * default: 0, 0.0 or null.
 */
package cn.com.obdenex.android.forpublic.GreenDao;

/**
 * One order of the order list. Parsed with Gson from the server and kept in the offline cache
 * (OrderDBManager). type 1 is a picture-text order, 2 a phone order; hasRead 0 marks an answered
 * order the user has not opened yet.
 */
public class OrderBean {
    private String appellation;
    private int buySecond;
    private int callSecond;
    private String category;
    private String content;
    /**
     * Sort key of the offline cache. queryOrders returns rows by createTime descending, so an
     * order with a larger value is listed earlier.
     */
    private long createTime;
    /**
     * OrderDBManager.updateOrder(tradeId, state, hasRead) always writes this together with state.
     */
    private int hasRead;
    /**
     * The other updateOrder overload replaces this together with lawyerName; the other columns of
     * the row keep their values.
     */
    private String headUrl;
    private int lawyerId;
    private String lawyerName;
    /**
     * Stored as an SQLite REAL column and read back with getDouble.
     */
    private double money;
    private int questionType;
    private int state;
    /**
     * Primary key of the cache table: delete, queryOrder and both updateOrder overloads match rows
     * on it. A second insert with the same tradeId adds no row.
     */
    private String tradeId;
    private int type;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getBuySecond() {
        return buySecond;
    }

    public void setBuySecond(int buySecond) {
        this.buySecond = buySecond;
    }

    public int getCallSecond() {
        return callSecond;
    }

    public void setCallSecond(int callSecond) {
        this.callSecond = callSecond;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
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

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * A mutable record of one trade entry with its title, amount, creation and close times, ids,
 * category, state, and read, comment, delivery and refund flags, plus the lawyer's name and head
 * URL, exposed through setter and getter pairs with no logic between them. OrderPage keeps a list
 * of these entries.
 */
package cn.com.obdenex.android.forpublic.Bean;

public class LightTrade {
    private String appellation;
    private String title;
    private double money;
    /**
     * createTime and closeTime are longs returned as stored; this class enforces no order between
     * them.
     */
    private long createTime;
    private long closeTime;
    private long id;
    private int state; //  1:生效  0:失效
    /**
     * lawyerId is a long here and in OrderPage, but an int in the lawyer profile classes.
     */
    private long lawyerId;
    private String category;
    private String questionType;
    private String tradeId;
    private int hasRead;
    private int type; // 10：追问
    private String headUrl;
    private String lawyerName;

    private int isComment;  //是否点评,0是未点评 1是已点评
    /**
     * Through their initializers isDelivery starts at 0 and refundState at -1, so an entry whose
     * setters never ran reports -1 for refundState rather than 0, which the refund comment lists
     * as a separate state.
     */
    private int isDelivery = 0;  //是否在APP上推送: 0=否  1=是

    private int refundState = -1;//退款状态,-1不是退款,0是待定,1是处理中,2是成功,3是失败

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getId boxes the primitive long field into a Long, so it never returns null; comparing two
     * results with == compares Long objects, which can be false for equal numbers outside the
     * cached range -128 to 127, while equals or unboxing compares the values.
     */
    public Long getId() {
        return id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public long getLawyerId() {
        return lawyerId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }
}

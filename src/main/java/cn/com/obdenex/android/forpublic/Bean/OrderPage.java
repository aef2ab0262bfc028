/*
 * Holds one order: its title, amount, times, ids, state and flag fields, call length and delay,
 * and a list of LightTrade entries that share most of the same field names. Each method stores or
 * returns one field unchanged, and no value is derived or checked.
 */
package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

public class OrderPage {
    private String appellation;
    private String title;
    private double money;
    private long createTime;
    private long closeTime;
    private long id;
    private int state; //  1:生效  0:失效
    private long lawyerId;
    private String category;
    private String questionType;
    private String tradeId;
    private int hasRead;
    private int type; // 10：追问
    /**
     * content exists here but not in LightTrade, so the entries inside lightTrade carry no content
     * of their own.
     */
    private String content;
    private String headUrl;
    private String lawyerName;
    private int isComment;  //是否点评,0是未点评 1是已点评
    /**
     * As in LightTrade, isDelivery starts at 0 and refundState at -1, so an order whose setters
     * never ran reports -1 for refundState; every other int field starts at 0 and every String at
     * null.
     */
    private int isDelivery = 0;  //是否在APP上推送: 0=否  1=是
    private int refundState = -1;//退款状态,-1不是退款,0是待定,1是处理中,2是成功,3是失败
    /**
     * Nothing here converts callSecond or delayTime, or links them to createTime and closeTime.
     */
    private int callSecond;    // 通话时长
    private int delayTime;     // 延时时间/分钟
    /**
     * lightTrade holds the list reference passed to setLightTrade, and getLightTrade returns it
     * unchanged, null before the setter runs, so changes through either reference show in both.
     */
    private List<LightTrade> lightTrade;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getCallSecond() {
        return callSecond;
    }

    public void setCallSecond(int callSecond) {
        this.callSecond = callSecond;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getLawyerName() {
        return lawyerName;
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getId returns the primitive long, unlike LightTrade.getId, which returns a boxed Long, so
     * comparing the two ids by value needs that Long unboxed.
     */
    public long getId() {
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

    /**
     * lawyerId is a long, while the lawyer profile classes use int ids, so comparing an order with
     * a lawyer widens the int side.
     */
    public long getLawyerId() {
        return lawyerId;
    }

    public void setLightTrade(List<LightTrade> lightTrade) {
        this.lightTrade = lightTrade;
    }

    public List<LightTrade> getLightTrade() {
        return lightTrade;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

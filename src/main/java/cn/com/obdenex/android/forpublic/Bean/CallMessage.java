/*
 * Data holder for a call-type Message: state, category, call and purchased seconds, trade number,
 * half-price value, call logs, delay, comment, payment, complaint and refund data. Each field is
 * reached through plain getters and setters. getState and setState are overridden so that both
 * read and write this class's own state field.
 */
package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

public class CallMessage extends Message {
    private int state;
    private String category;
    private int callSecond;
    private String tel_TRADE_NUMBER;
    private int tel_trade_half_price;
    /**
     * setLog stores the caller's list by reference and getLog returns that same object, so changes
     * made through either reference are shared.
     */
    private List<CallLog> log;
    private int buySecond;
    /**
     * Starts at -1, unlike most int fields here, which start at Java's default of 0.
     */
    private int delayTimeState = -1;
    private int isComment = 0;
    private CommentBean comment;
    /**
     * Kept apart from the int isComment; nothing in this class keeps the two in step.
     */
    private boolean isEvaluate = false;
    private int delayTime;
    private int payType;
    private String complaint;
    private long complaintResultTime;
    private long complaintTime;
    private long refundTime;
    /**
     * Also starts at -1, like delayTimeState.
     */
    private int refundState = -1;


    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public String getTel_TRADE_NUMBER() {
        return tel_TRADE_NUMBER;
    }

    /**
     * Writes tel_TRADE_NUMBER, although its name does not mirror getTel_TRADE_NUMBER.
     */
    public void setTelNumber(String tel_TRADE_NUMBER) {
        this.tel_TRADE_NUMBER = tel_TRADE_NUMBER;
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

    public int getTel_trade_half_price() {
        return tel_trade_half_price;
    }

    public void setTel_trade_half_price(int tel_trade_half_price) {
        this.tel_trade_half_price = tel_trade_half_price;
    }

    public List<CallLog> getLog() {
        return log;
    }

    public void setLog(List<CallLog> log) {
        this.log = log;
    }

    public int getBuySecond() {
        return buySecond;
    }

    public void setBuySecond(int buySecond) {
        this.buySecond = buySecond;
    }

    public int getDelayTimeState() {
        return delayTimeState;
    }

    public void setDelayTimeState(int delayTimeState) {
        this.delayTimeState = delayTimeState;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public long getComplaintResultTime() {
        return complaintResultTime;
    }

    public void setComplaintResultTime(long complaintResultTime) {
        this.complaintResultTime = complaintResultTime;
    }

    public long getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(long complaintTime) {
        this.complaintTime = complaintTime;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }
}

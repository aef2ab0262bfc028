/*
 * Data holder for a chat-type Message: consultation content and title, category and service type,
 * law firm and working age, the chat list, comment, delay, duration, payment, trade flags,
 * complaint and refund data. Most accessors are plain. setComplaintTime returns this so that calls
 * can be chained. The light-trade flag exists twice, as a boolean and as an int, each with its own
 * overloaded setLightTrade.
 */
package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

public class ChatMessage extends Message {


    private String category;
    private String serviceType;
    private long complaintResultTime;
    private long complaintTime;
    private String complaint;
    private String content;
    private String title;
    private String lawFirm;
    private int haveLawyer;
    /**
     * setChat stores the caller's list by reference and getChat returns that same object.
     */
    private List<ChatBean> chat;
    private String complaintResult;
    /**
     * delayTime starts at 0, while delayTimeState starts at -1.
     */
    private int delayTime = 0;
    private int delayTimeState = -1;
    private int workingAge;
    private CommentBean comment;
    private int duration;
    private long refundTime;
    /**
     * Explicitly 0, the same value Java would assign by default.
     */
    private int payType = 0;
    /**
     * isLightTrade and lightTrade are independent. For example, setLightTrade(1) writes only the
     * int and leaves isLightTrade false.
     */
    private boolean isLightTrade = false;
    private int lightTrade = 0;
    private int acceptTelTrade;
    private int acceptTrade;
    /**
     * A boolean that is separate from the comment object; this class does not link them.
     */
    private boolean isEvaluate = false;
    private int tradeType = 0;
    /**
     * Starts at -1, like delayTimeState.
     */
    private int refundState = -1;


    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public long getComplaintTime() {
        return complaintTime;
    }

    /**
     * Returns this so calls can chain, for example msg.setComplaintTime(t).setComplaint(text).
     */
    public ChatMessage setComplaintTime(long complaintTime) {
        this.complaintTime = complaintTime;
        return this;
    }

    public boolean isLightTrade() {
        return isLightTrade;
    }

    /**
     * The boolean overload writes only isLightTrade; Java picks between the two overloads by the
     * argument's type.
     */
    public void setLightTrade(boolean lightTrade) {
        isLightTrade = lightTrade;
    }

    public int getLightTrade() {
        return lightTrade;
    }

    /**
     * The int overload writes only lightTrade and leaves isLightTrade unchanged.
     */
    public void setLightTrade(int lightTrade) {
        this.lightTrade = lightTrade;
    }

    public int getAcceptTelTrade() {
        return acceptTelTrade;
    }

    public void setAcceptTelTrade(int acceptTelTrade) {
        this.acceptTelTrade = acceptTelTrade;
    }

    public int getAcceptTrade() {
        return acceptTrade;
    }

    public void setAcceptTrade(int acceptTrade) {
        this.acceptTrade = acceptTrade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHaveLawyer() {
        return haveLawyer;
    }

    public void setHaveLawyer(int haveLawyer) {
        this.haveLawyer = haveLawyer;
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

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public List<ChatBean> getChat() {
        return chat;
    }

    public void setChat(List<ChatBean> chat) {
        this.chat = chat;
    }

    public String getComplaintResult() {
        return complaintResult;
    }

    public void setComplaintResult(String complaintResult) {
        this.complaintResult = complaintResult;
    }

    public long getComplaintResultTime() {
        return complaintResultTime;
    }

    public void setComplaintResultTime(long complaintResultTime) {
        this.complaintResultTime = complaintResultTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getDuration() {
        return duration;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDelayTimeState() {
        return delayTimeState;
    }

    public void setDelayTimeState(int delayTimeState) {
        this.delayTimeState = delayTimeState;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getServiceType() {
        return serviceType;
    }


    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}

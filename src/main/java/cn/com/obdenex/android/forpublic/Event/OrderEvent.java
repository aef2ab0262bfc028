/*
 * Carries an order-related state code with, depending on the constructor, a trade id, an order
 * state, or a lawyer's name and head. Only lightTrade can change later, through its setter.
 */
package cn.com.obdenex.android.forpublic.Event;

public class OrderEvent {
    private int state,orderState;
    private String tradeId,lawyerName,lawyerHead;

    /**
     * Starts as an empty string rather than null, so getLightTrade returns "" until setLightTrade
     * is called; no constructor sets it.
     */
    private String lightTrade = "";

    public OrderEvent(int state){
        this.state = state;
    }

    public OrderEvent(int state,String tradeId){
        this.state = state;
        this.tradeId = tradeId;
    }

    /**
     * orderState is separate from state and stays 0 when any other constructor is used.
     */
    public OrderEvent(int state,String tradeId,int orderState){
        this.state = state;
        this.tradeId = tradeId;
        this.orderState = orderState;
    }

    public OrderEvent(int state,String tradeId,String lawyerName,String lawyerHead){
        this.state = state;
        this.tradeId = tradeId;
        this.lawyerName = lawyerName;
        this.lawyerHead = lawyerHead;
    }

    public int getState() {
        return state;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public String getLawyerHead() {
        return lawyerHead;
    }

    public String getLightTrade() {
        return lightTrade;
    }

    public void setLightTrade(String lightTrade){
        this.lightTrade = lightTrade;
    }
}

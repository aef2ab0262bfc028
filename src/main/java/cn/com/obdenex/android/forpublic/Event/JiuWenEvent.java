/*
 * Carries a state code with one of a price, list position, city name, key id, JSON object or
 * trade-pay flag, each set only by its own constructor. Unset fields stay 0 or null, and nothing
 * changes after construction.
 */
package cn.com.obdenex.android.forpublic.Event;

import com.alibaba.fastjson.JSONObject;

public class JiuWenEvent {
    private int state;
    private double price;
    private int position;
    private String cityName;
    private String keyId;
    private JSONObject obj;
    private int isTradePay;

    /**
     * Leaves state at 0.
     */
    public JiuWenEvent(String keyId){
        this.keyId = keyId;
    }

    public JiuWenEvent(int state){
        this.state = state;
    }

    /**
     * The (double,int) and (int,int) overloads are chosen by argument type. JiuWenEvent(5, 2) sets
     * position 5, while JiuWenEvent(5.0, 2) sets price 5.0.
     */
    public JiuWenEvent(double price,int state){
        this.price = price;
        this.state = state;
    }

    public JiuWenEvent(int position,int state){
        this.position = position;
        this.state = state;
    }

    /**
     * isTradePay is the middle argument, and state comes last.
     */
    public JiuWenEvent(int position,int isTradePay,int state){
        this.position = position;
        this.state = state;
        this.isTradePay= isTradePay;
    }

    public JiuWenEvent(String cityName,int state){
        this.cityName = cityName;
        this.state = state;
    }

    public JiuWenEvent(JSONObject jsonObject, int state){
        this.obj = jsonObject;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public double getPrice() {
        return price;
    }

    public int getPosition() {
        return position;
    }

    public String getCityName() {
        return cityName;
    }

    public String getKeyId() {
        return keyId;
    }

    public JSONObject getObj() {
        return obj;
    }

    public int getIsTradePay() {
        return isTradePay;
    }
}

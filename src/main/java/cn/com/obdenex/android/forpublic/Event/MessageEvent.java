/*
 * Carrier for message-related notifications, built through many constructors. Each fills a
 * different subset of key id, content, address, lightTrade, message id, type, tag, position, an
 * ImageView, a JSON array, a JSON evaluation or three rating scores. Unset fields keep defaults of
 * 0, 0.0 or null, so a receiver should read only the fields that match the state it handles. Only
 * lightTrade and arr have setters; everything else is fixed at construction.
 */
package cn.com.obdenex.android.forpublic.Event;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MessageEvent {
    private String keyId;
    private String content;
    /**
     * All four default to 0 when the chosen constructor leaves them out.
     */
    private int state,tag,position,type;
    private String address,lightTrade;
    /**
     * Set only by the two constructors that take a key id, message id and type.
     */
    private long msgId;

    /**
     * Set only by the constructor that takes content, position and a view. It holds the sender's
     * view reference, not a copy.
     */
    private ImageView view;

    private JSONArray arr;

    private JSONObject evalute;

    private double responseSpeed,serviceAttitude,specialty;

    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    public double getResponseSpeed() {
        return responseSpeed;
    }

    public double getServiceAttitude() {
        return serviceAttitude;
    }

    public double getSpecialty() {
        return specialty;
    }

    public MessageEvent(int state,double responseSpeed,double serviceAttitude,double specialty,String commentContent){
        this.state = state;
        this.responseSpeed = responseSpeed;
        this.serviceAttitude = serviceAttitude;
        this.specialty = specialty;
        this.commentContent = commentContent;
    }

    /**
     * State comes first here but last in the (String,int), (JSONObject,int) and (int position,int
     * state) forms, so the argument order must be checked for each constructor.
     */
    public MessageEvent(int state,String keyId,long msgId,int type){
        this.keyId = keyId;
        this.msgId = msgId;
        this.type = type;
        this.state = state;
    }

    public MessageEvent(int state,String keyId,long msgId,int type,String lightTrade){
        this.keyId = keyId;
        this.msgId = msgId;
        this.type = type;
        this.state = state;
        this.lightTrade = lightTrade;
    }

    /**
     * Two ints mean position, then state: MessageEvent(3, 1) gives position 3 and state 1. Adding
     * a third int sets type.
     */
    public MessageEvent(int position,int state){
        this.position = position;
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public MessageEvent(int state){
        this.state = state;
    }

    public MessageEvent(JSONObject evalute,int state){
        this.evalute = evalute;
        this.state = state;
    }

    /**
     * (int,String) puts state first and stores the string as content, whereas (String,int) takes a
     * key id first and state second.
     */
    public MessageEvent(int state, String content){
        this.state = state;
        this.content = content;
    }

    public MessageEvent(int state, String content, String address,String lightTrade){
        this.state = state;
        this.content = content;
        this.address = address;
        this.lightTrade = lightTrade;
    }

    public MessageEvent(int position,int state,int type){
        this.type = type;
        this.state = state;
        this.position = position;
    }

    /**
     * This is one of only two constructors that set tag; otherwise it stays 0.
     */
    public MessageEvent(int state,String content,int tag){
        this.state = state;
        this.content = content;
        this.tag = tag;
    }

    public MessageEvent(String keyId,int state){
        this.keyId = keyId;
        this.state = state;
    }

    /**
     * Leaves state at 0.
     */
    public MessageEvent(String keyId){
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public JSONObject getEvalute() {
        return evalute;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public int getTag() {
        return tag;
    }

    public ImageView getView() {
        return view;
    }

    public String getLightTrade() {
        return lightTrade;
    }

    public void setLightTrade(String lightTrade){
        this.lightTrade = lightTrade;
    }

    public MessageEvent(int state, String content,int position,ImageView view){
        this.state = state;
        this.content = content;
        this.position = position;
        this.view = view;
    }


    /**
     * The only constructor that sets key id, content, address, type and tag together.
     */
    public MessageEvent(String keyId,String content,String address,int state,int type,int tag){
        this.keyId = keyId;
        this.content = content;
        this.address = address;
        this.state = state;
        this.type = type;
        this.tag = tag;
    }

    public JSONArray getArr() {
        return arr;
    }

    public void setArr(JSONArray arr) {
        this.arr = arr;
    }

    /**
     * arr is set either here or later through setArr.
     */
    public MessageEvent(int state,String content,String keyId,JSONArray arr){
        this.state = state;
        this.content = content;
        this.keyId = keyId;
        this.arr = arr;
    }

}

/*
 * Value object for call-related notifications. It carries an integer state code plus whichever
 * fields the chosen constructor fills: a JSON evaluation, three rating scores with a comment, a
 * tag, or a lawyer id, name and head. Fields a constructor does not set keep Java defaults (0,
 * 0.0, null), so a receiver should read only the fields that match the state it handles. Nothing
 * can be changed after construction.
 */
package cn.com.obdenex.android.forpublic.Event;

import com.alibaba.fastjson.JSONObject;

public class CallEvent {
    private int state;
    /**
     * Stays 0 unless one of the two tag constructors sets it.
     */
    private int tag;//默认0
    private int lawyerId;
    private String name;
    private String head;
    private JSONObject evalute;
    private double responseSpeed,serviceAttitude,specialty;
    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    public CallEvent(int state, JSONObject jsonObject){
        this.state = state;
        this.evalute = jsonObject;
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

    /**
     * The three scores are stored as given, with no range check.
     */
    public CallEvent(int state, double responseSpeed, double serviceAttitude, double specialty, String commentContent){
        this.state = state;
        this.responseSpeed = responseSpeed;
        this.serviceAttitude = serviceAttitude;
        this.specialty = specialty;
        this.commentContent = commentContent;
    }

    public CallEvent(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public JSONObject getEvalute() {
        return evalute;
    }

    public CallEvent(int state, int tag){
        this.state = state;
        this.tag = tag;
    }

    /**
     * Argument order is lawyerId first, then tag.
     */
    public CallEvent(int state, int lawyerId, int tag,String name,String head){
        this.state = state;
        this.lawyerId = lawyerId;
        this.tag = tag;
        this.name = name;
        this.head = head;
    }
}

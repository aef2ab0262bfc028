/*
 * Read-only state code with an optional string parameter, which is null when only the state is
 * given.
 */
package cn.com.obdenex.android.forpublic.Event;

public class MyEvent {
    private int state;
    private String parameter;

    public MyEvent(int state){
        this.state = state;
    }

    public MyEvent(int state, String parameter){
        this.state = state;
        this.parameter = parameter;
    }

    public int getState() {
        return state;
    }

    public String getParameter() {
        return parameter;
    }
}

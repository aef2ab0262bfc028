/*
 * Read-only state code with an optional string parameter, which stays null when only the state is
 * given.
 */
package cn.com.obdenex.android.forpublic.Event;

public class HomeEvent {
    private int state;
    private String parameter;

    public HomeEvent(int state){
        this.state = state;
    }

    public HomeEvent(int state,String parameter){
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

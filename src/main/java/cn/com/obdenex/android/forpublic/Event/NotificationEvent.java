/*
 * Read-only carrier of a single integer state code.
 */
package cn.com.obdenex.android.forpublic.Event;

public class NotificationEvent {
    private int state;

    public int getState() {
        return state;
    }

    public NotificationEvent(int state){
        this.state = state;
    }
}

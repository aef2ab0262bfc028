/*
 * Read-only carrier of one integer state code.
 */
package cn.com.obdenex.android.forpublic.Event;

public class CollectEvent {
    private int state;
    public CollectEvent(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

/*
 * Read-only flag telling whether a network is available, fixed at construction.
 */
package cn.com.obdenex.android.forpublic.Event;

public class NetworkEvent {
    private boolean isAvailable;
    public NetworkEvent(boolean isAvailable){
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}

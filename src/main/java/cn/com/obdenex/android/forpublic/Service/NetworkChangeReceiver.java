/*
 * Turns each connectivity broadcast into a NetworkEvent on the default EventBus, so subscribers
 * learn of network changes without registering a receiver themselves.
 */
package cn.com.obdenex.android.forpublic.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.obdenex.android.forpublic.Event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE (registered by Theme) and posts a NetworkEvent
 * telling whether a connection is now available.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null active network counts as unavailable, and so does a network that exists but is
        // not yet connected.
        boolean isAvailable = networkInfo != null && networkInfo.isConnected();
        EventBus.getDefault().post(new NetworkEvent(isAvailable));
    }
}

/*
 * Holds the context passed to init and asks the connectivity service whether the active network is
 * connected.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态; init (MyApplication) must run first.
 */
public class NetUtil {

    private static Context context;

    public static void init(Context context) {
        NetUtil.context = context;
    }

    public static boolean isNetworkConnected() {
        // Throws NullPointerException while init has not run, since context is still null.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Without any active network the info is null, reported as not connected.
        return info != null && info.isConnected();
    }
}

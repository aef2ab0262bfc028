package cn.com.obdenex.android.forpublic.Global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Launch through the action "cn.com.obdenex.android.forpublic.Global.DotUploadService".
 * DotRecordUtil hands every dot straight to the MAN and Baidu analytics SDKs as it happens and keeps
 * no local record, so there is nothing left to upload here: each start ends the service at once.
 */
public class DotUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package cn.com.obdenex.android.forpublic.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the chat rooms while a voice message is recorded or played and stopped when that
 * ends. It does no work itself: a running service keeps the app's process at a higher priority
 * while the activity's recorder or player is busy.
 */
public class StartService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for com.alibaba.sdk.android.push.AndroidPopupActivity (Aliyun mobile push SDK, not served here):
// the activity a tapped push notification opens. The stand-in reads the notification from the launching
// intent's extras: "title" and "summary", and every other String extra as the notification's extra map;
// an intent without extras is not a notification, and nothing is called.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("title") && !key.equals("summary")) {
                extraMap.put(key, (String) value);
            }
        }
        onSysNoticeOpened(extras.getString("title"), extras.getString("summary"), extraMap);
    }

    /** The opened notification's title, summary and extra key/value pairs. */
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}

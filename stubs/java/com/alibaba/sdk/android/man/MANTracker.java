// Stand-in for the event tracker of Aliyun mobile analytics MAN (not served here), got from
// MANAnalytics.getDefaultTracker(). Events are dropped.
package com.alibaba.sdk.android.man;

import java.util.Map;

public class MANTracker {

    MANTracker() {
    }

    /** Takes an event built by a MANHitBuilders builder; nothing is sent. */
    public void send(Map<String, String> hit) {
    }
}

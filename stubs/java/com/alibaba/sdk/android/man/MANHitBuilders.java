// Stand-in for com.alibaba.sdk.android.man.MANHitBuilders (Aliyun mobile analytics MAN, not served here):
// builders of the events passed to MANTracker.send.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    private MANHitBuilders() {
    }

    /** A custom event named by its label. */
    public static class MANCustomHitBuilder {

        private final String eventLabel;

        public MANCustomHitBuilder(String eventLabel) {
            this.eventLabel = eventLabel;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("eventLabel", eventLabel);
            return hit;
        }
    }
}

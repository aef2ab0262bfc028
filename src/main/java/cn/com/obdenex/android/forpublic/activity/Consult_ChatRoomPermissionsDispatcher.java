/*
 * Runs the chat room's voice feature only while the RECORD_AUDIO permission is held.
 * showVoiceWithCheck calls showVoice at once when the permission is granted. Otherwise it shows
 * the activity's rationale or asks the system directly. The system's answer comes back through
 * onRequestPermissionsResult, which calls showVoice after a grant.
 */
package cn.com.obdenex.android.forpublic.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class Consult_ChatRoomPermissionsDispatcher {
    private static final int REQUEST_SHOWVOICE = 0;

    private static final String[] PERMISSION_SHOWVOICE =
            new String[] {"android.permission.RECORD_AUDIO"};

    private Consult_ChatRoomPermissionsDispatcher() {}

    static void showVoiceWithCheck(Consult_ChatRoom target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVOICE)) {
            target.showVoice();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
                PERMISSION_SHOWVOICE)) {
            target.ShowRationaleFoVoice(new ShowVoicePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWVOICE, REQUEST_SHOWVOICE);
        }
    }

    /**
     * Only request code 0 is handled; a denial, or any other code, does nothing.
     */
    static void onRequestPermissionsResult(Consult_ChatRoom target, int requestCode,
                                           int[] grantResults) {
        if (requestCode == REQUEST_SHOWVOICE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.showVoice();
            }
        }
    }

    private static final class ShowVoicePermissionRequest implements PermissionRequest {
        private final WeakReference<Consult_ChatRoom> weakTarget;

        private ShowVoicePermissionRequest(Consult_ChatRoom target) {
            // Held weakly so a pending rationale does not keep a finished activity in memory;
            // proceed then does nothing.
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            Consult_ChatRoom target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWVOICE, REQUEST_SHOWVOICE);
        }

        /**
         * Declining the rationale sends no request and does not open voice.
         */
        @Override
        public void cancel() {
        }
    }
}

/*
 * Gates the activity's showVoice call behind the audio recording permission. showVoiceWithCheck
 * runs showVoice at once if the permission is granted. When the platform says a rationale should
 * be shown, it passes a request object to ShowRationaleFoVoice instead; otherwise it asks the
 * system with request code 1. The activity must forward its permission results to
 * onRequestPermissionsResult, which calls showVoice only when every result is granted.
 */
package cn.com.obdenex.android.forpublic.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/** 语音权限 */
final class LightTrade_ChatRoomPermissionsDispatcher {
  private static final int REQUEST_SHOWVOICE = 1;

  private static final String[] PERMISSION_SHOWVOICE = new String[] {"android.permission.RECORD_AUDIO"};

  private LightTrade_ChatRoomPermissionsDispatcher() {
  }

  static void showVoiceWithCheck(LightTrade_ChatRoom target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVOICE)) {
      target.showVoice();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWVOICE)) {
      target.ShowRationaleFoVoice(new ShowVoicePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWVOICE, REQUEST_SHOWVOICE);
    }
  }

  static void onRequestPermissionsResult(LightTrade_ChatRoom target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWVOICE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showVoice();
      }
        break;
      default:
        break;
    }
  }

  private static final class ShowVoicePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a request kept by the rationale UI does not keep the activity alive; proceed
     * does nothing once the activity has been collected, and cancel reports nothing back.
     */
    private final WeakReference<LightTrade_ChatRoom> weakTarget;

    private ShowVoicePermissionRequest(LightTrade_ChatRoom target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LightTrade_ChatRoom target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWVOICE, REQUEST_SHOWVOICE);
    }

    @Override
    public void cancel() {
    }
  }
}

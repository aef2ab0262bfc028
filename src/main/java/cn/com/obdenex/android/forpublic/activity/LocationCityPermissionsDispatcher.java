/*
 * Gates LocationCity.getLocation behind both location permissions. If they are held it calls
 * getLocation at once; otherwise it requests them with code 2, either directly or through the
 * activity's rationale hook. The permission result is routed back here and runs getLocation only
 * when every grant succeeded.
 */
package cn.com.obdenex.android.forpublic.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationCityPermissionsDispatcher {
  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_GETLOCATION = 2;

  private LocationCityPermissionsDispatcher() {
  }

  static void getLocationWithCheck(LocationCity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
        target.ShowRationaleForLocation(new GetLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(LocationCity target, int requestCode, int[] grantResults) {
    // Results for any other request code are ignored.
    switch (requestCode) {
      case REQUEST_GETLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
        }
      break;
      default:
      break;
    }
  }

  private static final class GetLocationPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding the activity alive; proceed does
     * nothing once it has been collected.
     */
    private final WeakReference<LocationCity> weakTarget;

    private GetLocationPermissionRequest(LocationCity target) {
      this.weakTarget = new WeakReference<LocationCity>(target);
    }

    @Override
    public void proceed() {
      LocationCity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }

    @Override
    public void cancel() {
    }
  }
}

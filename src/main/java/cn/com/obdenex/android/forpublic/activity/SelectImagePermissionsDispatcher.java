/*
 * Gates SelectImage's storage and camera work behind runtime permissions. Each WithCheck method
 * runs the target method at once when every permission is held. It hands a request object to the
 * activity's rationale handler when the system says an explanation should be shown, and otherwise
 * asks the system directly. The activity forwards permission results here, where request codes 3
 * and 4 map back to getThumbnail and needCamare. Those run only when every permission in the
 * request was granted; a denial does nothing.
 */
package cn.com.obdenex.android.forpublic.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectImagePermissionsDispatcher {
    /**
     * Read and write storage are requested together, and both must be granted.
     */
    private static final String[] PERMISSION_GETTHUMBNAIL = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request codes tell the two flows apart in onRequestPermissionsResult, so this must differ
     * from REQUEST_NEEDCAMARE.
     */
    private static final int REQUEST_GETTHUMBNAIL = 3;

    private SelectImagePermissionsDispatcher() {
    }

    static void getThumbnailWithCheck(SelectImage target) {
        if (PermissionUtils.hasSelfPermissions(
                target, PERMISSION_GETTHUMBNAIL)) {
            target.getThumbnail();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(
                target, PERMISSION_GETTHUMBNAIL)) {
            GetThumbnailPermissionRequest permissionRequest =
                    new GetThumbnailPermissionRequest(target);
            target.ShowRationaleForAlbum(permissionRequest);
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETTHUMBNAIL,
                    REQUEST_GETTHUMBNAIL);
        }
    }

    static void onRequestPermissionsResult(SelectImage target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETTHUMBNAIL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getThumbnail();
                }
                break;
            // REQUEST_NEEDCAMARE is a compile-time constant declared further down, so it is valid
            // as a case label here.
            case REQUEST_NEEDCAMARE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needCamare();
                }
                break;
            default:
                break;
        }
    }

    private static final class GetThumbnailPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep a destroyed activity in memory;
         * proceed does nothing once the activity is gone.
         */
        private final WeakReference<SelectImage> weakTarget;

        private GetThumbnailPermissionRequest(SelectImage target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SelectImage target = weakTarget.get();
            if (target == null) return;
            // Uses the same code as the direct request, so the result lands in the same case.
            ActivityCompat.requestPermissions(target, PERMISSION_GETTHUMBNAIL, REQUEST_GETTHUMBNAIL);
        }

        /**
         * Cancelling takes no action, so the thumbnail load does not run.
         */
        @Override
        public void cancel() {

        }
    }

    private static final int REQUEST_NEEDCAMARE = 4;

    private static final String[] PERMISSION_NEEDCAMARE = {"android.permission.CAMERA"};


    /**
     * Same three-way decision as getThumbnailWithCheck, applied to the camera permission.
     */
    static void needCamareWithCheck(SelectImage target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCAMARE)) {
            target.needCamare();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale
                (target, PERMISSION_NEEDCAMARE)) {
            NeedCamarePermissionRequest permissionRequest = new NeedCamarePermissionRequest(target);
            target.ShowRationaleForTakePhooto(permissionRequest);
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMARE,
                    REQUEST_NEEDCAMARE);
        }
    }

    private static final class NeedCamarePermissionRequest implements PermissionRequest {
        private final WeakReference<SelectImage> weakTarget;

        private NeedCamarePermissionRequest(SelectImage target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SelectImage target = weakTarget.get();
            if (target == null) return;
            // Mirrors the storage request, reporting under REQUEST_NEEDCAMARE.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMARE, REQUEST_NEEDCAMARE);
        }

        @Override
        public void cancel() {

        }
    }
}

package cn.com.obdenex.android.forpublic.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtils {
    /**
     * requestCode of the storage request, answered in the activity's onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 101;

    private static PermissionUtils instance;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * @return true when storage can be read and written; otherwise asks for it with
     * MY_PERMISSIONS_REQUEST_READ_STORAGE and returns false
     */
    public boolean checkPermissionStorge(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (isGranted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, MY_PERMISSIONS_REQUEST_READ_STORAGE);
        return false;
    }

    /**
     * @return true when contacts can be read and written; asks for nothing
     */
    public boolean CheckContact(Context context) {
        return isGranted(context, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
    }

    private boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

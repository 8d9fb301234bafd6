/*
 * Defines the request codes used for runtime permission requests and two checks: one for
 * permissions already held and one for results returned after a request. Each check reports
 * success only when every entry is granted.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class RequestPermissionHelper {


    /**
     * -1 lies outside the real request codes, 1000 to 1016, and marks that no request is pending.
     */
    public static final int UNDEFINED_REQUEST_ID = -1;

    public static final int REQUEST_CONTACTS_INVITE = 1000;
    public static final int REQUEST_MAKE_CALL = 1001;
    public static final int REQUEST_ACCEPT_CALL = 1002;
    public static final int REQUEST_RECORD_AUDIO = 1004;
    public static final int REQUEST_CAMERA_PHOTO = 1005;
    public static final int REQUEST_CAMERA_VIDEO = 1006;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1007;
    public static final int REQUEST_INIT_VISUALIZER = 1008;
    public static final int REQUEST_TC_DOWNLOAD = 1009;
    public static final int REQUEST_SAVE_FILE = 1010;
    public static final int REQUEST_UPLOAD_FILE = 1011;
    public static final int REQUEST_VAULT_DOWNLOAD_FILE = 1012;
    public static final int REQUEST_PREVIEW = 1013;
    public static final int REQUEST_DOWNLOAD_FILE = 1014;
    public static final int REQUEST_INIT_VISUALIZER_VIDEO = 1015;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1016;

    /**
     * Stops at the first permission that is not granted. An empty argument list returns true,
     * because nothing is checked.
     */
    public static boolean isPermissionGranted(Context ctx, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionsAfterRequestGranted(int[] grantResults) {
        // An empty result array counts as not granted, so a request that returned no results is
        // not treated as approved.
        if (grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}

/*
 * The permission flow belongs to one activity. applyPermissions requests whatever is missing, the
 * activity forwards its result callbacks into onRequestPermissionsResult and onActivityResult, and
 * each handled outcome ends in the listener's granted or cancelled callback. Denied state is never
 * stored: every check re-reads the current grants through deniedPermissions, so changes made on
 * the settings page are seen. The listener must be set before applyPermissions for the outcome to
 * be heard, since a null listener turns both notifications into no-ops.
 */
package com.solvador.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for the location permissions the place search needs. When the user refuses,
 * it explains why and asks again, or, once the system no longer shows the request, offers the
 * app's settings page. The activity forwards onRequestPermissionsResult and onActivityResult.
 */
public class PermissionHelper {

    /**
     * These request codes let the two forwarded callbacks ignore results that belong to other
     * requests of the same activity, so they must differ from the codes the activity uses itself.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1001;
    private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 1002;

    /**
     * The two permissions are checked together: the flow counts as granted only when both are
     * granted, so allowing coarse location alone still leads to the denied path.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final Activity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    /**
     * The grants are re-queried on each call, so this turns true as soon as both are granted,
     * whether through the system dialog or the settings page.
     */
    public boolean isAllRequestedPermissionGranted() {
        return deniedPermissions().isEmpty();
    }

    /**
     * Requests the permissions not granted yet; the listener hears the outcome.
     */
    public void applyPermissions() {
        List<String> denied = deniedPermissions();
        // When nothing is missing, no system dialog is shown and the listener is told at once,
        // within this call.
        if (denied.isEmpty()) {
            notifyGranted();
            return;
        }
        // Only the missing permissions are asked for. The answer arrives later through the
        // activity's onRequestPermissionsResult, which must call this helper's method.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS_CODE) {
            return;
        }
        // The permissions and grantResults arrays are not read; the current grant state is checked
        // instead, so a partial grant still leads into the dialogs below.
        if (isAllRequestedPermissionGranted()) {
            notifyGranted();
            return;
        }
        // shouldShowRequestPermissionRationale returns false once the user chose not to be asked
        // again. If no denied permission can still be asked, a new request would not be shown, so
        // only the settings page is offered.
        boolean canAskAgain = false;
        for (String permission : deniedPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                canAskAgain = true;
            }
        }
        if (canAskAgain) {
            new AlertDialog.Builder(mActivity)
                    .setTitle("权限申请")
                    .setMessage("需要获取您的位置信息，用于定位当前城市和附近的取还车地点")
                    .setCancelable(false)
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This re-enters applyPermissions, so the user can go round this
                            // dialog until granting or cancelling.
                            applyPermissions();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyCancelled();
                        }
                    })
                    .show();
        } else {
            new AlertDialog.Builder(mActivity)
                    .setTitle("权限申请")
                    .setMessage("定位权限已被禁止，请在设置-权限中允许获取位置信息")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This opens the app's own details page. The return comes back through
                            // onActivityResult with the settings request code.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + mActivity.getPackageName()));
                            mActivity.startActivityForResult(intent, REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyCancelled();
                        }
                    })
                    .show();
        }
    }

    /**
     * Back from the app's settings page: granted there or not.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; the grants themselves are checked again to decide the
        // outcome.
        if (requestCode != REQUEST_OPEN_APPLICATION_SETTINGS_CODE) {
            return;
        }
        if (isAllRequestedPermissionGranted()) {
            notifyGranted();
        } else {
            notifyCancelled();
        }
    }

    /**
     * A fresh list is built in PERMISSIONS order on each call; an empty list means every requested
     * permission is granted.
     */
    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Does nothing when no listener is set, and the same holds for notifyCancelled.
     */
    private void notifyGranted() {
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    private void notifyCancelled() {
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onCancelSetPermission();
        }
    }

    public interface OnApplyPermissionListener {
        /**
         * Every requested permission is granted.
         */
        void onAfterApplyAllPermission();

        /**
         * The user declined to grant them.
         */
        void onCancelSetPermission();
    }
}

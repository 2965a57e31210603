/*
 * Asks for camera and storage runtime permissions through EasyPermissions. The two check methods
 * build an explanation naming only the permissions still missing. When some are missing and
 * AppConfig.isAgreed() is false, they show that text in a dialog whose confirm button starts the
 * request; otherwise they request at once. Every path goes through requestPermissions. The check
 * methods use fixed request code 4 for camera plus storage and 5 for storage alone. The two plain
 * request methods use the caller's code.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import app.api.PermissionConstants;
import app.callbacks.StringUtils;
import config.AppConfig;

import com.module.zjz.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class PermissionHelper {

    // 请求权限
    @SuppressLint("RestrictedApi")
    public final static void requestPermissions(@NonNull Activity activity, int requestCode, @NonNull @Size(min = 1) String... perms) {
        String rationale = null;
        if (!TextUtils.isEmpty(rationale)) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
        } else {
            // Goes straight to the system permission prompt through the PermissionRequest helper,
            // with no rationale shown first; the result returns to the activity under requestCode.
            new PermissionRequest.Builder(activity, requestCode, perms).build().getHelper().directRequestPermissions(requestCode, perms);
        }
    }

    // 检查相机和读写权限
    public final static void checkCameraAndStoragePermissions(final Activity activity) {
        // Request code 4 tells this camera-plus-storage request apart in the activity's permission
        // result callback.
        final String[] perms = {Manifest.permission.CAMERA, PermissionConstants.STORAGE};
        String tips = activity.getString(R.string.permission_tips);
        // Each missing permission adds its own wording; e.g. with the camera granted and storage
        // missing, only p_storage is appended to permission_tips.
        if(!EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_storage)).toString();
        }
        if(!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_camera)).toString();
        }
        // The request is made whether permissions are missing or already granted, so the result
        // callback for code 4 is reached on every path except cancelling the dialog.
        if (!EasyPermissions.hasPermissions(activity, perms)) { // 没有权限
            // The explanation dialog appears only while AppConfig.isAgreed() is false; after that,
            // the system prompt shows directly.
            if (!AppConfig.isAgreed()) {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, 4, perms);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            } else {
                requestPermissions(activity, 4, perms);
            }
        } else { // 直接申请权限
            requestPermissions(activity, 4, perms);
        }
    }

    // 检查读写权限
    public final static void checkStoragePermission(final Activity activity) {
        // Same flow as the camera check, for storage alone, with request code 5 and the
        // p_storage_file wording.
        final String[] perms = {PermissionConstants.STORAGE};
        String tips = activity.getString(R.string.permission_tips);
        if(!EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE)) {
            tips = StringUtils.newBuilder(tips).append(activity.getString(R.string.p_storage_file)).toString();
        }

        if (!EasyPermissions.hasPermissions(activity, perms)) { // 没有权限
            if (!AppConfig.isAgreed()) {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, 5, perms);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            } else {
                requestPermissions(activity, 5, perms);
            }
        } else { // 直接申请权限
            requestPermissions(activity, 5, perms);
        }
    }

    /** Asks for the camera and storage permissions under the caller's request code. */
    public final static void requestPermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, Manifest.permission.CAMERA, PermissionConstants.STORAGE);
    }

    /** Asks for the storage permission under the caller's request code. */
    public final static void requestStoragePermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, PermissionConstants.STORAGE);
    }
}

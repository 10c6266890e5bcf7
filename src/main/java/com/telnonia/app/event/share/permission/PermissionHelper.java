package com.telnonia.app.event.share.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.telnonia.app.event.R;

/**
 * Convenient util class for handling Android (over Marshmallow) runtime permissions.
 */
public class PermissionHelper {


   /**
     * Same as the method below, with the rationale taken from a string resource formatted
     * with the app name and a callback that does nothing.
     */
    public static boolean checkPermissions(final Fragment fragment,
                                           final PermissionRequest permissionRequest,
                                           final int permissionRationale,
                                           final String... permissions) {

        // The rationale resource must take one format argument, the app name.
        return checkPermissions(fragment, permissionRequest, fragment.getString(permissionRationale, fragment.getString(R.string.app_name)), Callback.NOOP, permissions);
    }

    /**
     * Returns true if all permissions are already granted.
     * Otherwise requests them, first displaying the permission rationale if one of them
     * needs it; the callback is called when that rationale dialog is cancelled.
     */
    public static boolean checkPermissions(final Fragment fragment,
                                           final PermissionRequest permissionRequest,
                                           final String permissionRationale, final Callback permissionDeniedCallback,
                                           final String... permissions) {
        final FragmentActivity activity = fragment.getActivity();
        // Without an attached activity nothing is checked or requested and false is returned.
        if (activity == null)
            return false;

        boolean rationaleNeeded = false;
        boolean permissionsGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The first permission needing a rationale stops the loop; the dialog then
                // requests the full list anyway.
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    rationaleNeeded = true;
                    break;
                } else
                    permissionsGranted = false;
            }
        }
        if (rationaleNeeded) {
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.permission_title)
                    .setMessage(permissionRationale)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result arrives later through onRequestPermissionsResult with
                            // this code, so the return value here is false.
                            fragment.requestPermissions(permissions, permissionRequest.getCode());
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDeniedCallback.run();
                        }
                    }).show();
            // False here means pending, not denied; the caller must wait for the permission
            // result.
            return false;
        }

        if (!permissionsGranted) {
            // Permissions already granted are requested again along with the missing ones; the
            // system reports them as granted.
            fragment.requestPermissions(permissions, permissionRequest.getCode());
            return false;
        } else
            return true;
    }
}

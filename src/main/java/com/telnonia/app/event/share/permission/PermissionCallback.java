/*
 * Turns a permission result into a call to onGranted or onDenied. It acts only on results whose
 * code matches its PermissionRequest.
 */
package com.telnonia.app.event.share.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public abstract class PermissionCallback implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final PermissionRequest request;

    public PermissionCallback(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (request.getCode() != requestCode)
            return;

        // Empty arrays, as delivered when the request is interrupted, count as a denial.
        if (permissions.length == 0
                || grantResults.length == 0) {
            onDenied(requestCode);
        } else {
            // Every result must be granted; the first result that is not granted stops the scan
            // and leads to onDenied.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted)
                onGranted(requestCode);
            else
                onDenied(requestCode);
        }
    }

    protected abstract void onGranted(int requestCode);

    protected abstract void onDenied(int requestCode);
}

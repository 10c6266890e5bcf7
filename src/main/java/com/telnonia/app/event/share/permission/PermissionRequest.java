/*
 * Request codes sent with permission requests and compared by PermissionCallback against the
 * returned code.
 */
package com.telnonia.app.event.share.permission;

public enum PermissionRequest {
    CONTACTS_IMPORT(1001), CONTACTS_VIEW(1002);

    private final int code;

    private PermissionRequest(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

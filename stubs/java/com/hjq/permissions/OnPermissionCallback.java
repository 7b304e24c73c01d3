package com.hjq.permissions;

import java.util.List;

/**
 * Part of the small XXPermissions replacement (not available here): the result of a request.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}

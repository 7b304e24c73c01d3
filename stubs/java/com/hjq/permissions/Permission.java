package com.hjq.permissions;

/**
 * Part of the small XXPermissions replacement (not available here): permission names.
 */
public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
}

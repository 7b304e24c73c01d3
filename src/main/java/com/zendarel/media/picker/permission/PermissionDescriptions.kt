/*
 * describe() turns permission names into one label per kind, joined with "、". Unknown names keep
 * only the part after the last dot, and distinct() merges the two storage permissions into one
 * label.
 */
package com.zendarel.media.picker.permission

import android.Manifest
import android.content.Context

/**
 * Names permissions for the user, e.g. "相机、存储".
 */
object PermissionDescriptions {
    private val names = mapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储"
    )

    fun describe(context: Context, permissions: List<String>): String =
        permissions.map { names[it] ?: it.substringAfterLast('.') }.distinct().joinToString("、")
}

/*
 * The constructor sets the layout and pins the window to the top at full width and wrapped height;
 * the setters then fill the two TextViews, which can be found because setContentView already ran
 * in init.
 */
package com.zendarel.media.picker.permission

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import qiqiersan.com.lishi.R

/**
 * The note at the top of the screen that tells why a permission is asked for.
 */
class PermissionDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    init {
        setContentView(R.layout.dialog_permission)
        window?.setGravity(Gravity.TOP)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_permission_title).text = text
    }

    fun setContentText(text: String) {
        findViewById<TextView>(R.id.tv_permission_content).text = text
    }
}

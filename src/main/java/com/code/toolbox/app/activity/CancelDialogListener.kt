/*
 * Closes the given bottom sheet on click, calling cancel only while it is still showing.
 */
package com.code.toolbox.app.activity

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CancelDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.isShowing)
            dialog.cancel()
    }
}

/*
 * Closes the given bottom sheet on click if it is still showing; used by the cancel entry.
 */
package com.code.toolbox.app.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CancelClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }
}

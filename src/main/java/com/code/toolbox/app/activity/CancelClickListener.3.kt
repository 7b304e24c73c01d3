package com.code.toolbox.app.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Cancels only a showing dialog, so repeated taps are harmless.
 */
class CancelClickListener(private val dialog: BottomSheetDialog):View.OnClickListener{

    override fun onClick(v: View?) {
        if (dialog.isShowing) {

            dialog.cancel()
        }
    }
}

package com.code.toolbox.app.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CancelClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    /**
     * Cancels only while showing, so repeated taps do nothing.
     */
    override fun onClick(v: View?) {
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }
}

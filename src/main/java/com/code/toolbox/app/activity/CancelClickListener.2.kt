package com.code.toolbox.app.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CancelClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Guarded so that repeated taps cancel the dialog only once.
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }


}

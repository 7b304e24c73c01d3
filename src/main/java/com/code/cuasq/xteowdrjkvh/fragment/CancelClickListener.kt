/*
 * Click listener that closes the Dialog it was built with, whichever view is clicked.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.app.Dialog
import android.view.View

internal class CancelClickListener(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

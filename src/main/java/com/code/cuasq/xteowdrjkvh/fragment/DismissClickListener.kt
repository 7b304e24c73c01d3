/*
 * A click listener that dismisses the Dialog passed to its constructor, whichever view was
 * clicked.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}

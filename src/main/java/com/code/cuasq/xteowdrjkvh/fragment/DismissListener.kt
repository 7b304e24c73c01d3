/*
 * Shared dialog action listener that closes the dialog it belongs to, whichever button was
 * pressed.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}

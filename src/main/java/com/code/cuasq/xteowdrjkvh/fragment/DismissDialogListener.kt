/*
 * Shared stateless QMUI dialog action that only dismisses the dialog it belongs to, whatever the
 * action index.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}

/*
 * A shared QMUI dialog action listener that dismisses whichever dialog it was tapped in.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissCallback: QMUIDialogAction.ActionListener{
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}

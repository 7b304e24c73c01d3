package com.code.cuasq.xteowdrjkvh.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b

/**
 * Shared stateless button action that closes the dialog whichever button index was pressed.
 */
object DismissDialogListener : b.b_2 {
    override fun a(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}

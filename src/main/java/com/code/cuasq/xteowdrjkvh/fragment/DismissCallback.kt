package com.code.cuasq.xteowdrjkvh.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b

/**
 * Stateless, so one shared instance can close any QMUIDialog from a button.
 */
internal object DismissCallback: b.b_2{
    override fun a(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}

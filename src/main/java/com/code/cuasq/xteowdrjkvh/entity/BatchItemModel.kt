/*
 * Stores one text entry through LitePal, tied to a batch by its batchId field.
 */
package com.code.cuasq.xteowdrjkvh.entity

import org.litepal.crud.LitePalSupport

class BatchItemModel : LitePalSupport() {
    var id: Long = 0
    var batchId: Long = 0
    var content: String = ""
}

/*
 * Stores a titled batch through LitePal, with a time string that defaults to a fixed placeholder.
 */
package com.code.cuasq.xteowdrjkvh.entity

import org.litepal.crud.LitePalSupport

class BatchModel : LitePalSupport() {
    var id: Long = 0
    var title: String = ""
    var time: String = "1900/01/01 00:00:00"
}

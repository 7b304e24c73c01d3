/*
 * Holds one saved code record in LitePal, where recordType defaults to "Scan", the value
 * CameraFragment uses to filter its list.
 */
package com.code.cuasq.xteowdrjkvh.entity

import org.litepal.crud.LitePalSupport

class RecordModel : LitePalSupport() {
    var id: Long = 0
    var content: String = ""
    var type: String = "Code"
    var time: String = "1900/01/01 00:00:00"
    var recordType: String = "Scan"
}

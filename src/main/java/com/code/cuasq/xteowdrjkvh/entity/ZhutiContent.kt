/*
 * Holds a title and content pair through LitePal, left empty by the no-argument constructor and
 * filled in by the two-argument one.
 */
package com.code.cuasq.xteowdrjkvh.entity

import org.litepal.crud.LitePalSupport

class ZhutiContent() : LitePalSupport() {
    var title: String = ""
    var content: String = ""

    constructor(title: String, content: String) : this() {
        this.title = title
        this.content = content
    }
}

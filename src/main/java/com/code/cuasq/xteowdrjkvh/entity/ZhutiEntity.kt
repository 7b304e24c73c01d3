/*
 * Holds a LitePal row with a title, an Int image, a sysId and a mutable list of ZhutiContent
 * items.
 */
package com.code.cuasq.xteowdrjkvh.entity

import org.litepal.crud.LitePalSupport

class ZhutiEntity(var id: Long = 0, var title: String = "", var image: Int = 0, var sysId: Long = 0, var contentList: MutableList<ZhutiContent> = mutableListOf()) : LitePalSupport()

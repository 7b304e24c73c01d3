/*
 * Carries one policy record's fields, all set to zero or an empty string by default.
 */
package com.code.cuasq.xteowdrjkvh.entity

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    /**
     * Only pageUrl goes into the string form, so logged values leave out the other fields.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}

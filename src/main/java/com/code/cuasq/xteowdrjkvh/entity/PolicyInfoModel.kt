/*
 * Holds a response with a code, a message and a nested PolicyInfoObjModel payload, which starts
 * out as an empty object rather than null.
 */
package com.code.cuasq.xteowdrjkvh.entity

class PolicyInfoModel {
    var code = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}

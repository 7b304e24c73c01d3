/*
 * Turns the build's channel string resource into a numeric channel id by looking it up in a fixed
 * map.
 */
package com.code.cuasq.xteowdrjkvh.entity

import com.code.cuasq.xteowdrjkvh.App
import qiqiersan.com.lishi.R

object ChannelIdConfig {
    private val values = hashMapOf(
            "huawei" to 8
            , "vivo" to 9
            , "xiaomi" to 11
            , "oppo" to 12
            , "tecent" to 13
            , "wandoujia" to 14
            , "three" to 15
            , "baidu" to 16
            , "meizu" to 17

    )

    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the R.string.channel text matches no key, because the lookup is an
        // exact, case-sensitive HashMap get.
        return values[App.getContext().getString(R.string.channel)]
    }
}

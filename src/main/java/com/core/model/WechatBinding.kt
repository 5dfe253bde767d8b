/*
 * Pairs a WeChat union ID with an app source; both start null.
 */
package com.core.model

class WechatBinding {
    var WxUnionid: String? = null
    var appSource: String? = null
}

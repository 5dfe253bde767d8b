/*
 * Holds a protocol's type, channel, app source and URL, all nullable.
 */
package com.core.model

class ProtocolInfo {

    var protocolType: Int? = null
    var channel: String? = null
    var appSource: String? = null
    var protocolUrl: String? = null

}

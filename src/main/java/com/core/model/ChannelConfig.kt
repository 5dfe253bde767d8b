/*
 * Pairs a config key with a channel name and an app source, all nullable.
 */
package com.core.model

class ChannelConfig {
    var configKey: String? = null

    var channelName: String? = null
    var appSource: String? = null

}

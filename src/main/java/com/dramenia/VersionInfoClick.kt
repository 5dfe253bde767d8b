/*
 * Handles a click by calling loadInterAd on the settings activity with a block that asks the
 * activity's view model for config.
 */
package com.dramenia

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import app.util.ext.getChannel
import com.core.model.ChannelConfig

class VersionInfoClick(val activity: SettingsActivity) :
    ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        activity.loadInterAd {
            // Each run builds a new config and tags it with the activity's channel.
            val config = ChannelConfig()
            config.appSource = "jsrl"
            config.channelName = getChannel(activity)
            config.configKey = "version_message_info"
            activity.mViewModel.requestConfig(config)
        }
    }
}

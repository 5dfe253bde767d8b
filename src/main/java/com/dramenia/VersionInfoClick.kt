package com.dramenia

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import app.util.ext.getChannel
import com.core.model.ChannelConfig

class VersionInfoClick(val activity: SettingsActivity) :
    ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        activity.loadInterAd {
            val mChannelConfig = ChannelConfig()
            mChannelConfig.appSource = "jsrl"
            mChannelConfig.channelName = getChannel(activity)
            mChannelConfig.configKey = "version_message_info"
            activity.mViewModel.requestConfig(mChannelConfig)
        }
    }
}

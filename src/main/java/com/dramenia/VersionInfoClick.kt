package com.dramenia

import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import app.util.ext.NullChecks
import com.core.model.ChannelConfig

class VersionInfoClick(val activity: SettingsActivity) :
    ClickBinder.ItemClickCallback {
    override fun onAgreementClick() {
        ActivityLauncher.accountCancelDialog(activity) {
            val mChannelConfig = ChannelConfig()
            mChannelConfig.appSource = "jsrl"
            mChannelConfig.channelName = NullChecks.channelName(activity)
            mChannelConfig.configKey = "version_message_info"
            activity.viewModel.requestConfig(mChannelConfig)
        }
    }
}

package com.dramenia

import androidx.lifecycle.MutableLiveData
import app.feedback.update.repository.FeedbackRepository
import com.core.model.ChannelConfig
import com.core.model.VersionInfo
import com.core.model.result.Outcome
import com.google.gson.Gson
import com.valvimex.vbnhj.nmjhy.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设置页：读取后台的版本信息
 */
class SettingsViewModel(private val repository: FeedbackRepository) : BaseViewModel() {

    val versionInfo = MutableLiveData<VersionInfo>()

    fun requestConfig(config: ChannelConfig) = runRequest {
        val data = withContext(Dispatchers.IO) {
            repository.getConfig(config)
        }
        if (data is Outcome.Success) {
            versionInfo.value = Gson().fromJson(data.data?.configValue, VersionInfo::class.java)
        }
    }
}

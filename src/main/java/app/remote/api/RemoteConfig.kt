package app.remote.api

import app.util.ext.getChannel
import com.core.model.ChannelConfig
import com.talvinia.dddgb.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 按 key 读取后台配置值
 */
object RemoteConfig {

    /**
     * 请求配置 [key] 的值，在主线程回调（失败时为 null）
     * @param flag 调用方传入的标志，取值时不用
     */
    fun request(appSource: String, flag: Boolean, key: String, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val value = try {
                val config = ChannelConfig()
                config.appSource = appSource
                config.channelName = getChannel(MainApplication.appContext())
                config.configKey = key
                val response = app.network.api.ApiClient(1).createService().getConfig(config)
                if (response.code == 200) response.data?.configValue else null
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) { callback.onResult(value) }
        }
    }
}

/**
 * 配置值回调
 */
abstract class ResultCallback {
    abstract fun onResult(result: String?)
}

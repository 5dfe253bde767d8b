package app.network.api

import app.net.deviceinfo.ApiClientBase
import okhttp3.OkHttpClient

/**
 * 网络请求客户端，source 选择服务器（1 应用后台，3 极速数据）
 */
class ApiClient(private val source: Int) : ApiClientBase() {

    fun createService(): ApiService = createService(ApiService::class.java, source)

    override fun configure(builder: OkHttpClient.Builder) {
    }
}

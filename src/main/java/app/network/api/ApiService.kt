package app.network.api

import com.core.model.ChannelConfig
import com.core.model.FeedbackRequest
import com.core.model.ProtocolInfo
import com.core.model.SystemConfigEntry
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.TodayHistoryResponse
import com.velvatec.vbngh.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {

    /** 协议地址列表 */
    @GET("protocol/list")
    suspend fun getAgreements(): ApiResponse<List<ProtocolInfo?>>

    /** 按 key 取后台配置 */
    @POST("config/get")
    suspend fun getConfig(@Body body: ChannelConfig): ApiResponse<SystemConfigEntry>

    /** 意见反馈 */
    @POST("feedback/add")
    suspend fun sendFeedback(@Body body: FeedbackRequest): ApiResponse<String>

    /** 历史上的今天（极速数据：appkey、month、day） */
    @GET("todayhistory/query")
    suspend fun getTodayInHistory(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): TodayHistoryResponse
}

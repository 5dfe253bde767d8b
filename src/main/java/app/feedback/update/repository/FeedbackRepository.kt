package app.feedback.update.repository

import app.coroutine.util.runRequest
import app.network.api.ApiClient
import com.core.model.ChannelConfig
import com.core.model.FeedbackRequest
import com.core.model.SystemConfigEntry
import com.core.model.result.Outcome
import java.io.IOException

class FeedbackRepository {
    suspend fun getConfig(body: ChannelConfig): Outcome<SystemConfigEntry> = runRequest {
        requestConfig(body)
    }

    suspend fun  requestConfig(body: ChannelConfig): Outcome<SystemConfigEntry> {
        val fn = ApiClient(1).createService()
        val response = fn.getConfig(body)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            Outcome.Error(IOException("Failed to " + response.message))
        }
    }
    suspend fun requestFeedback(request: FeedbackRequest)  : Outcome<String> {
        val fn = ApiClient(1).createService()
        val response = fn.sendFeedback(request)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            Outcome.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun feedback(bean: FeedbackRequest) : Outcome<String> = runRequest {
        requestFeedback(bean)
    }
}

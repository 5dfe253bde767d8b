package app.coroutine.util

import com.core.model.result.Outcome

/**
 * 执行请求，异常转为 Outcome.Error
 */
suspend fun <T> runRequest(block: suspend () -> Outcome<T>): Outcome<T> = try {
    block()
} catch (e: Exception) {
    Outcome.Error(e)
}

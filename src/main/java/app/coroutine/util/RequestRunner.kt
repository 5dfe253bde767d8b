package app.coroutine.util

import com.core.model.result.Outcome
import kotlinx.coroutines.CancellationException

/**
 * 执行请求，异常转为 Outcome.Error（取消照常抛出）
 */
suspend fun <T> runRequest(block: suspend () -> Outcome<T>): Outcome<T> = try {
    block()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Outcome.Error(e)
}

package com.core.model.result

/**
 * 请求结果
 */
sealed class Outcome<out T> {
    data class Success<out T>(val data: T?) : Outcome<T>()
    data class Error(val exception: Exception) : Outcome<Nothing>()
}

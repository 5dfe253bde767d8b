/*
 * Holds an API reply's status code, message and payload; apiData returns the payload only for code
 * 200 and otherwise throws ApiException.
 */
package com.velvatec.vbngh

import app.net.deviceinfo.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
) {

    fun apiData(): T? {
        if (code != 200) {
            throw ApiException(code, message)
        }
        return data
    }

    override fun toString(): String {
        return "ApiResponse(code=$code, message=$message, data=$data)"
    }
}

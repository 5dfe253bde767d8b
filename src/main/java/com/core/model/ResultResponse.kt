/*
 * Same shape as RateResponse: message, RateResult payload and integer status.
 */
package com.core.model

data class ResultResponse(
    val msg: String,
    val result: RateResult,
    val status: Int
)

/*
 * Holds a rate reply: message, RateResult payload and integer status.
 */
package com.core.model

data class RateResponse(
    val msg: String,
    val result: RateResult,
    val status: Int
)

package com.core.model

data class ResultResponse(
    val msg: String,
    val result: Result,
    val status: Int
)

package com.elberio.nmmmj.dfbnh.wssdf.fgyrt

data class TodayHistoryResponse(val msg: String, var result: List<TodayHistory>? = null, val status: Int)

package com.elberio.nmmmj.dfbnh.wssdf.fgyrt

data class LSHY(val msg: String, var result: List<TodayHistory>? = null, val status: Int)

/*
 * Holds one record's title, text and date, with year, month and day kept as separate strings.
 */
package com.elberio.nmmmj.dfbnh.wssdf.fgyrt

data class TodayHistory(
        val title: String,
        val year: String,
        val month: String,
        val day: String,
        val content: String
)

package com.elberio.nmmmj.dfbnh.wssdf.fgyrt

/**
 * 日历中的一天：solar 公历 [年, 月, 日]，lunar 格子里显示的农历文字（节日、节气或农历日）
 */
class CalendarDay(val solar: IntArray, val lunar: String)

package com.elberio.nmmmj.dfbnh.wssdf.ewsdf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.calendar.auspicious.R
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.TodayHistory

class TodayHistoryAdapter : BaseQuickAdapter<TodayHistory, BaseViewHolder>(R.layout.item_calendar_today_history) {
    override fun convert(holder: BaseViewHolder, item: TodayHistory) {
        holder.setText(R.id.item_calendar_today_history_year, "${item.year}年")
        holder.setText(R.id.item_calendar_today_history_title, item.title)
    }
}

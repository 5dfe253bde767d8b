package com.elberio.nmmmj.dfbnh

import app.network.api.ApiClient
import com.elberio.nmmmj.calendar.CalendarFragment
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.TodayHistoryResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TodayHistoryLoader(val cf: CalendarFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        fetchRates(p1)
    }

    // Loads the rate list for the selected date and hands it to the adapter
    fun fetchRates(it: String) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val map = HashMap<String, Any>()
                        map["appkey"] = it
                        map["month"] = cf.today[1]
                        map["day"] = cf.today[2]

                        val api = ApiClient(3).createService()
                        val data: TodayHistoryResponse = api.getTodayInHistory(map)
                        if (data.msg != "ok") return@launch
                        withContext(Dispatchers.Main) { cf.historyAdapter?.setList(data.result) }
                    } catch (e: Exception) {
                    }
                }
    }
}

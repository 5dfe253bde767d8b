/*
 * Fetches history events for the calendar fragment's current month and day and shows them in its
 * history adapter. Calling the object as a function with an app key starts the request on the IO
 * dispatcher, then switches to the main thread for the adapter update.
 */
package com.elberio.nmmmj.dfbnh

import app.network.api.ApiClient
import com.elberio.nmmmj.calendar.CalendarFragment
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.TodayHistoryResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TodayHistoryLoader(val fragment: CalendarFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        fetchTodayHistory(p1)
    }

    // Loads the events that happened on this day in history and hands them to the adapter
    fun fetchTodayHistory(appKey: String) {
                // Each call builds a fresh scope, so the request is not cancelled along with the
                // fragment.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val map = HashMap<String, Any>()
                        map["appkey"] = appKey
                        map["month"] = fragment.today[1]
                        map["day"] = fragment.today[2]

                        val api = ApiClient(3).createService()
                        val data: TodayHistoryResponse = api.getTodayInHistory(map)
                        if (data.msg != "ok") return@launch
                        // Skipped when historyAdapter is null; any exception above is swallowed,
                        // leaving the list unchanged.
                        withContext(Dispatchers.Main) { fragment.historyAdapter?.setList(data.result) }
                    } catch (e: Exception) {
                    }
                }
    }
}

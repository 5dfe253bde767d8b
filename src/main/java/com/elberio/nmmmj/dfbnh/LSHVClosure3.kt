package com.elberio.nmmmj.dfbnh

import app.net.api.CharClassifier
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.LSHY
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LSHVClosure3(val cf: LSHV) : (String) -> Unit {
    override fun invoke(p1: String) {
        fetchRates(p1)
    }

    // Loads the rate list for the selected date and hands it to the adapter
    fun fetchRates(it: String) {
        cf.viewCache(
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val map = HashMap<String, Any>()
                        map["appkey"] = it
                        map["month"] = cf.selectedMonth()!![1]
                        map["day"] = cf.selectedMonth()!![2]

                        val api = CharClassifier(3).build()
                        val data: LSHY = api.getRates(map)
                        if (data.msg != "ok") return@launch
                        (cf.dialog() ?: return@launch).가가미시시가가(data.result)
                    } catch (e: Exception) {
                    }
                }
        )
    }
}

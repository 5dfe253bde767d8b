package app.common.util

import android.util.Log

/** 调试日志 */
object DebugLog {
    fun print(message: String) {
        Log.d("DebugLog", message)
    }
}

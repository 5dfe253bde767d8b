package com.valvimex.vbnhj.nmjhy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel 基类
 */
abstract class BaseViewModel : ViewModel() {

    /** 在 viewModelScope 中执行请求，异常不外抛 */
    fun runRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

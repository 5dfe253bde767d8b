package com.cydevex.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** 计算器的显示框：只显示，不弹软键盘 */
class CalcEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        showSoftInputOnFocus = false
    }
}

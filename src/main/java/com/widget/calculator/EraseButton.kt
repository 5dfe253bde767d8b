package com.widget.calculator

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** 退格键：点击删去一位 */
class EraseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setOnEraseListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}

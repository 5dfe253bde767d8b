package com.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * 可加头部的列表（城市选择页）
 */
class ListViewWithHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs)

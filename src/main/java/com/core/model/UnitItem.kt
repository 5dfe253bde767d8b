package com.core.model

/** 单位列表的一行：名称和单位符号 */
data class UnitItem(val name: String, val unit: String)

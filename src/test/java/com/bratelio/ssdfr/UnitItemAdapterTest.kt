package com.bratelio.ssdfr

import android.widget.FrameLayout
import android.widget.TextView
import com.core.model.UnitItem
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** 单位列表的一行：名称与单位 */
@RunWith(RobolectricTestRunner::class)
class UnitItemAdapterTest {

    @Test
    fun rowShowsNameAndUnit() {
        val adapter = UnitItemAdapter()
        adapter.setList(listOf(UnitItem("千米", "km"), UnitItem("米", "m")))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("米", holder.getView<TextView>(R.id.eftq).text.toString())
        assertEquals("m", holder.getView<TextView>(R.id.ecxe).text.toString())
    }
}

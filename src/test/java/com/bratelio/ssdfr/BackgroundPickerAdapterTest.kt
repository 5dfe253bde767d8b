package com.bratelio.ssdfr

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ext.KeyValueStore
import com.core.model.ResourceMapping
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 背景选择行：色块设为该项背景，只有当前主题序号那一行显示选中标记 */
@RunWith(RobolectricTestRunner::class)
class BackgroundPickerAdapterTest {

    @Test
    fun rowShowsSwatchAndMarksCurrent() {
        KeyValueStore.put("theme_position", 1)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val colors = listOf(R.color.bill_category_blue, R.color.bill_category_red, R.color.bill_category_green)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BackgroundPickerAdapter().apply { setList(colors.mapIndexed { i, c -> ResourceMapping(i, c) }) }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        colors.forEachIndexed { i, c ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(activity.getColor(c), (row.findViewById<View>(R.id.eubq).background as ColorDrawable).color)
            assertEquals(if (i == 1) View.VISIBLE else View.GONE, row.findViewById<View>(R.id.euaw).visibility)
        }
    }
}

package com.renvador

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ralrazo.dialog.MainTabActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** 工具页（主页面第一个标签）：点工具卡片，取它打开的页面 */
object ToolsPage {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** 点卡片 cardId，返回工具页发出的 Intent，并核对它指向 type */
    fun click(cardId: Int, type: Class<out Activity>): Intent {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(cardId).performClick()
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** 按 Intent 打开它指向的页面 */
    @Suppress("UNCHECKED_CAST")
    fun startNext(intent: Intent): Activity =
        start(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
}

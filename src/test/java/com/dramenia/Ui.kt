package com.dramenia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralrazo.dialog.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 测试的小工具：等主线程、点击、点工具卡片、取下一个页面、读提示、填输入框 */
object Ui {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** 一边处理主线程消息一边等 condition（网络请求在 IO 线程） */
    fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            assertTrue("timed out", System.nanoTime() < end)
            idle()
            Thread.sleep(20)
        }
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** activity 发出的下一个 Intent，并核对它指向 type */
    fun next(activity: Activity, type: Class<out Activity>): Intent {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    /** 在工具页（主页面第一个标签）点卡片 cardId，返回它发出的 Intent，并核对它指向 type */
    fun click(cardId: Int, type: Class<out Activity>): Intent {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        idle()
        click(main, cardId)
        return next(main, type)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** 按 Intent 打开它指向的页面 */
    @Suppress("UNCHECKED_CAST")
    fun startNext(intent: Intent): Activity =
        start(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** 最近的提示文字（系统 Toast 或 AndroidUtilCode 的 ToastUtils） */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
}

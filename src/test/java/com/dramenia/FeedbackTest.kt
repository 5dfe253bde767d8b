package com.dramenia

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.dramenia.Ui.click
import com.dramenia.Ui.next
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 意见反馈（设置页“意见反馈”行打开） */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @get:Rule
    val backend = Backend()
    private val server get() = backend.server

    private fun open(): FeedbackActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        click(settings, R.id.tv_feedback)
        return Ui.start(FeedbackActivity::class.java, next(settings, FeedbackActivity::class.java))
    }

    private fun FeedbackActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** 手机号不对、内容为空各有提示且不提交；输入满 300 字时提示 */
    @Test
    fun invalidInputIsRefusedWithAHint() {
        val page = open()
        page.type(R.id.et_idea, "日历很好用")
        for (phone in listOf("1380013800", "23800138000")) {
            page.type(R.id.et_phone, phone)
            click(page, R.id.tv_commit)
            assertEquals("请输入正确的手机号码", Ui.toast())
        }
        page.type(R.id.et_phone, "13800138000")
        page.type(R.id.et_idea, "   ")
        click(page, R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", Ui.toast())
        page.type(R.id.et_idea, "字".repeat(300))
        Ui.idle()
        assertEquals("已达到最大输入限制", Ui.toast())
        Ui.idleFor(500)
        assertTrue(server.feedback.isEmpty())
        assertFalse(page.isFinishing)
    }

    /** 提交：类型、内容和联系方式送到后台，提示后台的回答并关闭 */
    @Test
    fun submitSendsTheFeedbackAndCloses() {
        val page = open()
        page.findViewById<RadioButton>(R.id.rb_suggest).isChecked = true
        page.type(R.id.et_idea, " 希望增加节气提醒 ")
        page.type(R.id.et_phone, "13800138000")
        click(page, R.id.tv_commit)
        Ui.waitFor { page.isFinishing }
        val sent = server.feedback.single()
        assertEquals("希望增加节气提醒", sent["content"].asString)
        assertEquals("13800138000", sent["contactInformation"].asString)
        assertEquals(2, sent["feedbackType"].asInt)
        assertEquals("jsrl", sent["appSource"].asString)
        assertEquals("1.0.0", sent["appVersion"].asString)
        assertEquals("反馈已提交，感谢您的建议（第1条）", Ui.toast())
    }

    /** 联系客服：QQ 号复制到剪贴板 */
    @Test
    fun qqDialogCopiesTheNumber() {
        val page = open()
        click(page, R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_qq).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", Ui.toast())
        dialog.findViewById<View>(R.id.tv_cancel_im).performClick()
        assertFalse(dialog.isShowing)
    }
}

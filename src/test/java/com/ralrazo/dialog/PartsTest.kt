package com.ralrazo.dialog

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.PictureDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog.DismissDialog
import com.bumptech.glide.Glide
import com.dramenia.UsageAnimActivity
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 还没有页面使用的部件：各弹窗、用法动画页、Glide 的 SVG 解码 */
@RunWith(RobolectricTestRunner::class)
class PartsTest {

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** DismissDialog：以自己的布局打开，按钮关闭它 */
    @Test
    fun dismissDialogClosesOnItsButton() {
        val dialog = DismissDialog(host())
        dialog.show()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
    }

    /** MessageDialogFragment：默认文字，或给定的 messageResId */
    @Test
    fun messageDialogShowsItsMessage() {
        val host = host()
        for ((resId, expected) in listOf(null to "提示信息", R.string.app_name to "吉祥万年历")) {
            val fragment = MessageDialogFragment().apply { messageResId = resId }
            fragment.show(host.supportFragmentManager, "message")
            Ui.idle()
            assertEquals(expected, fragment.requireView().text(R.id.tvMessage))
            fragment.dismiss()
            Ui.idle()
        }
    }

    /** UsageAnimActivity：贴底显示，图片是在播放的帧动画 */
    @Test
    fun usageAnimationPlaysAtTheBottom() {
        val activity = Robolectric.buildActivity(UsageAnimActivity::class.java).setup().get()
        val animation = activity.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(animation.isRunning)
        assertEquals(Gravity.BOTTOM, activity.window.attributes.gravity)
    }

    /** GlideConfigModule 注册的 SvgDecoder 与 PictureTranscoder：SVG 解码为 PictureDrawable */
    @Test
    fun svgLoadsThroughGlide() {
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="40" height="20"><rect width="40" height="20" fill="#E8542F"/></svg>"""
        val future = Glide.with(host()).`as`(PictureDrawable::class.java).load(svg.toByteArray()).submit()
        Ui.waitFor { future.isDone }
        val picture = future.get().picture
        assertEquals(40, picture.width)
        assertEquals(20, picture.height)
    }
}

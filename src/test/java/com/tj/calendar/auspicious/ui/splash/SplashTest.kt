package com.tj.calendar.auspicious.ui.splash

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.TextView
import app.ui.prefs.AgreementPrefs
import app.util.ext.KeyValueStore
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.ralrazo.dialog.MainTabActivity
import com.ralrazo.dialog.agreement.AgreementActivity
import com.tj.calendar.auspicious.Phone
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 启动、闪屏与首次协议框 */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @get:Rule
    val backend = Backend()
    private val server get() = backend.server

    /** 进程启动：渠道存在 cpt_chl */
    @Test
    fun applicationStoresTheChannel() {
        assertEquals("official", KeyValueStore.getString("cpt_chl"))
    }

    /** 首次启动：协议链接从后台取来存下，链接打开协议页；同意后记住，3 s 后进入主页面 */
    @Test
    fun firstLaunchShowsTheAgreementAndAgreeingOpensTheTabsAfterThreeSeconds() {
        val splash = Phone.openSplash()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.window!!.decorView.text(R.id.tv_title).endsWith("吉祥万年历"))
        Ui.waitFor { KeyValueStore.getString("detailed_list_agreement") != null }
        assertEquals(server.url("/app/page/privacy.html"), KeyValueStore.getString("privacy_agreement"))
        assertEquals(server.url("/app/page/sdk-list.html"), KeyValueStore.getString("sdk_list_agreement"))

        val agreement = dialog.findViewById<TextView>(R.id.tv_agreement)
        val links = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        listOf("privacy_agreement", "user_agreement").forEachIndexed { i, key ->
            links[i].onClick(agreement)
            val page = Ui.next(splash, AgreementActivity::class.java)
            assertEquals(key, page.getStringExtra("url"))
            assertEquals(1, page.getIntExtra("type", 0))
        }

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(AgreementPrefs.isAgreed())
        Ui.idleFor(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        Ui.idleFor(200)
        Ui.next(splash, MainTabActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    /** 不同意或按返回键：应用关闭，不记同意，也不进主页面 */
    @Test
    fun refusingOrBackClosesTheApp() {
        val splash = Phone.openSplash()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementPrefs.isAgreed())
        Ui.idleFor(3100)
        assertNull(shadowOf(splash).nextStartedActivity)

        val again = Phone.openSplash()
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(again.isFinishing)
    }

    /** 已同意过：不再弹框，3 s 后进入主页面 */
    @Test
    fun laterLaunchesSkipTheDialog() {
        AgreementPrefs.setAgreed(true)
        val splash = Phone.openSplash()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(Phone.passSplash(splash) is MainTabActivity)
    }
}

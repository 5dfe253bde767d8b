package com.dramenia

import android.view.View
import app.ui.prefs.AgreementPrefs
import app.util.ext.VersionChecker
import backend.BackendServer
import com.dramenia.Ui.click
import com.dramenia.Ui.next
import com.dramenia.Ui.text
import com.ralrazo.dialog.MainTabActivity
import com.ralrazo.dialog.agreement.AgreementActivity
import com.tj.calendar.auspicious.Phone
import com.tj.calendar.auspicious.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 设置页（工具页齿轮打开）的各行、关于、检查更新、注销与撤销同意 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var server: BackendServer
    private lateinit var main: MainTabActivity

    @Before
    fun setUp() = use(BackendServer())

    @After
    fun tearDown() = server.stop()

    private fun use(backend: BackendServer) {
        server = backend.start()
        Phone.useBackend(server)
    }

    private fun openSettings(): SettingsActivity {
        main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        Ui.idle()
        click(main, R.id.iv_setting)
        return Ui.start(SettingsActivity::class.java, next(main, SettingsActivity::class.java))
    }

    /** 四个协议行各打开自己 key 的协议页（设置页 type 0）；关于、反馈打开各自页面 */
    @Test
    fun rowsOpenWhatTheyStandFor() {
        val settings = openSettings()
        mapOf(
            R.id.tv_user_agreement to "user_agreement",
            R.id.tv_privacy_policy to "privacy_agreement",
            R.id.tv_sdk_list to "sdk_list_agreement",
            R.id.tv_personal_info to "detailed_list_agreement"
        ).forEach { (row, key) ->
            click(settings, row)
            val page = next(settings, AgreementActivity::class.java)
            assertEquals(key, page.getStringExtra("url"))
            assertEquals(0, page.getIntExtra("type", -1))
        }
        click(settings, R.id.tv_feedback)
        next(settings, FeedbackActivity::class.java)
        click(settings, R.id.iv_back)
        assertTrue(settings.isFinishing)
    }

    /** 关于：标题和 "V" + 版本名 */
    @Test
    fun aboutShowsTheVersion() {
        val settings = openSettings()
        click(settings, R.id.tv_about)
        val about = Ui.start(AboutActivity::class.java, next(settings, AboutActivity::class.java))
        assertEquals("关于我们", about.text(R.id.tv_title))
        assertEquals("V1.0.0", about.text(R.id.tv_version))
    }

    /** 检查更新：后台版本与当前相同说已是最新，更高时说出新版本 */
    @Test
    fun versionCheckTellsWhetherANewerVersionExists() {
        click(openSettings(), R.id.tv_version_check)
        Ui.waitFor { Ui.toast() == "已是最新版本" }
        server.stop()
        use(BackendServer("1.10.0"))
        click(openSettings(), R.id.tv_version_check)
        Ui.waitFor { Ui.toast() == "发现新版本 V1.10.0" }
    }

    /** 版本按段比较数字 */
    @Test
    fun versionsCompareNumericallyPartByPart() {
        assertTrue(VersionChecker.isNewer("1.9.0", "1.10.0"))
        assertTrue(VersionChecker.isNewer("1.0", "1.0.1"))
        assertFalse(VersionChecker.isNewer("2.0.0", "1.9.9"))
        assertFalse(VersionChecker.isNewer("1.0.0", "1.0.0"))
    }

    /** 注销账号：“注销提示”确认后再问“确认注销”，取消只关闭 */
    @Test
    fun cancellingTheAccountAsksTwice() {
        val settings = openSettings()
        click(settings, R.id.tv_cancel_account)
        val first = ShadowDialog.getLatestDialog()
        assertEquals("注销提示", first.window!!.decorView.text(R.id.tv_title))
        first.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(first.isShowing)
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        assertEquals("确认注销", second.window!!.decorView.text(R.id.tv_title))
        second.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(second.isShowing)
    }

    /** 撤销同意：确认后提示、清除同意，3 s 后关闭所有页面 */
    @Test
    fun revokingClearsTheAcceptanceAndClosesEverythingAfterThreeSeconds() {
        AgreementPrefs.setAgreed(true)
        val settings = openSettings()
        click(settings, R.id.tv_revoke)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.text(R.id.tv_content).contains("吉祥万年历"))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", Ui.toast())
        assertFalse(AgreementPrefs.isAgreed())
        Ui.idleFor(2900)
        assertFalse(main.isFinishing)
        Ui.idleFor(200)
        assertTrue(main.isFinishing)
        assertTrue(settings.isFinishing)
    }
}

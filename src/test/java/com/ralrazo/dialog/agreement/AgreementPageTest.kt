package com.ralrazo.dialog.agreement

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.calendar.launcher.WebLauncher
import app.util.ext.KeyValueStore
import com.dramenia.Ui
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 协议页：按 key 显示存下的地址，没有时先向后台取列表 */
@RunWith(RobolectricTestRunner::class)
class AgreementPageTest {

    @get:Rule
    val backend = Backend()
    private val server get() = backend.server

    /** 像协议框和设置页那样经 WebLauncher 打开 */
    private fun open(key: String, type: Int): AgreementActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WebLauncher.openPage(host, key, "协议", type)
        return Ui.start(AgreementActivity::class.java, Ui.next(host, AgreementActivity::class.java))
    }

    private fun loaded(page: AgreementActivity): String? =
        shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /** 没存地址：取列表、存下四个地址、加载本页；返回关闭 */
    @Test
    fun fetchesTheListWhenNothingIsStored() {
        val page = open("user_agreement", 1)
        Ui.waitFor { loaded(page) != null }
        assertEquals(server.url("/app/page/user.html"), loaded(page))
        assertEquals(server.url("/app/page/detailed-list.html"), KeyValueStore.getString("detailed_list_agreement"))
        Ui.click(page, R.id.iv_back)
        assertTrue(page.isFinishing)
    }

    /** 已存地址：协议框（type 1）直接加载；设置页（type 0）总是先重新取列表 */
    @Test
    fun storedAddressIsUsedUnlessOpenedFromSettings() {
        KeyValueStore.put("privacy_agreement", "http://127.0.0.1:9/old.html")
        assertEquals("http://127.0.0.1:9/old.html", loaded(open("privacy_agreement", 1)))
        val fromSettings = open("privacy_agreement", 0)
        Ui.waitFor { loaded(fromSettings) != null }
        assertEquals(server.url("/app/page/privacy.html"), loaded(fromSettings))
    }

    /** 后台不可达又没有地址：加载错误页 */
    @Test
    fun unreachableBackendShowsTheErrorPage() {
        KeyValueStore.put("base_url_1", "http://127.0.0.1:9/app/")
        val page = open("sdk_list_agreement", 0)
        Ui.waitFor { loaded(page) != null }
        assertEquals("https://error/", loaded(page))
    }
}

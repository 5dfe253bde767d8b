package com.tj.calendar.auspicious

import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import app.ui.prefs.AgreementPrefs
import com.elberio.nmmmj.wssdf.ToolsFragment
import com.ralrazo.dialog.MainTabActivity
import com.talvinia.dddgb.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun startsLikeAPhoneThroughSplashAndAgreementToTheToolsTab() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertNotNull(GlobalContext.getOrNull())
        val splash = Phone.openSplash()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        Phone.acceptAgreement()
        assertTrue(AgreementPrefs.isAgreed())
        val main = Phone.passSplash(splash)
        assertTrue(main is MainTabActivity)
        assertTrue(splash.isFinishing)
        val tab = (main as MainTabActivity).supportFragmentManager.findFragmentById(R.id.content_frame)
        assertEquals(ToolsFragment::class.java, tab!!.javaClass)
    }
}

/*
 * Shows a splash layout, stores the agreement links and, once the user has accepted the agreement,
 * opens the main tab screen after a three-second delay. initArguments first sets the links, either
 * as fixed values for one channel or through a background server fetch that is not awaited. It
 * then schedules the launch at once or shows the agreement dialog. The shared handler holds the
 * pending launch, and onDestroy clears it.
 */
package com.tj.calendar.auspicious.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import app.network.api.ApiClient
import app.ui.prefs.AgreementPrefs
import app.util.ext.KeyValueStore
import app.util.ext.getChannel
import app.calendar.launcher.AgreementDialog
import com.talvinia.dddgb.MainApplication
import com.ralrazo.dialog.MainTabActivity
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {

    /**
     * Main-thread handler that holds the delayed launch; it is kept as a field so onDestroy can
     * cancel it.
     */
    val handler = Handler()
    val launchMainRunnable = Runnable { navigateToMain() }

    override fun getLayoutId(): Int {
        return R.layout.za_activity_splash
    }

    override fun initViews() {


    }

    override fun onDestroy() {
        super.onDestroy()
        // Null removes every pending runnable, so a launch scheduled less than three seconds ago
        // cannot open the main screen after this activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is swallowed while the splash screen is shown
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        // This runs before the consent check, so a server fetch may still be running when the main
        // screen opens.
        getAgreementList()
        if (AgreementPrefs.isAgreed()) {
            scheduleLaunch()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.Listener {
                override fun onAgree() {
                    // Consent is saved before setup, so on the next start isAgreed skips the
                    // dialog.
                    AgreementPrefs.setAgreed(true)
                    (MainApplication.application() as MainApplication).initUmeng()
                    scheduleLaunch()
                }

                override fun onCancel() {
                    finish()
                }
            })
        }
    }

    fun scheduleLaunch() {
        handler.postDelayed(launchMainRunnable, LOADING_DURATION_MS)
    }

    fun getAgreementList() {
        val channel = getChannel(this)
        // Only this channel uses fixed links; every other channel value goes to the server.
        if (channel == "baidu") {
            KeyValueStore.putUrl("privacy_agreement", "https://h5.agreements.example/protocol/privacy.html")
            KeyValueStore.putUrl("user_agreement", "https://h5.agreements.example/protocol/user.html")
            KeyValueStore.putUrl("sdk_list_agreement", "https://h5.agreements.example/protocol/sdk-list.html")
            KeyValueStore.putUrl("detailed_list_agreement", "https://h5.agreements.example/protocol/detailed-list.html")
        } else {
            // Other channels load the agreement links from the server
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val api = ApiClient(1).createService()
                    val response = api.getAgreements()
                    val list = response.data
                    // Links are written only for a 200 code with a non-null list; otherwise the
                    // stored values stay as they were.
                    if (response.code == 200 && list != null) {
                        // protocolType 1, 2, 7 and 8 map to the privacy, user, SDK-list and
                        // detailed-list keys; null items and other types are skipped, and a
                        // repeated type overwrites the earlier URL.
                        list.forEach { item ->
                            if (item != null && item.protocolType == 1) {
                                KeyValueStore.putUrl("privacy_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 2) {
                                KeyValueStore.putUrl("user_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 7) {
                                KeyValueStore.putUrl("sdk_list_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 8) {
                                KeyValueStore.putUrl("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    fun navigateToMain() {
        val mainIntent = Intent(this, MainTabActivity::class.java)
        // CLEAR_TOP removes activities above an existing MainTabActivity instead of stacking
        // another; finish keeps the back key from returning to the splash.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainIntent)
        finish()
    }

    companion object {
        private const val LOADING_DURATION_MS = 3000L
    }
}

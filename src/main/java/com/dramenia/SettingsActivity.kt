/*
 * Builds the settings screen and binds each row through ClickDebouncer to its own callback object.
 * Most callbacks pass an action object to loadInterAd, so the agreement page, About, feedback, the
 * cancel-account dialog or the revoke dialog only appears when loadInterAd invokes that action.
 * The two dialogs are created on first use and kept in fields, and their listeners are set again
 * on every show. Confirming revocation clears the agreement flag and posts exitRunnable on the
 * main-thread handler three seconds later. Version results arrive through the view model's
 * versionInfo LiveData and are shown as a toast.
 */
package com.dramenia

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.calendar.launcher.WebLauncher
import app.theme.storage.loadInterAd
import app.ui.dialog.CancelAccountDialog
import app.ui.dialog.PrivacyPolicyDialog
import app.ui.prefs.AgreementPrefs
import app.util.ext.ActivityTracker
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper
import app.util.ext.VersionChecker
import com.blankj.utilcode.util.AppUtils
import com.elberio.nmmmj.wwdee.ViewModelActivity
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsActivity : ViewModelActivity<SettingsViewModel>() {

    // 弹窗管理对象
    internal var revokeDialog: PrivacyPolicyDialog? = null
    /**
     * Both dialog fields start null and are filled on first show; later shows reuse the same
     * instance instead of building a new dialog.
     */
    internal var logoutDialog: CancelAccountDialog? = null

    /** 撤销协议后延时关闭全部页面 */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted only by the revoke confirmation, with a 3000 ms delay; it finishes every activity
     * that ActivityTracker holds.
     */
    val exitRunnable = Runnable { ActivityTracker.instance.finishAll() }

    override fun getLayoutId(): Int = R.layout.activity_settings

    /** 各设置项按其功能绑定 */
    override fun initArguments(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Rows are bound through ClickDebouncer rather than plain setOnClickListener; only the
        // back arrow above uses a direct listener, and it simply finishes this activity.
        ClickDebouncer.bindClick(findViewById(R.id.tv_user_agreement), UserAgreementClickListener())
        ClickDebouncer.bindClick(findViewById(R.id.tv_privacy_policy), PrivacyPolicyClick(this))
        ClickDebouncer.bindClick(findViewById(R.id.tv_sdk_list), SdkListClick(this))
        ClickDebouncer.bindClick(findViewById(R.id.tv_personal_info), PersonalInfoListClick(this))
        ClickDebouncer.bindClick(findViewById(R.id.tv_version_check), VersionInfoClick(this))
        ClickDebouncer.bindClick(findViewById(R.id.tv_about), AboutClickListener())
        ClickDebouncer.bindClick(findViewById(R.id.tv_feedback), FeedbackClickListener())
        ClickDebouncer.bindClick(findViewById(R.id.tv_cancel_account), CancelAccountClickListener())
        ClickDebouncer.bindClick(findViewById(R.id.tv_revoke), RevokeClickListener())
    }

    override fun initViews() {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
    }

    override fun createViewModel(): SettingsViewModel = getViewModel()

    /** 版本检查结果 */
    override fun observeData() {
        mViewModel.versionInfo.observe(this) {
            // Compares the installed version name with the server's versionId: if isNewer reports
            // the remote id as newer, the toast reads "发现新版本 V" followed by versionId, otherwise
            // it reads "已是最新版本".
            val text = if (VersionChecker.isNewer(AppUtils.getAppVersionName(), it.versionId)) "发现新版本 V${it.versionId}" else "已是最新版本"
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    /** 注销的第二步确认 */
    fun showAccountCancelDialog() {
        // Second step of cancellation: a new dialog in mode 1 is built on each call. It is not
        // cached in logoutDialog and gets no sure listener here.
        CancelAccountDialog(this, 1).show()
    }

    // 协议点击监听
    inner class UserAgreementClickListener : ClickDebouncer.ItemClickCallback {
        override fun onClick() {
            MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
            // Logs the "yhxy" event first, then hands the opener to loadInterAd, so the page opens
            // only when that call invokes it.
            this@SettingsActivity.loadInterAd(UserAgreementOpener())
        }

        // 用户协议跳转实现
        inner class UserAgreementOpener : () -> Unit {
            override fun invoke() {
                WebLauncher.openPage(this@SettingsActivity, "user_agreement", "用户协议", 0)
            }
        }
    }

    // 弹窗点击监听
    inner class CancelAccountClickListener : ClickDebouncer.ItemClickCallback {
        override fun onClick() {
            this@SettingsActivity.loadInterAd(CancelAccountDialogShower())
        }

        // 弹窗展示实现
        inner class CancelAccountDialogShower : () -> Unit {
            override fun invoke() {
                if (logoutDialog == null) {
                    logoutDialog = CancelAccountDialog(this@SettingsActivity, 0)
                }
                // The listener is assigned on every show, so the cached mode-0 dialog always
                // forwards its confirmation to showAccountCancelDialog.
                logoutDialog!!.onSureListener = CancelAccountSureListener()
                logoutDialog!!.show()
            }

            // 弹窗回调监听
            inner class CancelAccountSureListener : CancelAccountDialog.OnSureListener{
                override fun onSure() {
                    showAccountCancelDialog()
                }
            }
        }
    }

    // 关于页跳转
    inner class AboutClickListener : ClickDebouncer.ItemClickCallback {
        override fun onClick() {
            this@SettingsActivity.loadInterAd(AboutLauncher())
        }

        // 关于页跳转实现
        inner class AboutLauncher : () -> Unit {
            override fun invoke() {
                startActivity(Intent(this@SettingsActivity, AboutActivity::class.java))
            }
        }
    }

    // 反馈跳转
    inner class FeedbackClickListener : ClickDebouncer.ItemClickCallback {
        override fun onClick() {
            this@SettingsActivity.loadInterAd(FeedbackLauncher())
        }

        // 反馈页跳转实现
        inner class FeedbackLauncher : () -> Unit {
            override fun invoke() {
                startActivity(Intent(this@SettingsActivity, FeedbackActivity::class.java))
            }
        }
    }

    // SDK列表跳转
    inner class SdkListOpener : () -> Unit {
        override fun invoke() {
            // Opens the SDK-list page with three arguments, without the trailing number that the
            // user-agreement call passes.
            WebLauncher.openPage(this@SettingsActivity, "sdk_list_agreement", "第三方SDK列表")
        }
    }

    // 协议撤销
    inner class RevokeClickListener : ClickDebouncer.ItemClickCallback {
        override fun onClick() {
            this@SettingsActivity.loadInterAd(RevokeDialogShower())
        }

        // 撤销弹窗实现
        inner class RevokeDialogShower : () -> Unit {
            override fun invoke() {
                if (revokeDialog == null) {
                    revokeDialog = PrivacyPolicyDialog(this@SettingsActivity)
                }
                revokeDialog!!.onConfirmListener = RevokeAgreementListener()
                revokeDialog!!.show()
            }

            // 撤销点击监听
            inner class RevokeAgreementListener : PrivacyPolicyDialog.OnConfirmListener{
                override fun onConfirm() {
                    // The agreement flag is cleared before the exit is scheduled, so it is already
                    // false while the toast counts down.
                    AgreementPrefs.setAgreed(false)
                    val toast = Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    toast.show()

                    // The 3000 ms delay matches the three seconds promised in the toast;
                    // exitRunnable then runs on the main looper.
                    handler.postDelayed(exitRunnable,3000)
                }
            }
        }
    }

    // 空实现
    object NoOpAction : () -> Unit {
        /**
         * Invoking it has no effect; as an object it is a single shared instance.
         */
        override fun invoke() {}
    }
}

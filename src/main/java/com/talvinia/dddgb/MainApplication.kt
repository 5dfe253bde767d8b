/*
 * Application that installs MultiDex, keeps the application context in a static holder, and sets
 * up MMKV and a WebView data folder in each process. onCreate then returns unless the process name
 * from getProcessName equals mainProcessName. Only in that process does it start Koin with
 * appModule, apply ReportConfig, store the channel, start Umeng in debug builds, call init, and
 * register itself for activity callbacks. Those callbacks pass each resumed or destroyed activity
 * to ActivityTracker.
 */
package com.talvinia.dddgb

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.AppUtils
import app.dsl.config.appModule
import app.report.config.ReportConfig
import app.sdk.setup.init
import app.util.ext.ActivityTracker
import app.util.ext.KeyValueStore
import app.util.ext.getChannel
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class MainApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Compared with the current process name in onCreate; any process with another name stops
     * after the MMKV and WebView setup.
     */
    val mainProcessName = "com.tj.calendar.auspicious"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base) // 初始化 MultiDex
    }
    companion object {
        /**
         * notNull makes any read before onCreate assigns it throw IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()

        @JvmStatic
        fun application(): Context = CONTEXT

        @JvmStatic
        fun appContext(): Context = CONTEXT
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.instance.onDestroyed(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.instance.register(activity)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9 开始支持 webview 多进程使用不同 data 文件夹
            val processName: String? = getProcessName(this)
            if (packageName != processName){
                // Processes other than the default one, whose name equals packageName, get a
                // WebView data folder suffixed with their own name.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        //判断是否是主进程
        if (!TextUtils.equals(mainProcessName, getProcessName(this))) {
            return
        }

        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MainApplication)
            modules(appModule)
        }
        ReportConfig.apply(this)

        reportChannel()
        // Umeng is set up only when the app is a debug build.
        if (AppUtils.isAppDebug()){
            initUmeng()
        }
        init(this)
        registerActivityLifecycleCallbacks(this)
    }

    fun reportChannel() {
        // Stores the channel under the key "cpt_chl".
        KeyValueStore.put("cpt_chl",getChannel(this))
    }

    fun getProcessName(context: Context): String? {
        // Below Android 9 the name comes from /proc/self/cmdline, which ends in a NUL byte.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        var processName: String? = null
        try {
            val br = BufferedReader(FileReader(File("/proc/self/cmdline")))
            // An empty file makes readLine return null, so the !! throws; the catch below then
            // leaves processName null.
            processName = br.readLine()!!
            br.close()
            var begin: Int = 0
            var end = processName.length - 1
            var doTrim = false
            // Moves begin past leading characters with code 32 or below, then after the first
            // visible character moves end back past trailing ones. For "app\0", end starts at 3,
            // 'a' switches to trimming, the NUL drops end to 2, 'p' stops the loop, and the result
            // is "app".
            for (i in 0..end) {
                val item = if (doTrim) end else begin
                if (processName[item].code <= 32) {
                    if (doTrim) --end else ++begin
                } else {
                    if (doTrim) break else doTrim = true
                }
            }
            processName = processName.subSequence(begin, end + 1).toString()
        } catch (throwable: java.lang.Exception) {
            throwable.printStackTrace()
        }
        return processName
    }

    fun initUmeng() {
        /**
         * 友盟统计初始化
         */
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
        // Pages are collected automatically rather than through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); // 设置为自动页面采集模式
        UMConfigure.setProcessEvent(true)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Stops the Koin container started in onCreate.
        stopKoin()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}

/*
 * Gives each subclass screen one startup order: theme, layout from getLayoutId, portrait lock,
 * registration with ActivityTracker, status bar style, then setupScreen, which reads arguments via
 * initArguments before building views in initViews. The activity leaves the tracker in onDestroy,
 * so each register has a matching unregister.
 */
package com.elberio.nmmmj.wwdee

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.theme.storage.currentThemeResId
import com.gyf.immersionbar.ImmersionBar
import app.util.ext.ActivityTracker
import com.tj.calendar.auspicious.R

/**
 * @desc 统一管理子类公共逻辑的基类
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView, so the chosen theme styles the views that
        // get inflated.
        setTheme(currentThemeResId())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            // Any exception from the orientation lock is ignored and startup continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: java.lang.Exception) {
        }
        ActivityTracker.instance.register(this)
        applyStatusBarStyle()
        setupScreen(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityTracker.instance.unregister(this)
    }

    /**
     * 初始界面和展示数据
     * @param savedInstanceState
     */
    open fun setupScreen(savedInstanceState: Bundle?) {
        initArguments(savedInstanceState)
        initViews()
    }

    /**
     * 获取 intent 传递的参数
     * @param savedInstanceState
     */
    abstract fun initArguments(savedInstanceState: Bundle?)

    /**
     * 获取布局文件
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图和事件
     */
    abstract fun initViews()

    /**
     * 应用默认状态栏样式
     */
    open fun applyStatusBarStyle() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.bg_gradient_middle)
        }.init()
    }

}

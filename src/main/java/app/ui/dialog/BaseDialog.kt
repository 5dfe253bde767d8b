package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

/**
 * 弹窗基类：无标题、透明背景、宽度铺满，子类给出布局、动画和背景暗度
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setDimAmount(getDimAmount())
        }
        initView()
    }

    /** 布局 */
    abstract fun getLayoutId(): Int

    /** 显示动画 */
    abstract fun getShowAnimator(): AnimatorSet?

    /** 关闭动画 */
    abstract fun getDismissAnimator(): AnimatorSet?

    /** 初始化视图 */
    abstract fun initView()

    /** 背景暗度 */
    abstract fun getDimAmount(): Float
}

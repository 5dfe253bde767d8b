/*
 * Extends BaseActivity's setup so that createViewModel fills mViewModel and observeData subscribes
 * before anything else runs.
 */
package com.elberio.nmmmj.wwdee

import android.os.Bundle
import com.valvimex.vbnhj.nmjhy.BaseViewModel

/**
 * @desc 统一管理加入ViewModel的子类Activity基类
 */
abstract class ViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun setupScreen(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        observeData()
        // Runs last, so initArguments and initViews can already use mViewModel.
        super.setupScreen(savedInstanceState)
    }

    /**
     * 创建对应的viewmodel
     */
    abstract fun createViewModel(): VM

    /**
     * 观察viewmodel数据
     */
    abstract fun observeData()

}

/*
 * Fragment base whose lazyLoad calls getViewModel and observeViewModel before BaseFragment's own
 * lazyLoad, and which empties the cache map once its view is destroyed.
 */
package com.elberio.nmmmj.wwdee

import com.valvimex.vbnhj.nmjhy.BaseViewModel
import java.util.HashMap

/**
 * @desc 统一管理viewmodel的Fragment基类
 */
abstract class ViewModelFragment<VM : BaseViewModel> : BaseFragment() {

    /**
     * Stays null until assigned, and while null clearViewCache does nothing.
     */
    var cache: HashMap<Any, Any>? = null

    override fun lazyLoad() {
        //没使用的viewModel值，保证创建了viewModel
        getViewModel()
        //观察数据
        observeViewModel()
        super.lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //清空缓存
        clearViewCache()
    }

    /**
     * 获取viewModel
     */
    abstract fun getViewModel(): VM

    /**
     * 观察viewModel数据
     */
    abstract fun observeViewModel()

    /**
     * 清空cache中的所有缓存元素。
     */
    override fun clearViewCache() {
        cache?.clear()
    }

}

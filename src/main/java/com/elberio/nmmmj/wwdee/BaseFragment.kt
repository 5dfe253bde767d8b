/*
 * Base fragment that inflates the layout a subclass supplies and runs a single lazy load,
 * initViews then loadData, the first time the fragment is both resumed and not hidden. Either
 * onResume or onHiddenChanged starts the load, whichever sees both conditions first, and the
 * isLoaded flag stops the other from running it again. onDestroyView clears the flag, so a
 * recreated view loads again.
 */
package com.elberio.nmmmj.wwdee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.HashMap

/**
 * @desc 统一管理子类公共逻辑的基类
 */
abstract class BaseFragment : Fragment() {

    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Set to true right after lazyLoad runs, so later onResume or show events do not load twice.
     */
    var isLoaded = false

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 初始化根布局
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so the next view created for this instance runs lazyLoad again in its own
        // onResume.
        isLoaded = false
        //清空缓存
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        //  仅在未加载且Fragment未隐藏时,才去加载数据
        if (!isLoaded && !this.isHidden) {
            // A fragment resumed while hidden skips this and is loaded later by onHiddenChanged.
            lazyLoad()
            isLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //  隐藏时恢复的Fragment,在显示时才加载
        if (!hidden && !isLoaded && isResumed) {
            // The isResumed check covers a fragment shown before it resumes, which onResume then
            // loads instead.
            lazyLoad()
            isLoaded = true
        }
    }

    /**
     * 懒加载数据
     */
    open fun lazyLoad() {
        //初始视图
        initViews()
        //加载数据
        loadData()
    }

    /**
     * 初始化视图
     */
    abstract fun initViews()


    /**
     * 初始化数据
     * 用于在页面可见时初始化数据状态
     */
    abstract fun loadData()

    /**
     * 获取当前Fragment的布局文件
     */
    abstract fun getLayoutId(): Int

    /**
     * 用于清空viewCache缓存中的视图元素
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

}

package app.ui.adapter.base.list.diff

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** 列表差异计算的配置：prepare 时备好后台线程 */
class DifferConfig(var backgroundExecutor: Executor? = null) {
    fun prepare() {
        if (backgroundExecutor == null) backgroundExecutor = Executors.newFixedThreadPool(2)
    }
}

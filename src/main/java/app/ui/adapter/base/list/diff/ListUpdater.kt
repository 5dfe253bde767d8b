/*
 * Builds an updater for a quick adapter, setting up a main-thread executor and calling
 * config.prepare() once at construction.
 */
package app.ui.adapter.base.list.diff

import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class ListUpdater(private val adapter: BaseQuickAdapter<*, *>, private val config: DifferConfig) {
    private val executor: @JvmSuppressWildcards Executor

    init {
        BrvahListUpdateCallback(adapter)
        executor = MainThreadExecutor()
        config.prepare()
        CopyOnWriteArrayList<Int>()
    }

    /**
     * Executor that hands work to the main thread.
     */
    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())


        /**
         * Posts the command to a main-looper Handler, so it runs later on the UI thread, after
         * messages already queued.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}

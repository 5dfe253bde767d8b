package app.util.ext

import android.app.Activity

/**
 * 打开中的 Activity，用于一次关闭全部
 */
class ActivityTracker private constructor() {

    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    fun onDestroyed(activity: Activity) = unregister(activity)

    /** 关闭全部 Activity */
    fun finishAll() {
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        val instance by lazy { ActivityTracker() }
    }
}

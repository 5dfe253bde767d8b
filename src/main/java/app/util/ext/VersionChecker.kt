/*
 * Compares dot-separated version strings part by part as integers and reports whether the remote
 * one is newer.
 */
package app.util.ext

/**
 * 版本比较
 */
class VersionChecker {
    companion object {
        /**
         * 比较版本
         */
        fun isNewer(current: String?, remote: String?): Boolean {
            if (current == null || remote == null) return false
            val cur = current.split("\\.".toRegex()).toTypedArray()
            val rem = remote.split("\\.".toRegex()).toTypedArray()
            // Only the remote parts are walked, so extra current parts are ignored: current 1.2.1
            // against remote 1.2 gives false.
            for (i in rem.indices) {
                // a part missing from the current version counts as 0
                val c = if (i < cur.size) cur[i].toInt() else 0
                val r = rem[i].toInt()
                if (r > c) return true
                if (r < c) return false
            }
            return false
        }
    }
}

/*
 * Holds two lists and a ListUpdater for a task whose run performs no work.
 */
package app.ui.adapter.base.list.diff

class DiffTask : Runnable {
    @JvmField
    var digits: List<List<Char>>? = null
    @JvmField
    var symbols: List<*>? = null
    @JvmField
    var updater: ListUpdater? = null

    override fun run() {
    }
}

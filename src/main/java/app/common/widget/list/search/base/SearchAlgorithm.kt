/*
 * Abstract base whose subclasses implement search over a list, returning an Int for an Int key.
 */
package app.common.widget.list.search.base

abstract class SearchAlgorithm<T> {

    abstract fun search(arr: List<T>, key: Int): Int

    fun rank(rootDigit: Int): Int {
        throw NullPointerException()
    }
}

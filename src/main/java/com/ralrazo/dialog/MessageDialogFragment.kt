/*
 * Shows a dialog whose text comes from a string resource id, or a default string when none is set.
 * Views are found through a lazily created id-to-view map that is emptied when the view is
 * destroyed, so a recreated view does not get stale entries.
 */
package com.ralrazo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.calendar.auspicious.R
import java.util.HashMap

class MessageDialogFragment : DialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    @JvmField
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = findCachedView(R.id.tvMessage) as TextView
        tvMessage.text = getString(messageResId ?: R.string.message_default)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks the view up once in the fragment's root view and caches it by id.
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null also misses, so the lookup is retried; before the view exists this returns
        // null without caching anything.
        return viewCache!!.get(resId) ?: view?.let {
            val cachedView = it.findViewById<View>(resId)
            viewCache!!.put(resId, cachedView)
            cachedView
        }
    }
}

/*
 * Click callback that calls loadInterAd on the fragment's activity, passing an OpenNoteEditor
 * built from this callback; requireActivity throws if the fragment is detached.
 */
package com.elberio.nmmmj.iopjm

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer

class AddNoteClick(
    val fragment: NoteListFragment
) : ClickDebouncer.ItemClickCallback {

    override fun onClick() {
        val activity = fragment.requireActivity()
        activity.loadInterAd(OpenNoteEditor(this))
    }
}

/*
 * Opens EditNoteActivity from the fragment held by an AddNoteClick, passing -1 as "note_id" and
 * request code 999, so NoteListFragment reloads its list when the editor returns.
 */
package com.elberio.nmmmj.iopjm

import lib.helper.ext.intent.IntentFactory

class OpenNoteEditor(private val click: AddNoteClick) : () -> Unit {
    override fun invoke() {
        click.fragment.startActivityForResult(
            IntentFactory.newIntent(
                click.fragment.requireActivity(), EditNoteActivity::class.java, arrayOf<Pair<String, Any?>>(
                    "note_id" to -1
                )
            ), 999
        )
    }

}

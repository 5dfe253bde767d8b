/*
 * Shows the stored notes in a vertical list; each row can be deleted after a confirmation dialog,
 * opened in EditNoteActivity, or have its pin flag toggled. A separate add button opens the same
 * editor with note_id -1. Every change path ends in loadNotes, which replaces the adapter's whole
 * data set. Returning from the editor with request code 999 also reloads. The adapter is created
 * in initArguments, so loadNotes must not run before that.
 */
package com.elberio.nmmmj.iopjm

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.note.store.ConfirmDialog
import app.note.store.data.NoteRepository
import app.theme.storage.loadNative
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brilarix.main.home.db.Note
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import lib.navigation.internal.core.IntentLauncher

class LSEE : BaseActivity() {

    /**
     * Null until initArguments creates it; loadNotes dereferences it with !! and would throw if
     * called earlier.
     */
    private var noteAdapter: NoteAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refresh the list after returning from the note editor
        if (requestCode == 999) {
            loadNotes()
        }
    }

    override fun getLayoutId() = R.layout.activity_note_list

    override fun initArguments(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(this, rlTop)
        StatusBarHelper.setLightMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.layoutManager = layoutManager
            noteAdapter = NoteAdapter(this@LSEE)
            adapter = noteAdapter
            // Shown whenever loadNotes sets an empty list, including when the repository returns
            // null.
            noteAdapter!!.setEmptyView(R.layout.view_empty_note_list)
            noteAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Reads the note from the adapter's current data by position; the cast assumes
                    // every row holds a Note.
                    val note = adapter.data[position] as Note
                    when (view.getId()) {
                        R.id.iv_delete -> {
                            val confirmDialog = ConfirmDialog(this@LSEE)
                            confirmDialog.setListener(object : ConfirmDialog.ConfirmListener {
                                override fun onConfirm() {
                                    // Runs only if the user confirms; the list reloads after the
                                    // repository's delete callback.
                                    deleteNote(note)
                                }
                            })
                            confirmDialog.show()
                        }
                        R.id.iv_share -> {
                            // Opens the editor with this note's id, where the add button passes -1
                            // instead.
                            IntentLauncher.startForResult(
                                this@LSEE, EditNoteActivity::class.java, 999,
                                "note_id" to note.id
                            )
                        }
                        R.id.iv_top -> {
                            // Flips the flag on the in-memory object before saving; the list is
                            // then refetched through getTopList in the update callback.
                            note.isTop = !note.isTop
                            NoteRepository.getInstance().updateNote(note) {
                                loadNotes()
                            }
                        }
                    }
                }
            })
        }
        // Initial fill, placed after the adapter and empty view are set up.
        loadNotes()
        ClickDebouncer.bindClick(
            findViewById<ImageView>(R.id.iv_notelist_add),
            object : ClickDebouncer.ItemClickCallback {
                override fun onClick() {
                    IntentLauncher.startForResult(
                        this@LSEE,
                        EditNoteActivity::class.java,
                        999,
                        "note_id" to -1
                    )
                }
            })
    }

    private fun loadNotes() {
        // A null result becomes an empty list, so the empty view replaces any old rows.
        NoteRepository.getInstance().getTopList { notes ->
            if (notes != null) {
                noteAdapter!!.setNewData(notes)
            } else {
                noteAdapter!!.setNewData(ArrayList())
            }
        }
    }

    private fun deleteNote(note: Note) {
        NoteRepository.getInstance().deleteNote(note) { loadNotes() }
    }

    override fun initViews() {
        // Loads a native ad into the fl_a_container frame.
        loadNative(findViewById<FrameLayout>(R.id.fl_a_container))
    }
}

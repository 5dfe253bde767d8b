/*
 * Shows the stored notes in a vertical list through NoteAdapter and keeps that list in step with
 * NoteRepository. initViews sets up the adapter, the delete, edit and pin buttons on each row, and
 * the add button, then fills the list. Each change ends in loadNotes, which replaces the adapter's
 * data: a delete, a pin toggle, or a return from the editor with request code 999. loadNotes and
 * deleteNote need initViews to have run first, because noteAdapter is only created there.
 */
package com.elberio.nmmmj.iopjm

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.note.store.ConfirmDialog
import app.note.store.data.NoteRepository
import app.theme.storage.loadInterAd
import app.theme.storage.loadNative
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper
import com.brilarix.main.home.db.Note
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R
import lib.helper.ext.intent.IntentFactory

class NoteListFragment : BaseFragment() {

    /**
     * Stays null until initViews runs. Only this class can assign it, and loadNotes dereferences
     * it with !!.
     */
    var noteAdapter: NoteAdapter? = null
        private set

    override fun getLayoutId() = R.layout.fragment_note_list

    override fun loadData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code of the note editor; reload the list when it returns
        if (requestCode == 999) loadNotes()
    }

    override fun onResume() {
        super.onResume()
        // Asks loadNative to fill the ad container again on every resume, not just the first.
        requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun initViews() {
        StatusBarHelper.setup(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(requireActivity())

        val lm = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = lm
        noteAdapter = NoteAdapter(requireActivity())
        recyclerView.adapter = noteAdapter
        // This layout appears when the data is empty, for example after loadNotes turns a null
        // result into an empty list.
        noteAdapter!!.setEmptyView(R.layout.view_empty_note_list)

        noteAdapter!!.setOnItemChildClickListener { adapter, view, pos ->
            val mActivity = requireActivity()
            // The row action runs inside the callback given to loadInterAd, so pos and the note
            // are only read when that callback fires.
            mActivity.loadInterAd {
                val note = adapter.data[pos] as Note
                when (view.id) {
                    R.id.iv_delete -> {
                        // The note is deleted only through onConfirm; if the dialog never
                        // confirms, the note stays.
                        ConfirmDialog(requireActivity()).run {
                            setListener(object : ConfirmDialog.ConfirmListener {
                                override fun onConfirm() {
                                    deleteNote(note)
                                }
                            })
                            show()
                        }
                    }

                    R.id.iv_share -> {
                        // Passes this row's id as "note_id" with request code 999, so the list
                        // reloads when the editor returns.
                        startActivityForResult(
                            IntentFactory.newIntent(
                                requireActivity(), EditNoteActivity::class.java, arrayOf<Pair<String, Any?>>(
                                    "note_id" to note.id
                                )
                            ), 999
                        )
                    }

                    R.id.iv_top -> {
                        // The pin flag is flipped in memory first, then saved, and the list is
                        // reloaded only in the update callback.
                        note.isTop = !note.isTop
                        NoteRepository.getInstance().updateNote(note) { loadNotes() }
                    }
                }
            }
        }

        loadNotes()
        // The add button is bound through ClickDebouncer to an AddNoteClick that holds this
        // fragment.
        ClickDebouncer.bindClick(requireView().findViewById<ImageView>(R.id.iv_notelist_add), AddNoteClick(this))
    }

    internal fun loadNotes() {
        NoteRepository.getInstance().getTopList {
            // A null result becomes an empty list, so setNewData is always given a list.
            noteAdapter!!.setNewData(it ?: arrayListOf())
        }
    }

    internal fun deleteNote(note: Note) {
        // The reload waits for the repository's delete callback, so the removed note is not shown
        // again.
        NoteRepository.getInstance().deleteNote(note) { loadNotes() }

    }
}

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
import app.note.data.store.NoteRepository
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import app.util.ext.StatusBarHelper2
import app.widget.recycler.base.adapter.listener.ChildViewClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brilarix.main.home.db.Note
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import lib.navigation.internal.core.IntentLauncher

class LSEE : BaseActivity() {

    private var noteAdapter: LSIV? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refresh the list after returning from the note editor
        if (requestCode == 999) {
            loadNotes()
        }
    }

    override val layoutId: Int
        get() = 2131492952

    override fun initArguments(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper2.setup(this, rlTop)
        StatusBarHelper2.setupScreen(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.layoutManager = layoutManager
            noteAdapter = LSIV(this@LSEE)
            adapter = noteAdapter
            noteAdapter!!.길가길길가(2131492957)
            noteAdapter!!.가길길시시시가(object : ChildViewClickListener {
                override fun onChildViewClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val note = adapter.가시길길미가시길가()[position] as Note
                    when (view.getId()) {
                        R.id.iv_remove -> {
                            val confirmDialog = ConfirmDialog(this@LSEE)
                            confirmDialog.setListener(object : ConfirmDialog.AgreementListener {
                                override fun onAgree() {
                                    deleteNote(note)
                                }
                            })
                            confirmDialog.show()
                        }
                        R.id.item_root -> {
                            IntentLauncher.startForResult(
                                this@LSEE, LSEF::class.java, 999,
                                "note_id" to note.id
                            )
                        }
                        R.id.item_top -> {
                            note.isTop = !note.isTop
                            NoteRepository.getInstance().updateNote(note) {
                                loadNotes()
                            }
                        }
                    }
                }
            })
        }
        loadNotes()
        ClickBinder.setupAddButton(
            findViewById<ImageView>(R.id.iv_notelist_add),
            object : ClickBinder.ItemClickCallback {
                override fun onClick() {
                    IntentLauncher.startForResult(
                        this@LSEE,
                        LSEF::class.java,
                        999,
                        "note_id" to -1
                    )
                }
            })
    }

    private fun loadNotes() {
        NoteRepository.getInstance().queryAllNotes { notes ->
            if (notes != null) {
                noteAdapter!!.가미미가미길가길길가(notes)
            } else {
                noteAdapter!!.가미미가미길가길길가(ArrayList())
            }
        }
    }

    private fun deleteNote(note: Note) {
        NoteRepository.getInstance().deleteNote(note) { loadNotes() }
    }

    override fun initViews() {
        ActivityLauncher.showBanner(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }
}

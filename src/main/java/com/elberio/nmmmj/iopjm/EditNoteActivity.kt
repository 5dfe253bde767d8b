/*
 * Lets the user add a new note or edit an existing one, depending on whether the intent carries a
 * "note_id" extra. In edit mode, NoteRepository.queryNote loads the note asynchronously. Its
 * callback sets ready and note, and fills the title and content fields. The debounced save button
 * passes saveNote as the callback to loadInterAd, so saving happens only once that call answers.
 * saveNote checks the two fields, inserts or updates through NoteRepository, and closes the screen
 * from the repository callback.
 */
package com.elberio.nmmmj.iopjm

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import app.note.store.data.NoteRepository
import app.util.ext.StatusBarHelper
import app.util.ext.KeyValueStore
import app.util.ext.ClickDebouncer
import app.theme.storage.loadInterAd
import app.theme.storage.loadNative
import app.theme.storage.showToast
import com.elberio.nmmmj.wwdee.BaseActivity
import com.brilarix.main.home.db.Note
import com.tj.calendar.auspicious.R

class EditNoteActivity : BaseActivity() {

    /**
     * -1 means a new note. Any other value is the id from the intent and puts the screen in edit
     * mode.
     */
    private var noteId = -1
    private var note: Note? = null
    /**
     * Becomes true only inside the queryNote callback, so saveNote can tell "still loading" apart
     * from "loaded but no note found" (note stays null).
     */
    private var ready = false

    override fun initViews() {
        loadNative(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        KeyValueStore.put("isFirstNote", true)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(this, rlTop)
        StatusBarHelper.setLightMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        noteId = intent.getIntExtra("note_id", -1)
        if (noteId == -1) {
            findViewById<TextView>(R.id.tv_title).text = "添加便签"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "编辑便签"
            // The fields are filled only when a note comes back. A null result leaves them empty
            // and note null, which saveNote later reports.
            NoteRepository.getInstance().queryNote(noteId,
            ) {
                ready = true
                note = it
                if (note != null) {
                    findViewById<EditText>(R.id.et_title).text = Editable.Factory.getInstance().newEditable(note?.title)
                    findViewById<EditText>(R.id.et_content).text = Editable.Factory.getInstance().newEditable(note?.content)
                }
            }
        }

        // ClickDebouncer guards tv_add against repeated taps, so a burst of clicks does not
        // trigger several saves.
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_add), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                this@EditNoteActivity.loadInterAd {
                    saveNote()
                }
            }
        })
    }

    private fun saveNote() {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        // Only isEmpty is checked, so a title or content made of spaces is accepted.
        if (title.isEmpty()) {
            showToast("请输入标题！")
            return
        }
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        if (content.isEmpty()) {
            showToast("请输入内容！")
            return
        }
        if (noteId == -1) {
            //新建
            val note = Note()
            note.title = findViewById<EditText>(R.id.et_title).text.toString()
            note.content = findViewById<EditText>(R.id.et_content).text.toString()
            // The creation time is whatever the TextClock shows at save time. The edit path does
            // the same, so editing also overwrites the stored time.
            note.createTime = findViewById<TextClock>(R.id.tc_create_time).text.toString()
            NoteRepository.getInstance().insertNote(note) {
                finish()
            }
        } else {
            //编辑
            if(!ready){
                showToast("请稍后再试")
                return
            }
            if(note==null){
                showToast("未知异常，请退出重试")
                return
            }
            // Safe to unwrap because of the null check just above. The loaded object is changed in
            // place and then handed to updateNote.
            val editNote = note!!
            editNote.title = findViewById<EditText>(R.id.et_title).text.toString()
            editNote.content = findViewById<EditText>(R.id.et_content).text.toString()
            editNote.createTime = findViewById<TextClock>(R.id.tc_create_time).text.toString()
            NoteRepository.getInstance().updateNote(editNote) {
                finish()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_note
    }
}

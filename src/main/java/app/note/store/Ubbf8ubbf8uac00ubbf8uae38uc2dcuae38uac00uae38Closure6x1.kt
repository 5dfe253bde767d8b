package app.note.store

import com.brilarix.main.home.db.Note

import app.util.ext.formatDate

import java.util.Comparator

object Ubbf8ubbf8uac00ubbf8uae38uc2dcuae38uac00uae38Closure6x1 : Comparator<Note> {
    private val baseFormat = "yyyy-MM-dd HH:mm:ss"
    
    override fun compare(note1: Note, note2: Note): Int {
        val left = note1.createTime.formatDate(baseFormat)
        val right = note2.createTime.formatDate(baseFormat)
        return right.compareTo(left)
    }
}

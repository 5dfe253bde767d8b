/*
 * Orders notes newest first by turning each createTime into a zero-padded date string, whose text
 * order matches time order.
 */
package app.note.store

import com.brilarix.main.home.db.Note

import app.util.ext.formatDate

import java.util.Comparator

object NoteCreateTimeDescComparator : Comparator<Note> {
    private val baseFormat = "yyyy-MM-dd HH:mm:ss"
    
    override fun compare(note1: Note, note2: Note): Int {
        val left = note1.createTime.formatDate(baseFormat)
        val right = note2.createTime.formatDate(baseFormat)
        // Swapping the operands gives descending order; notes within the same second compare
        // equal.
        return right.compareTo(left)
    }
}

package app.note.store

import com.brilarix.main.home.db.NoteDatabase

object Ubbf8ubbf8uac00ubbf8uae38uc2dcuae38uac00uae38Closure4 : () -> NoteDatabase {
    override fun invoke(): NoteDatabase = NoteDatabase.getInstance()
}

/*
 * Room DAO with suspend calls to insert, fetch by id, list by pinned flag, delete and update note
 * rows.
 */
package com.brilarix.main.home.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface NoteDao {
    /**
     * On a key conflict the row is skipped and Room returns -1 rather than a new id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertNote(note: Note): Long

    @Query("SELECT * FROM ${Note.TABLE_NAME} WHERE id = :id")
    suspend fun queryNote(id: Int): Note?

    @Query("SELECT * FROM ${Note.TABLE_NAME} WHERE isTop = :isTop")
    suspend fun queryTopAll(isTop: Boolean): MutableList<Note>

    @Delete
    suspend fun deleteNote(note: Note)

    @Update
    suspend fun updateNote(note: Note)
}

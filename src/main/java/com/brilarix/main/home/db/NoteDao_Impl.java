/*
 * Persists Note objects in the `note` table for Room and reads them back. The constructor builds
 * three statement adapters once, and every method shares them along with `__db`. The adapters
 * handle insert, delete by id, and update by id. Each write method runs its adapter inside a
 * transaction through CoroutinesRoom.execute. The two read methods bind their argument to a pooled
 * query on the caller's thread, then map cursor rows into Note objects on Room's executor,
 * resuming the given Continuation with the result.
 */
package com.brilarix.main.home.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoteDao_Impl implements NoteDao {

    /**
     * Database shared by every adapter and method; all transactions and cursors are opened on it.
     */
    public final RoomDatabase __db;

    public final EntityDeletionOrUpdateAdapter<Note> __deletionAdapterOfNote;

    public final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

    public final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;

    public NoteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new Note with id 0 binds NULL in
                // slot 1. OR IGNORE skips a row that violates a constraint instead of throwing,
                // and the insert then reports -1 as its row id.
                return "INSERT OR IGNORE INTO `note` (`id`,`title`,`createTime`,`content`,`isTop`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Note value) {
                // Slots are 1-based and follow the column order in the SQL above; the update
                // adapter repeats the same order for slots 1 to 5.
                statement.bindLong(1, value.getId());
                // Null strings are bound with bindNull rather than passed to bindString, keeping
                // SQL NULL for absent title, createTime or content.
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getCreateTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCreateTime());
                }
                if (value.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getContent());
                }
                // The boolean is stored as 1 or 0; both read methods decode it with != 0, and
                // queryTopAll encodes its filter the same way.
                statement.bindLong(5, value.isTop() ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Only the id is matched, so the other fields of the Note passed to deleteNote do
                // not affect which row is removed.
                return "DELETE FROM `note` WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Note value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. The id
                // appears twice: once as a value to write and once in the WHERE clause.
                return "UPDATE OR ABORT `note` SET `id` = ?,`title` = ?,`createTime` = ?,`content` = ?,`isTop` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Note value) {
                statement.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getCreateTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCreateTime());
                }
                if (value.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getContent());
                }
                statement.bindLong(5, value.isTop() ? 1L : 0L);
                // Slot 6 repeats the id for the WHERE clause. Because slots 1 and 6 carry the same
                // value, the row keeps its id. A Note whose id matches no row changes nothing.
                statement.bindLong(6, value.getId());
            }
        };
    }

    @Override // com.brilarix.main.home.db.NoteDao
    public Object insertNote(final Note note, Continuation<? super Long> continuation) {
        // The true argument asks Room to run the Callable as a transaction; the caller suspends
        // until it finishes and receives the new row id.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() {
                NoteDao_Impl.this.__db.beginTransaction();
                try {
                    long insertAndReturnId = NoteDao_Impl.this.__insertionAdapterOfNote.insertAndReturnId(note);
                    // Marking success before endTransaction makes the insert commit. If
                    // insertAndReturnId throws, this line is skipped and the finally block rolls
                    // the transaction back.
                    NoteDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    NoteDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brilarix.main.home.db.NoteDao
    public Object deleteNote(final Note note, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                NoteDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows returned by handle is discarded, so deleting a
                    // note that is not stored completes normally with Unit.
                    NoteDao_Impl.this.__deletionAdapterOfNote.handle(note);
                    NoteDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brilarix.main.home.db.NoteDao
    public Object updateNote(final Note note, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                NoteDao_Impl.this.__db.beginTransaction();
                try {
                    // As with delete, the affected-row count is dropped; a constraint failure from
                    // OR ABORT propagates out of call and rolls back the transaction.
                    NoteDao_Impl.this.__updateAdapterOfNote.handle(note);
                    NoteDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brilarix.main.home.db.NoteDao
    public Object queryNote(int id, Continuation<? super Note> continuation) {
        // The query is acquired and bound on the calling thread before the coroutine starts. It
        // returns to Room's pool only in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM note WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return CoroutinesRoom.execute(this.__db, false, new Callable<Note>() {
            @Override // java.util.concurrent.Callable
            public Note call() {
                // No cancellation signal is passed, and false means the cursor is read directly
                // rather than copied into memory first.
                Cursor query = DBUtil.query(NoteDao_Impl.this.__db, _statement, false, null);
                try {
                    // Indices are looked up by name, so SELECT * column order does not matter; a
                    // missing column throws instead of reading wrong data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "createTime");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int isTopIndex = CursorUtil.getColumnIndexOrThrow(query, "isTop");
                    // Stays null when no row matches, so for example queryNote(42) on a table
                    // without id 42 resumes with null.
                    Note note = null;
                    if (query.moveToFirst()) {
                        Note note2 = new Note();
                        note2.setId(query.getInt(idIndex));
                        note2.setTitle(query.getString(titleIndex));
                        note2.setCreateTime(query.getString(createTimeIndex));
                        note2.setContent(query.getString(contentIndex));
                        note2.setTop(query.getInt(isTopIndex) != 0);
                        note = note2;
                    }
                    return note;
                } finally {
                    // The cursor is closed before the statement is released, and both run even
                    // when mapping throws.
                    query.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // com.brilarix.main.home.db.NoteDao
    public Object queryTopAll(boolean isTop, Continuation<? super List<Note>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM note WHERE isTop = ?", 1);
        // true binds 1 and false binds 0, matching the insert encoding, so queryTopAll(true)
        // returns the rows stored with isTop = 1.
        _statement.bindLong(1, isTop ? 1L : 0L);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<Note>>() {
            @Override // java.util.concurrent.Callable
            public List<Note> call() {
                Cursor query = DBUtil.query(NoteDao_Impl.this.__db, _statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "createTime");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int isTopIndex = CursorUtil.getColumnIndexOrThrow(query, "isTop");
                    // Capacity is preset to the row count. A query with no rows yields an empty
                    // list, never null.
                    ArrayList<Note> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        Note note = new Note();
                        note.setId(query.getInt(idIndex));
                        note.setTitle(query.getString(titleIndex));
                        note.setCreateTime(query.getString(createTimeIndex));
                        note.setContent(query.getString(contentIndex));
                        note.setTop(query.getInt(isTopIndex) != 0);
                        arrayList.add(note);
                    }
                    return arrayList;
                } finally {
                    // Same cleanup order as queryNote: close the cursor first, then return the
                    // statement to the pool.
                    query.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}

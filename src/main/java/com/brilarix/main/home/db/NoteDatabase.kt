/*
 * Room database with the Note entity at schema version 1, reached through one lazily built shared
 * instance whose noteDao exposes a NoteDao.
 */
package com.brilarix.main.home.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvinia.dddgb.MainApplication

@Database(entities = [Note::class], version = 1)
abstract class NoteDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao

    companion object {
        private var instance: NoteDatabase? = null

        /**
         * Synchronized so that concurrent first calls cannot each build a database; later calls
         * return the cached instance.
         */
        @Synchronized
        fun getInstance(): NoteDatabase {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(MainApplication.application(), NoteDatabase::class.java, "_APP_DATABASE")
                        .addCallback(object : Callback() {
                            // Only delegates to super, so creating the database adds no rows.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                            }
                        }).build()
            }
            return instance!!
        }
    }
}

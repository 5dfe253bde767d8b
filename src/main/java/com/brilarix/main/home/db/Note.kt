package com.brilarix.main.home.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = Note.TABLE_NAME)
class Note {
    companion object {
        const val TABLE_NAME = "note"
    }

    @PrimaryKey(autoGenerate = true)
    var id = 0 //如果是自增长的不用管值

    var isTop = false
    var title = ""

    var createTime = ""

    var content = ""
}

package com.solneren.fieldscout.data.database

import app.data.dao.NoteDao
import storage.BaseDatabase

abstract class NotesRoomDatabase : BaseDatabase() {
    abstract fun notesDao() : NoteDao
    companion object {
        /**
         * Volatile makes a published instance visible to other threads.
         */
        @Volatile
        var instance: NotesRoomDatabase? = null
    }
}

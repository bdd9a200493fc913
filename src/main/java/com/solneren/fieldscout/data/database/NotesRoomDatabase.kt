/*
 * Room database that gives access to the notes DAO and has a volatile, shared INSTANCE slot.
 */
package com.solneren.fieldscout.data.database

import app.data.dao.NoteDao
import androidx.room.RoomDatabase

abstract class NotesRoomDatabase : RoomDatabase() {
    abstract fun notesDao() : NoteDao
    companion object {
        @Volatile
        @JvmField var INSTANCE: NotesRoomDatabase? = null
    }
}

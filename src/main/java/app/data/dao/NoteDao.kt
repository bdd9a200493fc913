/*
 * Room reads and writes notes. The suspend functions do one-shot work, and the LiveData queries
 * re-run whenever notes_table changes. Lists come newest first by updated_at.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.api.model.FieldNotesCount
import com.solneren.fieldscout.model.Note

/**
 * Notes stored in notes_table; NoteDaoImpl is the implementation.
 */
@Dao
interface NoteDao {
    /**
     * REPLACE overwrites a note with the same primary key instead of failing, both here and in
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(notes: List<Note>)

    @Delete
    suspend fun delete(note: Note)

    /**
     * Clears every note for every field.
     */
    @Query("DELETE FROM notes_table")
    suspend fun deleteAll()

    /**
     * Fields with no notes get no row, so callers must treat a missing field as zero.
     */
    @Query("SELECT field_id as fieldId, count(*) as notesCount  FROM notes_table  GROUP BY field_id")
    fun countByField(): LiveData<List<FieldNotesCount>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM notes_table where id = ?")
    suspend fun getById(id: String): Note?

    @Query("SELECT * FROM notes_table WHERE field_id = ?  ORDER BY updated_at DESC")
    fun getByField(fieldId: String): LiveData<List<Note>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(note: Note)

    @Query("SELECT * FROM notes_table ORDER BY updated_at DESC")
    fun getAll(): LiveData<List<Note>>

    @Update
    suspend fun update(note: Note)
}

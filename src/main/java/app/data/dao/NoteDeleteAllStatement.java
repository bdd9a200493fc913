/*
 * Holds the statement that empties notes_table. Room compiles it once, and the DAO's deleteAll
 * acquires and releases it around each use.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NoteDeleteAllStatement extends SharedSQLiteStatement {
    public NoteDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM notes_table";
    }
}

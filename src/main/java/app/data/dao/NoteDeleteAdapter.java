/*
 * Deletes one note row by id. bind() fills the single placeholder, and the DAO runs the statement
 * inside a transaction.
 */
package app.data.dao;

import com.solneren.fieldscout.model.Note;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NoteDeleteAdapter extends EntityDeletionOrUpdateAdapter<Note> {
    public NoteDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Note entity) {
        // A null id binds NULL, which no id = comparison matches, so nothing is removed.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `notes_table` WHERE `id` = ?";
    }
}

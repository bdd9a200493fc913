/*
 * Rewrites an existing notes_table row from a Note, matching the row by id with UPDATE OR ABORT.
 */
package app.data.dao;

import com.solneren.fieldscout.model.Note;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NoteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Note> {
    public NoteUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Note entity) {
        // Positions 1 to 10 fill the SET list in createQuery() order, and position 11 fills the
        // WHERE clause. Both use the same id, so the row keeps its id.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
        if (entity.getFieldId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getFieldId());
        }
        if (entity.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getTitle());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getDescription());
        }
        // Coordinates and timestamps are primitives and are bound as they are, with no null
        // branch.
        statement.bindDouble(5, entity.getLat());
        statement.bindDouble(6, entity.getLng());
        if (entity.getImage() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getImage());
        }
        statement.bindLong(8, entity.getCreatedAt());
        statement.bindLong(9, entity.getUpdatedAt());
        if (entity.getSyncedAt() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, entity.getSyncedAt().longValue());
        }
        // This second id binding selects the row. An id that matches nothing updates zero rows
        // without error.
        if (entity.getId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getId());
        }
    }

    @Override
    public final String createQuery() {
        // On a constraint violation, OR ABORT throws. The exception skips setTransactionSuccessful
        // in the DAO, so the update transaction rolls back.
        return "UPDATE OR ABORT `notes_table` SET `id` = ?,`field_id` = ?,`title` = ?,`description` = ?,`lat` = ?,`lng` = ?,`image` = ?,`created_at` = ?,`updated_at` = ?,`synced_at` = ? WHERE `id` = ?";
    }
}

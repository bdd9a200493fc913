/*
 * Writes a Note into notes_table with INSERT OR REPLACE, binding each field to the placeholder of
 * its column.
 */
package app.data.dao;

import com.solneren.fieldscout.model.Note;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NoteInsertAdapter extends EntityInsertionAdapter<Note> {
    public NoteInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Note value) {
        // Positions 1 to 10 must follow the column list in createQuery(). Moving a column there
        // means renumbering every bind below.
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        if (value.getFieldId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getFieldId());
        }
        if (value.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getDescription());
        }
        // lat and lng are primitives and are always bound, so whatever values the Note holds are
        // stored, even when no location was set.
        statement.bindDouble(5, value.getLat());
        statement.bindDouble(6, value.getLng());
        if (value.getImage() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getImage());
        }
        statement.bindLong(8, value.getCreatedAt());
        statement.bindLong(9, value.getUpdatedAt());
        // A null sync time is stored as NULL, so readers can tell an unsynced note from one whose
        // sync time is 0.
        if (value.getSyncedAt() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, value.getSyncedAt().longValue());
        }
    }

    @Override
    public final String createQuery() {
        // When the new row clashes on a unique or primary key, the old row is replaced instead of
        // the insert failing.
        return "INSERT OR REPLACE INTO `notes_table` (`id`,`field_id`,`title`,`description`,`lat`,`lng`,`image`,`created_at`,`updated_at`,`synced_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }
}

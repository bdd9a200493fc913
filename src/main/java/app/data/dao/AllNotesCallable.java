/*
 * Runs a bound Room notes query against the DAO's database and turns each cursor row into a Note.
 * call() closes its cursor but never releases the query, so the same instance can be run again;
 * the query is released only in finalize.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solneren.fieldscout.model.Note;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps every row of a notes query to a Note, in the order the query returns them.
 */
public class AllNotesCallable implements Callable {

    /**
     * The query arrives already bound and is reused unchanged by every call().
     */
    public final RoomSQLiteQuery query;

    /**
     * Only the DAO's database is read here.
     */
    public final NoteDaoImpl dao;

    public AllNotesCallable(NoteDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        // The null argument means no cancellation signal is passed.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are looked up by name once, before the loop. A missing column throws
            // IllegalArgumentException instead of yielding -1.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int syncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced_at");
            // The list is sized to the row count. An empty result gives an empty list, not null.
            ArrayList notes = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns and synced_at turn SQL NULL into null, but lat, lng, created_at and
                // updated_at are read as primitives, so a NULL there becomes 0.
                notes.add(new Note(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getDouble(latIndex), cursor.getDouble(lngIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.getLong(createdAtIndex), cursor.getLong(updatedAtIndex), cursor.isNull(syncedAtIndex) ? null : Long.valueOf(cursor.getLong(syncedAtIndex))));
            }
            return notes;
        } finally {
            // The cursor is closed even when mapping throws; the query stays open for reuse.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}

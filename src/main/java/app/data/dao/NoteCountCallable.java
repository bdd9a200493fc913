package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.model.FieldNotesCount;

/**
 * Maps each grouped row to a field id and its note count.
 */
public final class NoteCountCallable implements Callable {

    public final RoomSQLiteQuery query;

    public final NoteDaoImpl dao;

    public NoteCountCallable(NoteDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        // The cursor is closed in finally even if a row fails to map; the query waits for
        // finalize.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            ArrayList counts = new ArrayList(cursor.getCount());
            // GROUP BY puts every row with a null field_id into one group, which yields one entry
            // with a null id.
            while (cursor.moveToNext()) {
                // Columns are read by position: 0 is fieldId, 1 is notesCount.
                counts.add(new FieldNotesCount(cursor.isNull(0) ? null : cursor.getString(0), cursor.getInt(1)));
            }
            return counts;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
